/*
 * Encodes a list of ReactionMessage as a 4-byte count followed by each element through
 * FfiConverterTypeReactionMessage; read decodes the count and then that many elements.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeReactionMessage: FfiConverterRustBuffer<List<ReactionMessage>> {
    override fun read(buf: ByteBuffer): List<ReactionMessage> {
        val len = buf.getInt()
        return List<ReactionMessage>(len) {
            FfiConverterTypeReactionMessage.read(buf)
        }
    }

    override fun allocationSize(value: List<ReactionMessage>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeReactionMessage.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ReactionMessage>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeReactionMessage.write(it, buf)
        }
    }
}
