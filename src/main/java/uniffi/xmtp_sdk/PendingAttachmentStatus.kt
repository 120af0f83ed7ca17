/*
 * Models four upload states. Only Failed carries data, an AttachmentFailure, and the other three
 * are singleton objects.
 */
package uniffi.xmtp_sdk

/** Lifecycle state of a pending attachment. */
sealed class PendingAttachmentStatus {
    object Complete : PendingAttachmentStatus()
    data class Failed(
        val `v1`: AttachmentFailure
        ) : PendingAttachmentStatus() {
        companion object
    }
    object Uploading : PendingAttachmentStatus()
    object Waiting : PendingAttachmentStatus()

    companion object
}
