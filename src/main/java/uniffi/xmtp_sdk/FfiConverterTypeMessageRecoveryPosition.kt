/*
 * Converts a MessageRecoveryPosition to and from a byte buffer. The sentAt timestamp is encoded
 * first, then the messageCursor string.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeMessageRecoveryPosition: FfiConverterRustBuffer<MessageRecoveryPosition> {
    override fun read(buf: ByteBuffer) =
        MessageRecoveryPosition(
            sentAt = FfiConverterTypeTimestamp.read(buf),
            messageCursor = FfiConverterString.read(buf),
        )

    /**
     * The size is the timestamp size plus the string's encoded length, so it depends on how long
     * the cursor is.
     */
    override fun allocationSize(value: MessageRecoveryPosition) = (
            FfiConverterTypeTimestamp.allocationSize(value.sentAt) +
            FfiConverterString.allocationSize(value.messageCursor)
    )

    override fun write(value: MessageRecoveryPosition, buf: ByteBuffer) {
            FfiConverterTypeTimestamp.write(value.sentAt, buf)
            FfiConverterString.write(value.messageCursor, buf)
    }
}
