/*
 * Holds an intent's id, action id and optional JSON metadata.
 */
package uniffi.xmtp_sdk

data class Intent (
    var id: kotlin.String,
    var actionId: kotlin.String,
    var metadataJson: kotlin.String?
) {
    
    
    companion object
}
