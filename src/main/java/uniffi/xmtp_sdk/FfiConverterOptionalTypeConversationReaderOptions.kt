/*
 * Encodes a nullable ConversationReaderOptions as a flag byte, 0 for null and 1 for present,
 * followed by the value through FfiConverterTypeConversationReaderOptions only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeConversationReaderOptions: FfiConverterRustBuffer<ConversationReaderOptions?> {
    override fun read(buf: ByteBuffer): ConversationReaderOptions? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeConversationReaderOptions.read(buf)
    }

    override fun allocationSize(value: ConversationReaderOptions?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeConversationReaderOptions.allocationSize(value)
        }
    }

    override fun write(value: ConversationReaderOptions?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeConversationReaderOptions.write(value, buf)
        }
    }
}
