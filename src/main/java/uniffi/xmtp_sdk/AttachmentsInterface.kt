/*
 * Declares the attachment API. It takes `AttachmentSource` input and `RemoteAttachment` handles.
 * `create` and `pending` return a `PendingAttachment`, and the download, listing and path calls
 * return the downloaded file, local or pending attachments, or a path. Only `offered` can be called outside a coroutine.
 */
package uniffi.xmtp_sdk

/**
 * Attachment operations. All methods except [offered] suspend the caller.
 */
interface AttachmentsInterface {
    /** Creates an attachment from [source]. */
    suspend fun create(source: AttachmentSource): PendingAttachment

    /** Deletes the local data kept for [remote]. */
    suspend fun deleteLocal(remote: RemoteAttachment)

    /** Downloads the content of [remote]. */
    suspend fun download(remote: RemoteAttachment): DownloadedAttachment

    /** Lists the local attachments. */
    suspend fun listLocal(): List<LocalAttachment>

    /** Lists the attachments that are still pending. */
    suspend fun listPending(): List<PendingAttachment>

    /** Returns the local path of [remote]. */
    suspend fun localPath(remote: RemoteAttachment): String

    suspend fun pending(remote: RemoteAttachment): PendingAttachment

    /** Whether attachments are offered. */
    fun offered(): Boolean

    /**
     * The empty companion gives a place to hang companion extension functions on the interface
     * type.
     */
    companion object
}
