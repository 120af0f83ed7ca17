/*
 * Encodes a list of Conversation as a 4-byte count followed by each element through
 * FfiConverterTypeConversation. read decodes the count and then that many conversations.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeConversation: FfiConverterRustBuffer<List<Conversation>> {
    override fun read(buf: ByteBuffer): List<Conversation> {
        val len = buf.getInt()
        return List<Conversation>(len) {
            FfiConverterTypeConversation.read(buf)
        }
    }

    /**
     * For example, two conversations need 4 bytes plus the two sizes that
     * FfiConverterTypeConversation reports.
     */
    override fun allocationSize(value: List<Conversation>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeConversation.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(
        value: List<Conversation>,
        buf: ByteBuffer,
    ) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeConversation.write(it, buf)
        }
    }
}
