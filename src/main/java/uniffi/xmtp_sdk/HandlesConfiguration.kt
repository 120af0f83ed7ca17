/*
 * Holds one unsigned minimum name length setting for handles.
 */
package uniffi.xmtp_sdk

data class HandlesConfiguration(
    var minNameLength: UInt
) {
    companion object
}
