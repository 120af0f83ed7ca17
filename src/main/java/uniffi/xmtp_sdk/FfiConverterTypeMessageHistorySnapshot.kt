/*
 * Converts a MessageHistorySnapshot to and from a byte buffer. The message list is encoded first,
 * then the cursor string.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeMessageHistorySnapshot: FfiConverterRustBuffer<MessageHistorySnapshot> {
    override fun read(buf: ByteBuffer) =
        MessageHistorySnapshot(
            messages = FfiConverterSequenceTypeMessage.read(buf),
            cursor = FfiConverterString.read(buf),
        )

    /**
     * The size is the sum of the two field sizes, so the buffer can be allocated exactly before
     * write fills it.
     */
    override fun allocationSize(value: MessageHistorySnapshot) = (
            FfiConverterSequenceTypeMessage.allocationSize(value.messages) +
            FfiConverterString.allocationSize(value.cursor)
    )

    override fun write(value: MessageHistorySnapshot, buf: ByteBuffer) {
            FfiConverterSequenceTypeMessage.write(value.messages, buf)
            FfiConverterString.write(value.cursor, buf)
    }
}
