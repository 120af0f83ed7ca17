/*
 * Encodes a nullable StreamBarrierCause as a flag byte, 0 for null and 1 for present, followed by
 * the value through FfiConverterTypeStreamBarrierCause only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeStreamBarrierCause: FfiConverterRustBuffer<StreamBarrierCause?> {
    override fun read(buf: ByteBuffer): StreamBarrierCause? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeStreamBarrierCause.read(buf)
    }

    override fun allocationSize(value: StreamBarrierCause?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeStreamBarrierCause.allocationSize(value)
        }
    }

    override fun write(value: StreamBarrierCause?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeStreamBarrierCause.write(value, buf)
        }
    }
}
