/*
 * MessageBody is a closed set of message content kinds. Most variants wrap one typed payload in
 * v1, ReadReceipt carries none, and Custom and Unknown keep encoded content beside the raw bytes.
 * An exhaustive when over the variants needs no else branch.
 */
package uniffi.xmtp_sdk

sealed class MessageBody {
    data class Text(val v1: String) : MessageBody() {
        companion object
    }
    data class Markdown(val v1: String) : MessageBody() {
        companion object
    }
    data class Actions(val v1: uniffi.xmtp_sdk.Actions) : MessageBody() {
        companion object
    }
    data class Intent(val v1: uniffi.xmtp_sdk.Intent) : MessageBody() {
        companion object
    }
    data class Attachment(val v1: uniffi.xmtp_sdk.Attachment) : MessageBody() {
        companion object
    }
    data class RemoteAttachment(val v1: uniffi.xmtp_sdk.RemoteAttachment) : MessageBody() {
        companion object
    }
    data class MultiRemoteAttachment(val v1: uniffi.xmtp_sdk.MultiRemoteAttachment) : MessageBody() {
        companion object
    }
    /**
     * ReadReceipt is a single object with no fields, so it is matched by identity rather than by
     * field values.
     */
    object ReadReceipt : MessageBody()
    data class LeaveRequest(val v1: uniffi.xmtp_sdk.LeaveRequest) : MessageBody() {
        companion object
    }
    data class TransactionReference(val v1: uniffi.xmtp_sdk.TransactionReference) : MessageBody() {
        companion object
    }
    data class GroupUpdated(val v1: uniffi.xmtp_sdk.GroupUpdated) : MessageBody() {
        companion object
    }
    data class WalletSendCalls(val v1: uniffi.xmtp_sdk.WalletSendCalls) : MessageBody() {
        companion object
    }
    /**
     * The generated equals compares rawBytes by reference, so two Custom values holding equal
     * bytes in separate arrays are not equal.
     */
    data class Custom(
        val encoded: EncodedContent,
        val rawBytes: kotlin.ByteArray,
    ) : MessageBody() {
        companion object
    }
    data class DeletedMessage(val v1: uniffi.xmtp_sdk.DeletedMessage) : MessageBody() {
        companion object
    }
    /**
     * Unlike Custom, encoded may be null here, while rawBytes and error are always present.
     */
    data class Unknown(
        val encoded: EncodedContent?,
        val rawBytes: kotlin.ByteArray,
        val error: ErrorDetails,
    ) : MessageBody() {
        companion object
    }

    companion object
}
