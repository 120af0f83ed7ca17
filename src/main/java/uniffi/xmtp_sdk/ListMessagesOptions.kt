/*
 * Plain ListMessagesOptions record with 12 fields (limit, sentBefore, sentAfter, insertedBefore,
 * insertedAfter, direction, sortBy, deliveryStatus, kind, contentTypes, excludeContentTypes,
 * excludeSenderInboxIds), declared in the order FfiConverterTypeListMessagesOptions reads and
 * writes them. Optional fields default to null and flags to false, so callers name only what they
 * set.
 */
package uniffi.xmtp_sdk

data class ListMessagesOptions (
    var `limit`: UInt? = null, 
    var `sentBefore`: Timestamp? = null, 
    var `sentAfter`: Timestamp? = null, 
    var `insertedBefore`: Timestamp? = null, 
    var `insertedAfter`: Timestamp? = null, 
    var `direction`: MessageOrder? = null, 
    var `sortBy`: MessageSortBy? = null, 
    var `deliveryStatus`: DeliveryStatus? = null, 
    var `kind`: MessageKind? = null, 
    var `contentTypes`: List<ContentTypeId>? = null, 
    var `excludeContentTypes`: List<ContentTypeId>? = null, 
    var `excludeSenderInboxIds`: List<InboxId>? = null
) {
    companion object
}
