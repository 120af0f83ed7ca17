/*
 * Closed set of ConsentEntity variants. The wire tag of each variant (1-based, as
 * FfiConverterTypeConsentEntity numbers them) is: 1=Conversation, 2=Inbox.
 */
package uniffi.xmtp_sdk

sealed class ConsentEntity {
    data class Conversation(
        val `conversationId`: kotlin.String
    ) : ConsentEntity() {
        companion object
    }

    data class Inbox(
        val `inboxId`: kotlin.String
    ) : ConsentEntity() {
        companion object
    }

    companion object
}
