/*
 * Encodes a nullable Dm as a flag byte, 0 for null and 1 for present, followed by the value
 * through FfiConverterTypeDm only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeDm: FfiConverterRustBuffer<Dm?> {
    override fun read(buf: ByteBuffer): Dm? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeDm.read(buf)
    }

    override fun allocationSize(value: Dm?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeDm.allocationSize(value)
        }
    }

    override fun write(value: Dm?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeDm.write(value, buf)
        }
    }
}
