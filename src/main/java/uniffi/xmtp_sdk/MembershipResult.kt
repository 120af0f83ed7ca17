/*
 * Plain MembershipResult record with 3 fields (added, removed, failedInstallationIds), declared in
 * the order FfiConverterTypeMembershipResult reads and writes them.
 */
package uniffi.xmtp_sdk

data class MembershipResult (
    var `added`: List<InboxId>, 
    var `removed`: List<InboxId>, 
    var `failedInstallationIds`: List<InstallationId>
) {
    companion object
}
