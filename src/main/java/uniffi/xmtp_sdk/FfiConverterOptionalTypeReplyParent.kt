/*
 * Encodes a nullable ReplyParent as a flag byte, 0 for null and 1 for present, followed by the
 * value through FfiConverterTypeReplyParent only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeReplyParent: FfiConverterRustBuffer<ReplyParent?> {
    override fun read(buf: ByteBuffer): ReplyParent? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeReplyParent.read(buf)
    }

    override fun allocationSize(value: ReplyParent?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeReplyParent.allocationSize(value)
        }
    }

    override fun write(value: ReplyParent?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeReplyParent.write(value, buf)
        }
    }
}
