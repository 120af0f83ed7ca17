/*
 * Converts a MessageStatusChanged event to and from a byte buffer. The groupId and messageId byte
 * arrays are encoded first, then the previous status, then the current status.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeMessageStatusChanged: FfiConverterRustBuffer<MessageStatusChanged> {
    /**
     * previous and current share one status converter, so their order here is the only thing that
     * keeps the old and new status apart.
     */
    override fun read(buf: ByteBuffer) =
        MessageStatusChanged(
            groupId = FfiConverterByteArray.read(buf),
            messageId = FfiConverterByteArray.read(buf),
            previous = FfiConverterTypeEventMessageStatus.read(buf),
            current = FfiConverterTypeEventMessageStatus.read(buf),
        )

    /**
     * The size adds the variable lengths of both ID arrays to the two status sizes, so it is
     * worked out per value.
     */
    override fun allocationSize(value: MessageStatusChanged) = (
            FfiConverterByteArray.allocationSize(value.groupId) +
            FfiConverterByteArray.allocationSize(value.messageId) +
            FfiConverterTypeEventMessageStatus.allocationSize(value.previous) +
            FfiConverterTypeEventMessageStatus.allocationSize(value.current)
    )

    /**
     * The write order must match read exactly. Swapping lines here would reverse the status change
     * without any error.
     */
    override fun write(value: MessageStatusChanged, buf: ByteBuffer) {
            FfiConverterByteArray.write(value.groupId, buf)
            FfiConverterByteArray.write(value.messageId, buf)
            FfiConverterTypeEventMessageStatus.write(value.previous, buf)
            FfiConverterTypeEventMessageStatus.write(value.current, buf)
    }
}
