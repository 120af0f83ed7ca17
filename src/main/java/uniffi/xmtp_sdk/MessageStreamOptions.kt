/*
 * Holds optional filters and close and connection-state callbacks for a message stream; every
 * field defaults to null.
 */
package uniffi.xmtp_sdk

data class MessageStreamOptions (
    val `conversationKind`: ConversationKind? = null,
    val `consentStates`: List<ConsentState>? = null,
    val `from`: String? = null,
    val `onClose`: ((StreamFailureReason) -> Unit)? = null,
    val `onConnectionStateChange`: ((ConnectionStateType, StreamFailureReason?) -> Unit)? = null
)
