/*
 * One selectable action of an Actions message: its id, the label shown, an optional image, style
 * and expiry.
 */
package uniffi.xmtp_sdk

/** One action a user can pick. */
data class Action (
    var `id`: String, 
    var `label`: String, 
    var `imageUrl`: String? = null, 
    var `style`: ActionStyle? = null, 
    var `expiresAt`: Timestamp? = null
) {
    companion object
}
