/*
 * Declares the pending-attachment operations that PendingAttachment implements. Three are suspend
 * calls that can throw XmtpException, and one blocking call returns the remote descriptor.
 */
package uniffi.xmtp_sdk

/** An attachment that is waiting to be uploaded. */
interface PendingAttachmentInterface {
    
    /** Local path of the file being attached. */
    @Throws(XmtpException::class)
    suspend fun `localPath`(): kotlin.String
    
    /** Remote attachment descriptor. */
    fun `remoteAttachment`(): RemoteAttachment
    
    /** Current status (`waiting`, `uploading`, `complete` or `failed`). */
    @Throws(XmtpException::class)
    suspend fun `status`(): PendingAttachmentStatus
    
    /** Uploads the attachment. */
    @Throws(XmtpException::class)
    suspend fun `upload`()
    
    companion object
}
