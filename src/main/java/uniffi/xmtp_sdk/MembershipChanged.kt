/*
 * Plain MembershipChanged record with 3 fields (groupId, addedInboxIds, removedInboxIds), declared
 * in the order FfiConverterTypeMembershipChanged reads and writes them.
 */
package uniffi.xmtp_sdk

data class MembershipChanged (
    var `groupId`: ByteArray, 
    var `addedInboxIds`: List<InboxId>, 
    var `removedInboxIds`: List<InboxId>
) {
    companion object
}
