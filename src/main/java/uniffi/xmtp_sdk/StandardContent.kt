/*
 * Models a closed set of message content kinds, each subclass holding its own payload. A `when`
 * over a StandardContent value needs no else branch only while it names every subclass, so adding
 * a kind breaks such expressions until they are updated.
 */
package uniffi.xmtp_sdk

sealed class StandardContent {
    data class Text(
        val `v1`: kotlin.String
    ) : StandardContent() {
        companion object
    }
    
    data class Markdown(
        val `v1`: kotlin.String
    ) : StandardContent() {
        companion object
    }
    
    /**
     * Reply wraps a nested EncodedContent rather than another StandardContent. Its
     * referenceInboxId may be null, and data-class equality compares it along with the other
     * fields.
     */
    data class Reply(
        val `reference`: kotlin.String, 
        val `referenceInboxId`: kotlin.String?, 
        val `content`: uniffi.xmtp_sdk.EncodedContent
    ) : StandardContent() {
        companion object
    }
    
    data class Reaction(
        val `reference`: kotlin.String, 
        val `referenceInboxId`: kotlin.String?, 
        val `reaction`: uniffi.xmtp_sdk.Reaction
    ) : StandardContent() {
        companion object
    }
    
    data class Attachment(
        val `v1`: uniffi.xmtp_sdk.Attachment
    ) : StandardContent() {
        companion object
    }
    
    data class RemoteAttachment(
        val `v1`: uniffi.xmtp_sdk.RemoteAttachment
    ) : StandardContent() {
        companion object
    }
    
    data class GroupUpdated(
        val `v1`: uniffi.xmtp_sdk.GroupUpdated
    ) : StandardContent() {
        companion object
    }
    
    /**
     * ReadReceipt carries no payload, so it is a single shared object with no fields to compare.
     */
    object ReadReceipt : StandardContent()
    
    data class LeaveRequest(
        val `v1`: uniffi.xmtp_sdk.LeaveRequest
    ) : StandardContent() {
        companion object
    }
    
    data class Intent(
        val `v1`: uniffi.xmtp_sdk.Intent
    ) : StandardContent() {
        companion object
    }
    
    data class Actions(
        val `v1`: uniffi.xmtp_sdk.Actions
    ) : StandardContent() {
        companion object
    }
    
    data class MultiRemoteAttachment(
        val `v1`: uniffi.xmtp_sdk.MultiRemoteAttachment
    ) : StandardContent() {
        companion object
    }
    
    data class TransactionReference(
        val `v1`: uniffi.xmtp_sdk.TransactionReference
    ) : StandardContent() {
        companion object
    }
    
    data class WalletSendCalls(
        val `v1`: uniffi.xmtp_sdk.WalletSendCalls
    ) : StandardContent() {
        companion object
    }
    
    data class DeleteMessage(
        val `messageId`: kotlin.String
    ) : StandardContent() {
        companion object
    }
    
    /**
     * The empty companion objects here and on each subclass give companion extension functions a
     * receiver to attach to.
     */
    companion object
}
