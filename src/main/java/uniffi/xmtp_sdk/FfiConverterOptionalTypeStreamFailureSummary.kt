/*
 * Encodes a nullable StreamFailureSummary as a flag byte, 0 for null and 1 for present, followed
 * by the value through FfiConverterTypeStreamFailureSummary only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeStreamFailureSummary: FfiConverterRustBuffer<StreamFailureSummary?> {
    override fun read(buf: ByteBuffer): StreamFailureSummary? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeStreamFailureSummary.read(buf)
    }

    override fun allocationSize(value: StreamFailureSummary?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeStreamFailureSummary.allocationSize(value)
        }
    }

    override fun write(value: StreamFailureSummary?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeStreamFailureSummary.write(value, buf)
        }
    }
}
