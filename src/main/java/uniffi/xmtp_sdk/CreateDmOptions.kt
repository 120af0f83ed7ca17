/*
 * Mutable options for creating a DM, with one setting that defaults to null.
 */
package uniffi.xmtp_sdk

public data class CreateDmOptions (
    var `disappearing`: uniffi.xmtp_sdk.DisappearingSettings? = null
) {
    public companion object
}
