/*
 * Declares the attachment API. It takes `AttachmentSource` input and `RemoteAttachment` handles.
 * `create` returns a `PendingAttachment`, and the download, listing and path calls return bytes,
 * records or a nullable path. Only `offered` can be called outside a coroutine.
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
    suspend fun download(remote: RemoteAttachment): ByteArray

    /** Lists the local attachment records. */
    suspend fun listLocal(): List<AttachmentRecord>

    /** Lists the attachment records that are still pending. */
    suspend fun listPending(): List<AttachmentRecord>

    /** Returns the local path of [remote], if there is one. */
    suspend fun localPath(remote: RemoteAttachment): String?

    suspend fun pending(remote: RemoteAttachment)

    /** Whether attachments are offered. */
    fun offered(): Boolean

    /**
     * The empty companion gives a place to hang companion extension functions on the interface
     * type.
     */
    companion object
}
