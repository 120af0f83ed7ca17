/*
 * Encodes a nullable SendOptions as a flag byte, 0 for null and 1 for present, followed by the
 * value through FfiConverterTypeSendOptions only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeSendOptions: FfiConverterRustBuffer<SendOptions?> {
    override fun read(buf: ByteBuffer): SendOptions? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeSendOptions.read(buf)
    }

    override fun allocationSize(value: SendOptions?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeSendOptions.allocationSize(value)
        }
    }

    override fun write(value: SendOptions?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeSendOptions.write(value, buf)
        }
    }
}
