/*
 * Converts a MessageRef, which holds a pair of byte arrays, to and from a byte buffer. groupId is
 * encoded first, then messageId.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeMessageRef: FfiConverterRustBuffer<MessageRef> {
    override fun read(buf: ByteBuffer) =
        MessageRef(
            groupId = FfiConverterByteArray.read(buf),
            messageId = FfiConverterByteArray.read(buf),
        )

    override fun allocationSize(value: MessageRef) = (
            FfiConverterByteArray.allocationSize(value.groupId) +
            FfiConverterByteArray.allocationSize(value.messageId)
    )

    /**
     * Both fields use the same converter, so only the order of these calls tells the two IDs
     * apart.
     */
    override fun write(value: MessageRef, buf: ByteBuffer) {
            FfiConverterByteArray.write(value.groupId, buf)
            FfiConverterByteArray.write(value.messageId, buf)
    }
}
