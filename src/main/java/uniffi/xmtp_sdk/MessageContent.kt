/*
 * Closed set of MessageContent variants. The wire tag of each variant (1-based, as
 * FfiConverterTypeMessageContent numbers them) is: 1=Text, 2=Markdown, 3=ReadReceipt, 4=Reaction,
 * 5=Attachment, 6=RemoteAttachment, 7=MultiRemoteAttachment, 8=TransactionReference,
 * 9=WalletSendCalls, 10=Actions, 11=Intent, 12=GroupUpdated, 13=LeaveRequest, 14=DeletedMessage,
 * 15=Reply, 16=Custom, 17=Unknown.
 */
package uniffi.xmtp_sdk

/**
 * Because the class is sealed, a `when` over a MessageContent value can be exhaustive only by
 * covering every subclass below, so adding a variant breaks such `when`s until they handle it.
 */
sealed class MessageContent {
    data class Text(
        val `v1`: kotlin.String
    ) : MessageContent() {
        companion object
    }

    data class Markdown(
        val `v1`: kotlin.String
    ) : MessageContent() {
        companion object
    }

    /**
     * A single shared instance with no payload, so match it with `is` or `==` rather than reading
     * fields.
     */
    object ReadReceipt : MessageContent()

    /**
     * The `reaction` field names its type with the full package path because, inside this sealed
     * class, a bare `Reaction` would resolve to this variant itself.
     */
    data class Reaction(
        val `reference`: kotlin.String, 
        val `referenceInboxId`: InboxId?, 
        val `reaction`: uniffi.xmtp_sdk.Reaction
    ) : MessageContent() {
        companion object
    }

    /**
     * As in the variants below, the wrapped type is package-qualified because the variant's name
     * shadows the top-level record of the same name.
     */
    data class Attachment(
        val `v1`: uniffi.xmtp_sdk.Attachment
    ) : MessageContent() {
        companion object
    }

    data class RemoteAttachment(
        val `v1`: uniffi.xmtp_sdk.RemoteAttachment
    ) : MessageContent() {
        companion object
    }

    data class MultiRemoteAttachment(
        val `v1`: uniffi.xmtp_sdk.MultiRemoteAttachment
    ) : MessageContent() {
        companion object
    }

    data class TransactionReference(
        val `v1`: uniffi.xmtp_sdk.TransactionReference
    ) : MessageContent() {
        companion object
    }

    data class WalletSendCalls(
        val `v1`: uniffi.xmtp_sdk.WalletSendCalls
    ) : MessageContent() {
        companion object
    }

    data class Actions(
        val `v1`: uniffi.xmtp_sdk.Actions
    ) : MessageContent() {
        companion object
    }

    data class Intent(
        val `v1`: uniffi.xmtp_sdk.Intent
    ) : MessageContent() {
        companion object
    }

    data class GroupUpdated(
        val `v1`: uniffi.xmtp_sdk.GroupUpdated
    ) : MessageContent() {
        companion object
    }

    data class LeaveRequest(
        val `v1`: uniffi.xmtp_sdk.LeaveRequest
    ) : MessageContent() {
        companion object
    }

    data class DeletedMessage(
        val `v1`: uniffi.xmtp_sdk.DeletedMessage
    ) : MessageContent() {
        companion object
    }

    data class Reply(
        val `referenceId`: kotlin.String, 
        val `body`: uniffi.xmtp_sdk.MessageBody
    ) : MessageContent() {
        companion object
    }

    /**
     * The data-class equals and hashCode compare `rawBytes` by array identity, not contents, so
     * two Custom values with equal bytes in separate arrays are unequal.
     */
    data class Custom(
        val `encoded`: uniffi.xmtp_sdk.EncodedContent, 
        val `rawBytes`: kotlin.ByteArray
    ) : MessageContent() {
        companion object
    }

    /**
     * Unlike Custom, `encoded` may be null here, and the same array-identity equality applies to
     * `rawBytes`.
     */
    data class Unknown(
        val `encoded`: uniffi.xmtp_sdk.EncodedContent?, 
        val `rawBytes`: kotlin.ByteArray, 
        val `error`: uniffi.xmtp_sdk.ErrorDetails
    ) : MessageContent() {
        companion object
    }

    /**
     * The empty companion gives a receiver for extension functions declared on
     * MessageContent.Companion.
     */
    companion object
}
