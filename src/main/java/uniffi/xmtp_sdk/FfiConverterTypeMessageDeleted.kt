/*
 * Serializes MessageDeleted as its group id bytes, its message id bytes and its deletion cause, in
 * that order. read, allocationSize and write all keep the same sequence.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeMessageDeleted: FfiConverterRustBuffer<MessageDeleted> {
    override fun read(buf: ByteBuffer): MessageDeleted {
        return MessageDeleted(
            groupId = FfiConverterByteArray.read(buf),
            messageId = FfiConverterByteArray.read(buf),
            cause = FfiConverterTypeDeletionCause.read(buf),
        )
    }

    override fun allocationSize(value: MessageDeleted) = (
            FfiConverterByteArray.allocationSize(value.groupId) +
            FfiConverterByteArray.allocationSize(value.messageId) +
            FfiConverterTypeDeletionCause.allocationSize(value.cause)
    )

    /**
     * Both ids are raw byte arrays, so the order of groupId and messageId cannot be checked by
     * type and must match read exactly.
     */
    override fun write(value: MessageDeleted, buf: ByteBuffer) {
        FfiConverterByteArray.write(value.groupId, buf)
        FfiConverterByteArray.write(value.messageId, buf)
        FfiConverterTypeDeletionCause.write(value.cause, buf)
    }
}
