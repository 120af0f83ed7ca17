/*
 * Converts a MessageHistoryPosition to and from a byte buffer. Each field goes through its own
 * converter: sentAt as a timestamp, then deliveryCursor as a string.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeMessageHistoryPosition: FfiConverterRustBuffer<MessageHistoryPosition> {
    override fun read(buf: ByteBuffer) =
        MessageHistoryPosition(
            sentAt = FfiConverterTypeTimestamp.read(buf),
            deliveryCursor = FfiConverterString.read(buf),
        )

    override fun allocationSize(value: MessageHistoryPosition) = (
            FfiConverterTypeTimestamp.allocationSize(value.sentAt) +
            FfiConverterString.allocationSize(value.deliveryCursor)
    )

    /**
     * Fields must be written in the order that read takes them, or the reader would misparse the
     * bytes.
     */
    override fun write(value: MessageHistoryPosition, buf: ByteBuffer) {
            FfiConverterTypeTimestamp.write(value.sentAt, buf)
            FfiConverterString.write(value.deliveryCursor, buf)
    }
}
