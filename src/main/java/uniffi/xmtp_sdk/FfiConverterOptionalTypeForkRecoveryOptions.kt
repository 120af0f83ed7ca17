/*
 * Encodes a nullable ForkRecoveryOptions as a flag byte, 0 for null and 1 for present, followed by
 * the value through FfiConverterTypeForkRecoveryOptions only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeForkRecoveryOptions: FfiConverterRustBuffer<ForkRecoveryOptions?> {
    override fun read(buf: ByteBuffer): ForkRecoveryOptions? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeForkRecoveryOptions.read(buf)
    }

    override fun allocationSize(value: ForkRecoveryOptions?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeForkRecoveryOptions.allocationSize(value)
        }
    }

    override fun write(value: ForkRecoveryOptions?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeForkRecoveryOptions.write(value, buf)
        }
    }
}
