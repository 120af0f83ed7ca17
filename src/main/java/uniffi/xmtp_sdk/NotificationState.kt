/*
 * Closed set of NotificationState variants. The wire tag of each variant (1-based, as
 * FfiConverterTypeNotificationState numbers them) is: 1=Disabled, 2=Enabled, 3=Failed.
 */
package uniffi.xmtp_sdk

sealed class NotificationState {
    object Disabled : NotificationState()

    object Enabled : NotificationState()

    data class Failed(
        val `error`: uniffi.xmtp_sdk.NotificationFailure
    ) : NotificationState() {
        companion object
    }

    companion object
}
