/*
 * Carries the outcome of a restore as one required flag telling whether it completed.
 */
package uniffi.xmtp_sdk

/**
 * Outcome of restoring a backup archive.
 */
data class ArchiveRestored (
    /**
     * Whether the restore was complete.
     */
    var `complete`: kotlin.Boolean
) {
    

    @Suppress("UNCHECKED_CAST")
    companion object
}
