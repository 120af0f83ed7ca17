/*
 * Serializes one page of message history: the message list, optional first and last positions, a
 * hasMore flag and an unsigned skippedCount. These are written and read in that order, with no
 * surrounding tag. The message list is encoded through the sequence converter, and each position
 * through its optional converter.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeMessageHistoryPage: FfiConverterRustBuffer<MessageHistoryPage> {
    override fun read(buf: ByteBuffer): MessageHistoryPage {
        // firstPosition and lastPosition share both a converter and a type, so their relative
        // order is held only by these reads running in the same sequence as write.
        return MessageHistoryPage(
            messages = FfiConverterSequenceTypeMessage.read(buf),
            firstPosition = FfiConverterOptionalTypeMessageHistoryPosition.read(buf),
            lastPosition = FfiConverterOptionalTypeMessageHistoryPosition.read(buf),
            hasMore = FfiConverterBoolean.read(buf),
            skippedCount = FfiConverterUInt.read(buf),
        )
    }

    /**
     * Adds up the sizes of the five fields in the same order that write emits them, so the buffer
     * can be sized exactly before writing.
     */
    override fun allocationSize(value: MessageHistoryPage) = (
            FfiConverterSequenceTypeMessage.allocationSize(value.messages) +
            FfiConverterOptionalTypeMessageHistoryPosition.allocationSize(value.firstPosition) +
            FfiConverterOptionalTypeMessageHistoryPosition.allocationSize(value.lastPosition) +
            FfiConverterBoolean.allocationSize(value.hasMore) +
            FfiConverterUInt.allocationSize(value.skippedCount)
    )

    /**
     * skippedCount is written last, after hasMore, through FfiConverterUInt as an unsigned Int.
     */
    override fun write(value: MessageHistoryPage, buf: ByteBuffer) {
        FfiConverterSequenceTypeMessage.write(value.messages, buf)
        FfiConverterOptionalTypeMessageHistoryPosition.write(value.firstPosition, buf)
        FfiConverterOptionalTypeMessageHistoryPosition.write(value.lastPosition, buf)
        FfiConverterBoolean.write(value.hasMore, buf)
        FfiConverterUInt.write(value.skippedCount, buf)
    }
}
