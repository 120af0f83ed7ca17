/*
 * Plain ReplyContent record with 3 fields (reference, referenceInboxId, content), declared in the
 * order FfiConverterTypeReplyContent reads and writes them.
 */
package uniffi.xmtp_sdk

data class ReplyContent (
    var `reference`: String, 
    var `referenceInboxId`: InboxId? = null, 
    var `content`: EncodedContent
) {
    companion object
}
