/*
 * Turns a ConversationRemoved event into bytes and back, with the group id as a byte array and
 * then the removal cause through its own converter, in that order on every path.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeConversationRemoved: FfiConverterRustBuffer<ConversationRemoved> {
    override fun read(buf: ByteBuffer): ConversationRemoved {
        return ConversationRemoved(
            FfiConverterByteArray.read(buf),
            FfiConverterTypeRemovalCause.read(buf),
        )
    }

    /**
     * Size is computed per value because the group id's encoded length varies with the array.
     */
    override fun allocationSize(value: ConversationRemoved) = (
            FfiConverterByteArray.allocationSize(value.groupId) +
            FfiConverterTypeRemovalCause.allocationSize(value.cause)
    )

    override fun write(value: ConversationRemoved, buf: ByteBuffer) {
        FfiConverterByteArray.write(value.groupId, buf)
        FfiConverterTypeRemovalCause.write(value.cause, buf)
    }
}
