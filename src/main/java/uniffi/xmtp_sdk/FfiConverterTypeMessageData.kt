/*
 * Serializes MessageData, a record of twenty-one fields describing one message, as a plain run of
 * its fields with no tag or length prefix for the record itself. read, allocationSize and write
 * all walk the fields in the same fixed order, from id through inReplyTo, and hand each field to
 * its own converter. The nested content field goes through the tagged MessageContent encoding.
 * Nothing marks where one field ends and the next begins, so the order in the three methods must
 * match exactly.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeMessageData: FfiConverterRustBuffer<MessageData> {
    override fun read(buf: ByteBuffer): MessageData {
        // The arguments are named, but Kotlin evaluates them in source order, and that fixes the
        // order in which the buffer is read. Reordering these lines would change the byte layout,
        // even though the constructor call would still compile.
        return MessageData(
            id = FfiConverterString.read(buf),
            clientKey = FfiConverterULong.read(buf),
            deliveryCursor = FfiConverterOptionalString.read(buf),
            conversationId = FfiConverterString.read(buf),
            topic = FfiConverterString.read(buf),
            senderInboxId = FfiConverterString.read(buf),
            sentAt = FfiConverterTypeTimestamp.read(buf),
            insertedAt = FfiConverterTypeTimestamp.read(buf),
            expiresAt = FfiConverterOptionalTypeTimestamp.read(buf),
            expiryUnknown = FfiConverterBoolean.read(buf),
            kind = FfiConverterTypeMessageKind.read(buf),
            deliveryStatus = FfiConverterTypeDeliveryStatus.read(buf),
            rawBytes = FfiConverterByteArray.read(buf),
            contentType = FfiConverterOptionalTypeContentTypeId.read(buf),
            fallback = FfiConverterOptionalString.read(buf),
            encoded = FfiConverterOptionalTypeEncodedContent.read(buf),
            content = FfiConverterTypeMessageContent.read(buf),
            replyCount = FfiConverterULong.read(buf),
            reactions = FfiConverterSequenceTypeReactionMessage.read(buf),
            reactionMessageCount = FfiConverterULong.read(buf),
            inReplyTo = FfiConverterOptionalTypeReplyParent.read(buf),
        )
    }

    /**
     * Adds up the encoded size of each field. The optional fields and the reactions sequence
     * contribute sizes that depend on the current value, so the total varies from one message to
     * the next.
     */
    override fun allocationSize(value: MessageData) = (
            FfiConverterString.allocationSize(value.id) +
            FfiConverterULong.allocationSize(value.clientKey) +
            FfiConverterOptionalString.allocationSize(value.deliveryCursor) +
            FfiConverterString.allocationSize(value.conversationId) +
            FfiConverterString.allocationSize(value.topic) +
            FfiConverterString.allocationSize(value.senderInboxId) +
            FfiConverterTypeTimestamp.allocationSize(value.sentAt) +
            FfiConverterTypeTimestamp.allocationSize(value.insertedAt) +
            FfiConverterOptionalTypeTimestamp.allocationSize(value.expiresAt) +
            FfiConverterBoolean.allocationSize(value.expiryUnknown) +
            FfiConverterTypeMessageKind.allocationSize(value.kind) +
            FfiConverterTypeDeliveryStatus.allocationSize(value.deliveryStatus) +
            FfiConverterByteArray.allocationSize(value.rawBytes) +
            FfiConverterOptionalTypeContentTypeId.allocationSize(value.contentType) +
            FfiConverterOptionalString.allocationSize(value.fallback) +
            FfiConverterOptionalTypeEncodedContent.allocationSize(value.encoded) +
            FfiConverterTypeMessageContent.allocationSize(value.content) +
            FfiConverterULong.allocationSize(value.replyCount) +
            FfiConverterSequenceTypeReactionMessage.allocationSize(value.reactions) +
            FfiConverterULong.allocationSize(value.reactionMessageCount) +
            FfiConverterOptionalTypeReplyParent.allocationSize(value.inReplyTo)
    )

    override fun write(value: MessageData, buf: ByteBuffer) {
        FfiConverterString.write(value.id, buf)
        FfiConverterULong.write(value.clientKey, buf)
        // deliveryCursor is one of several nullable fields, along with expiresAt, contentType,
        // fallback, encoded and inReplyTo. Their presence or absence is encoded by their optional
        // converters.
        FfiConverterOptionalString.write(value.deliveryCursor, buf)
        FfiConverterString.write(value.conversationId, buf)
        FfiConverterString.write(value.topic, buf)
        FfiConverterString.write(value.senderInboxId, buf)
        FfiConverterTypeTimestamp.write(value.sentAt, buf)
        FfiConverterTypeTimestamp.write(value.insertedAt, buf)
        FfiConverterOptionalTypeTimestamp.write(value.expiresAt, buf)
        FfiConverterBoolean.write(value.expiryUnknown, buf)
        FfiConverterTypeMessageKind.write(value.kind, buf)
        FfiConverterTypeDeliveryStatus.write(value.deliveryStatus, buf)
        FfiConverterByteArray.write(value.rawBytes, buf)
        FfiConverterOptionalTypeContentTypeId.write(value.contentType, buf)
        FfiConverterOptionalString.write(value.fallback, buf)
        FfiConverterOptionalTypeEncodedContent.write(value.encoded, buf)
        // content is written through the MessageContent converter, which puts its own variant tag
        // before the variant's fields.
        FfiConverterTypeMessageContent.write(value.content, buf)
        FfiConverterULong.write(value.replyCount, buf)
        // reactions goes through a sequence converter, placed between replyCount and
        // reactionMessageCount, which are both ULong and so cannot be told apart by type.
        FfiConverterSequenceTypeReactionMessage.write(value.reactions, buf)
        FfiConverterULong.write(value.reactionMessageCount, buf)
        FfiConverterOptionalTypeReplyParent.write(value.inReplyTo, buf)
    }
}
