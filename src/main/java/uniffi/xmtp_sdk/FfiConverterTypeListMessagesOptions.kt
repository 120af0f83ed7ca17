/*
 * Serializes ListMessagesOptions, the filter and paging settings for a message listing, into and
 * out of a RustBuffer. Every field is optional and goes to a converter for its type. read,
 * allocationSize and write walk the same twelve fields in the same order, and that order is the
 * only thing that tells the fields apart on the wire.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeListMessagesOptions: FfiConverterRustBuffer<ListMessagesOptions> {
    override fun read(buf: ByteBuffer): ListMessagesOptions {
        // Several fields reuse a converter: the four timestamps share one, and so do the two
        // content-type lists. The byte stream therefore cannot tell sentBefore from sentAfter, or
        // contentTypes from excludeContentTypes; only this order does.
        return ListMessagesOptions(
            limit = FfiConverterOptionalUInt.read(buf),
            sentBefore = FfiConverterOptionalTypeTimestamp.read(buf),
            sentAfter = FfiConverterOptionalTypeTimestamp.read(buf),
            insertedBefore = FfiConverterOptionalTypeTimestamp.read(buf),
            insertedAfter = FfiConverterOptionalTypeTimestamp.read(buf),
            direction = FfiConverterOptionalTypeMessageOrder.read(buf),
            sortBy = FfiConverterOptionalTypeMessageSortBy.read(buf),
            deliveryStatus = FfiConverterOptionalTypeDeliveryStatus.read(buf),
            kind = FfiConverterOptionalTypeMessageKind.read(buf),
            contentTypes = FfiConverterOptionalSequenceTypeContentTypeId.read(buf),
            excludeContentTypes = FfiConverterOptionalSequenceTypeContentTypeId.read(buf),
            excludeSenderInboxIds = FfiConverterOptionalSequenceTypeInboxId.read(buf),
        )
    }

    /**
     * The total varies with which options are present and with the lengths of the content-type and
     * inbox-id lists, so it is computed from the value each time rather than being a constant.
     */
    override fun allocationSize(value: ListMessagesOptions) = (
            FfiConverterOptionalUInt.allocationSize(value.limit) +
            FfiConverterOptionalTypeTimestamp.allocationSize(value.sentBefore) +
            FfiConverterOptionalTypeTimestamp.allocationSize(value.sentAfter) +
            FfiConverterOptionalTypeTimestamp.allocationSize(value.insertedBefore) +
            FfiConverterOptionalTypeTimestamp.allocationSize(value.insertedAfter) +
            FfiConverterOptionalTypeMessageOrder.allocationSize(value.direction) +
            FfiConverterOptionalTypeMessageSortBy.allocationSize(value.sortBy) +
            FfiConverterOptionalTypeDeliveryStatus.allocationSize(value.deliveryStatus) +
            FfiConverterOptionalTypeMessageKind.allocationSize(value.kind) +
            FfiConverterOptionalSequenceTypeContentTypeId.allocationSize(value.contentTypes) +
            FfiConverterOptionalSequenceTypeContentTypeId.allocationSize(value.excludeContentTypes) +
            FfiConverterOptionalSequenceTypeInboxId.allocationSize(value.excludeSenderInboxIds)
    )

    /**
     * Must match read's order field for field. Swapping the two content-type list lines, for
     * example, would turn an include filter into an exclude filter after a round trip.
     */
    override fun write(value: ListMessagesOptions, buf: ByteBuffer) {
            FfiConverterOptionalUInt.write(value.limit, buf)
            FfiConverterOptionalTypeTimestamp.write(value.sentBefore, buf)
            FfiConverterOptionalTypeTimestamp.write(value.sentAfter, buf)
            FfiConverterOptionalTypeTimestamp.write(value.insertedBefore, buf)
            FfiConverterOptionalTypeTimestamp.write(value.insertedAfter, buf)
            FfiConverterOptionalTypeMessageOrder.write(value.direction, buf)
            FfiConverterOptionalTypeMessageSortBy.write(value.sortBy, buf)
            FfiConverterOptionalTypeDeliveryStatus.write(value.deliveryStatus, buf)
            FfiConverterOptionalTypeMessageKind.write(value.kind, buf)
            FfiConverterOptionalSequenceTypeContentTypeId.write(value.contentTypes, buf)
            FfiConverterOptionalSequenceTypeContentTypeId.write(value.excludeContentTypes, buf)
            FfiConverterOptionalSequenceTypeInboxId.write(value.excludeSenderInboxIds, buf)
    }
}
