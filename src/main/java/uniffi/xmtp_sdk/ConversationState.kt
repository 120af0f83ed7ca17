/*
 * Bundles one conversation's status into a data class whose properties are all mutable; equality
 * and copy cover all seven values.
 */
package uniffi.xmtp_sdk

public data class ConversationState (
    var `isActive`: kotlin.Boolean, 
    var `consentState`: uniffi.xmtp_sdk.ConsentState, 
    var `pausedForVersion`: kotlin.String?, 
    var `isDisappearingEnabled`: kotlin.Boolean, 
    var `disappearingSettings`: uniffi.xmtp_sdk.DisappearingSettings?, 
    var `notificationsEnabled`: kotlin.Boolean, 
    var `commitLogForkStatus`: uniffi.xmtp_sdk.CommitLogForkStatus
) {
    public companion object
}
