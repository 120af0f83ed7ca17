/*
 * Encodes a nullable StreamFailureDetails as a flag byte, 0 for null and 1 for present, followed
 * by the value through FfiConverterTypeStreamFailureDetails only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeStreamFailureDetails: FfiConverterRustBuffer<StreamFailureDetails?> {
    override fun read(buf: ByteBuffer): StreamFailureDetails? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeStreamFailureDetails.read(buf)
    }

    override fun allocationSize(value: StreamFailureDetails?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeStreamFailureDetails.allocationSize(value)
        }
    }

    override fun write(value: StreamFailureDetails?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeStreamFailureDetails.write(value, buf)
        }
    }
}
