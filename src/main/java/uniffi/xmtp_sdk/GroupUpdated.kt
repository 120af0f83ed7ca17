/*
 * Describes one group change: the inbox that started it, inboxes added, removed or left, metadata
 * field changes, and admin and super-admin additions or removals.
 */
package uniffi.xmtp_sdk

data class GroupUpdated(var initiatedByInboxId: String, var addedInboxes: List<String>, var removedInboxes: List<String>, var leftInboxes: List<String>, var metadataFieldChanges: List<MetadataFieldChange>, var addedAdminInboxes: List<String>, var removedAdminInboxes: List<String>, var addedSuperAdminInboxes: List<String>, var removedSuperAdminInboxes: List<String>) {
    companion object
}
