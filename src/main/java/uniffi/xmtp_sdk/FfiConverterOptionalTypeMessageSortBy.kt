/*
 * Encodes a nullable MessageSortBy as a flag byte, 0 for null and 1 for present, followed by the
 * value through FfiConverterTypeMessageSortBy only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeMessageSortBy: FfiConverterRustBuffer<MessageSortBy?> {
    override fun read(buf: ByteBuffer): MessageSortBy? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeMessageSortBy.read(buf)
    }

    override fun allocationSize(value: MessageSortBy?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeMessageSortBy.allocationSize(value)
        }
    }

    override fun write(value: MessageSortBy?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeMessageSortBy.write(value, buf)
        }
    }
}
