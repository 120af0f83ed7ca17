/*
 * Plain InboxCapabilities record with 2 fields (inboxId, installations), declared in the order
 * FfiConverterTypeInboxCapabilities reads and writes them.
 */
package uniffi.xmtp_sdk

data class InboxCapabilities (
    var `inboxId`: String, 
    var `installations`: List<InstallationCapabilities>
) {
    companion object
}
