/*
 * Reports two unsigned 64-bit counts from a group sync: eligible and synced.
 */
package uniffi.xmtp_sdk

data class GroupSyncSummary (
    
    var eligible: kotlin.ULong, 
    var synced: kotlin.ULong
) {
    companion object
}
