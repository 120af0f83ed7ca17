/*
 * Serializes a ReplyParent as ten consecutive fields: id, sender inbox id, sent time, message
 * kind, delivery status, raw bytes, optional content type, optional fallback text, optional
 * encoded content and the message body. Every field is delegated to its type's converter. The
 * buffer holds no field names or tags, so the three methods must traverse the fields in identical
 * order. allocationSize totals the per-field sizes so the buffer can be sized before write fills
 * it.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeReplyParent : FfiConverterRustBuffer<ReplyParent> {
    override fun read(buf: ByteBuffer): ReplyParent =
        ReplyParent(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeTimestamp.read(buf),
            FfiConverterTypeMessageKind.read(buf),
            FfiConverterTypeDeliveryStatus.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterOptionalTypeContentTypeId.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalTypeEncodedContent.read(buf),
            FfiConverterTypeMessageBody.read(buf),
        )

    override fun allocationSize(value: ReplyParent) =
        (
            FfiConverterString.allocationSize(value.id) +
                FfiConverterString.allocationSize(value.senderInboxId) +
                FfiConverterTypeTimestamp.allocationSize(value.sentAt) +
                FfiConverterTypeMessageKind.allocationSize(value.kind) +
                FfiConverterTypeDeliveryStatus.allocationSize(value.deliveryStatus) +
                FfiConverterByteArray.allocationSize(value.rawBytes) +
                FfiConverterOptionalTypeContentTypeId.allocationSize(value.contentType) +
                FfiConverterOptionalString.allocationSize(value.fallback) +
                FfiConverterOptionalTypeEncodedContent.allocationSize(value.encoded) +
                FfiConverterTypeMessageBody.allocationSize(value.content)
        )

    override fun write(
        value: ReplyParent,
        buf: ByteBuffer,
    ) {
        FfiConverterString.write(value.id, buf)
        FfiConverterString.write(value.senderInboxId, buf)
        FfiConverterTypeTimestamp.write(value.sentAt, buf)
        FfiConverterTypeMessageKind.write(value.kind, buf)
        FfiConverterTypeDeliveryStatus.write(value.deliveryStatus, buf)
        // Three optional fields follow the raw bytes, and each optional converter handles its own
        // null case. The message body is always written last, after them, and read takes it last
        // as well.
        FfiConverterByteArray.write(value.rawBytes, buf)
        FfiConverterOptionalTypeContentTypeId.write(value.contentType, buf)
        FfiConverterOptionalString.write(value.fallback, buf)
        FfiConverterOptionalTypeEncodedContent.write(value.encoded, buf)
        FfiConverterTypeMessageBody.write(value.content, buf)
    }
}
