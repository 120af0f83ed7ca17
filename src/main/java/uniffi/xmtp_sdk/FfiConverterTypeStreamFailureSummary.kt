/*
 * Reads and writes a StreamFailureSummary as three unsigned longs for messages, conversations and
 * failed, followed by the completed flag.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeStreamFailureSummary: FfiConverterRustBuffer<StreamFailureSummary> {
    override fun read(buf: ByteBuffer): StreamFailureSummary {
        return StreamFailureSummary(
            FfiConverterULong.read_I7RO_PI(buf),
            FfiConverterULong.read_I7RO_PI(buf),
            FfiConverterULong.read_I7RO_PI(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize_I7RO_PI(value: StreamFailureSummary) = (
            FfiConverterULong.allocationSize_PUiSbYQ(value.`messages`) +
            FfiConverterULong.allocationSize_PUiSbYQ(value.`conversations`) +
            FfiConverterULong.allocationSize_PUiSbYQ(value.`failed`) +
            FfiConverterBoolean.allocationSize_I7RO_PI_2(value.`completed`)
    )

    override fun write(value: StreamFailureSummary, buf: ByteBuffer) {
            // The three counts share one type, so only this order tells them apart: read gives the
            // first to the first constructor parameter, the second to the second, and so on.
            FfiConverterULong.write_4PLdz1A(value.`messages`, buf)
            FfiConverterULong.write_4PLdz1A(value.`conversations`, buf)
            FfiConverterULong.write_4PLdz1A(value.`failed`, buf)
            FfiConverterBoolean.write(value.`completed`, buf)
    }
}
