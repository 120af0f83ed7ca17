/*
 * Plain GroupMembershipCapabilities record with 2 fields (contextExtensions, members), declared in
 * the order FfiConverterTypeGroupMembershipCapabilities reads and writes them.
 */
package uniffi.xmtp_sdk

data class GroupMembershipCapabilities (
    var `contextExtensions`: List<MlsExtensionType>, 
    var `members`: List<InboxCapabilities>
) {
    companion object
}
