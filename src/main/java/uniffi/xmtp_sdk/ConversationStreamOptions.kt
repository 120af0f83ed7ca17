/*
 * Holds immutable stream options: a kind filter, a consent filter and close and connection-state
 * callbacks, each null when omitted.
 */
package uniffi.xmtp_sdk

public data class ConversationStreamOptions (
    val `conversationKind`: uniffi.xmtp_sdk.ConversationKind? = null, 
    val `consentStates`: kotlin.collections.List<uniffi.xmtp_sdk.ConsentState>? = null, 
    val `onClose`: ((kotlin.Any) -> kotlin.Unit)? = null, 
    val `onConnectionStateChange`: ((kotlin.Any, kotlin.Any?) -> kotlin.Unit)? = null
)
