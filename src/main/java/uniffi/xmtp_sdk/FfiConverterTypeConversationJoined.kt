/*
 * Serializes a ConversationJoined event by passing each field to its own converter, with reading,
 * sizing and writing all following the same order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeConversationJoined: FfiConverterRustBuffer<ConversationJoined> {
    override fun read(buf: ByteBuffer): ConversationJoined {
        // Fields are read in the order write emits them, starting with the raw group id bytes.
        return ConversationJoined(
            FfiConverterByteArray.read(buf),
            FfiConverterTypeEventConversationType.read(buf),
            FfiConverterTypeJoinOrigin.read(buf),
            FfiConverterOptionalTypeInboxId.read(buf),
        )
    }

    override fun allocationSize(value: ConversationJoined) = (
            FfiConverterByteArray.allocationSize(value.groupId) +
            FfiConverterTypeEventConversationType.allocationSize(value.conversationType) +
            FfiConverterTypeJoinOrigin.allocationSize(value.origin) +
            FfiConverterOptionalTypeInboxId.allocationSize(value.adderInboxId)
    )

    override fun write(value: ConversationJoined, buf: ByteBuffer) {
        FfiConverterByteArray.write(value.groupId, buf)
        FfiConverterTypeEventConversationType.write(value.conversationType, buf)
        FfiConverterTypeJoinOrigin.write(value.origin, buf)
        // adderInboxId is nullable and goes through an optional converter, so a join with no known
        // adder still has an encoding.
        FfiConverterOptionalTypeInboxId.write(value.adderInboxId, buf)
    }
}
