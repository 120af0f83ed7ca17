/*
 * Reads and writes a StreamFailureSummary as three unsigned longs for messages, conversations and
 * failed, followed by the completed flag.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeStreamFailureSummary: FfiConverterRustBuffer<StreamFailureSummary> {
    override fun read(buf: ByteBuffer): StreamFailureSummary {
        return StreamFailureSummary(
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: StreamFailureSummary) = (
            FfiConverterULong.allocationSize(value.`messages`) +
            FfiConverterULong.allocationSize(value.`conversations`) +
            FfiConverterULong.allocationSize(value.`failed`) +
            FfiConverterBoolean.allocationSize(value.`completed`)
    )

    override fun write(value: StreamFailureSummary, buf: ByteBuffer) {
            // The three counts share one type, so only this order tells them apart: read gives the
            // first to the first constructor parameter, the second to the second, and so on.
            FfiConverterULong.write(value.`messages`, buf)
            FfiConverterULong.write(value.`conversations`, buf)
            FfiConverterULong.write(value.`failed`, buf)
            FfiConverterBoolean.write(value.`completed`, buf)
    }
}
