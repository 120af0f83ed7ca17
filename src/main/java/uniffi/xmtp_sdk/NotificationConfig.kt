/*
 * Plain NotificationConfig record with 5 fields (channel, consentStates, includeWelcomes,
 * includeSyncGroups, includeCommits), declared in the order FfiConverterTypeNotificationConfig
 * reads and writes them.
 */
package uniffi.xmtp_sdk

data class NotificationConfig (
    var `channel`: NotificationChannel, 
    var `consentStates`: List<ConsentState>? = null, 
    var `includeWelcomes`: Boolean? = null, 
    var `includeSyncGroups`: Boolean? = null, 
    var `includeCommits`: Boolean? = null
) {
    companion object
}
