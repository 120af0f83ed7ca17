/*
 * Encodes a nullable ListConversationsOptions as a flag byte, 0 for null and 1 for present,
 * followed by the value through FfiConverterTypeListConversationsOptions only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeListConversationsOptions: FfiConverterRustBuffer<ListConversationsOptions?> {
    override fun read(buf: ByteBuffer): ListConversationsOptions? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeListConversationsOptions.read(buf)
    }

    override fun allocationSize(value: ListConversationsOptions?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeListConversationsOptions.allocationSize(value)
        }
    }

    override fun write(value: ListConversationsOptions?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeListConversationsOptions.write(value, buf)
        }
    }
}
