/*
 * Mutable group-creation settings in which all six fields default to null, so a no-argument
 * instance specifies nothing.
 */
package uniffi.xmtp_sdk

public data class CreateGroupOptions (
    var `permissions`: uniffi.xmtp_sdk.GroupPermissionMode? = null, 
    var `name`: kotlin.String? = null, 
    var `imageUrl`: kotlin.String? = null, 
    var `description`: kotlin.String? = null, 
    var `disappearing`: uniffi.xmtp_sdk.DisappearingSettings? = null, 
    var `appData`: kotlin.String? = null
) {
    public companion object
}
