/*
 * Content offering a list of actions to pick from, with an id, a description and an optional
 * expiry.
 */
package uniffi.xmtp_sdk

/** A set of actions offered in a message. */
data class Actions (
    var `id`: String, 
    var `description`: String, 
    var `actions`: List<Action>, 
    var `expiresAt`: Timestamp? = null
) {
    companion object
}
