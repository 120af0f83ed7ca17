/*
 * Holds one mutable cause string as a value-compared data record.
 */
package uniffi.xmtp_sdk

data class NotificationsFailed(
    var `cause`: kotlin.String
) {
    companion object
}
