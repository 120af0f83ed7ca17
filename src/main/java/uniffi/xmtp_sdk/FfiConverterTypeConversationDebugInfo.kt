/*
 * Converts ConversationDebugInfo to and from a byte buffer by passing each of its seven fields, in
 * one fixed order, to the converter for that field's type. Nothing marks where one field ends, so
 * read, allocationSize and write all depend on that same order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeConversationDebugInfo: FfiConverterRustBuffer<ConversationDebugInfo> {
    override fun read(buf: ByteBuffer): ConversationDebugInfo {
        // Arguments are positional and follow the write order, so the first string read is
        // forkDetails and the second is localCommitLog.
        return ConversationDebugInfo(
            FfiConverterULong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceULong.read(buf),
        )
    }

    /**
     * Sizes are summed per field, so the buffer holds exactly what write emits; the string and
     * sequence parts grow with their content.
     */
    override fun allocationSize(value: ConversationDebugInfo) = (
            FfiConverterULong.allocationSize(value.epoch) +
            FfiConverterBoolean.allocationSize(value.maybeForked) +
            FfiConverterString.allocationSize(value.forkDetails) +
            FfiConverterOptionalBoolean.allocationSize(value.isCommitLogForked) +
            FfiConverterString.allocationSize(value.localCommitLog) +
            FfiConverterString.allocationSize(value.remoteCommitLog) +
            FfiConverterSequenceULong.allocationSize(value.cursor)
    )

    override fun write(value: ConversationDebugInfo, buf: ByteBuffer) {
        FfiConverterULong.write(value.epoch, buf)
        FfiConverterBoolean.write(value.maybeForked, buf)
        FfiConverterString.write(value.forkDetails, buf)
        FfiConverterOptionalBoolean.write(value.isCommitLogForked, buf)
        FfiConverterString.write(value.localCommitLog, buf)
        FfiConverterString.write(value.remoteCommitLog, buf)
        FfiConverterSequenceULong.write(value.cursor, buf)
    }
}
