/*
 * Converts a MessageReceived event to and from a byte buffer. The two byte arrays, groupId and
 * messageId, come first, then the optional contentType, then the senderInboxId string.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeMessageReceived: FfiConverterRustBuffer<MessageReceived> {
    /**
     * groupId and messageId share one converter, so swapping their order would raise no error and
     * would only exchange the two IDs.
     */
    override fun read(buf: ByteBuffer) =
        MessageReceived(
            groupId = FfiConverterByteArray.read(buf),
            messageId = FfiConverterByteArray.read(buf),
            contentType = FfiConverterOptionalTypeEventContentTypeId.read(buf),
            senderInboxId = FfiConverterString.read(buf),
        )

    /**
     * The total size includes the variable lengths of both arrays and the string, so it is worked
     * out from each value.
     */
    override fun allocationSize(value: MessageReceived) = (
            FfiConverterByteArray.allocationSize(value.groupId) +
            FfiConverterByteArray.allocationSize(value.messageId) +
            FfiConverterOptionalTypeEventContentTypeId.allocationSize(value.contentType) +
            FfiConverterString.allocationSize(value.senderInboxId)
    )

    override fun write(value: MessageReceived, buf: ByteBuffer) {
            FfiConverterByteArray.write(value.groupId, buf)
            FfiConverterByteArray.write(value.messageId, buf)
            FfiConverterOptionalTypeEventContentTypeId.write(value.contentType, buf)
            FfiConverterString.write(value.senderInboxId, buf)
    }
}
