/*
 * Closed set of NotificationChannel variants. The wire tag of each variant (1-based, as
 * FfiConverterTypeNotificationChannel numbers them) is: 1=Apns, 2=Fcm, 3=Http.
 */
package uniffi.xmtp_sdk

sealed class NotificationChannel {
    data class Apns(
        val `token`: kotlin.String
    ) : NotificationChannel() {
        companion object
    }

    data class Fcm(
        val `token`: kotlin.String
    ) : NotificationChannel() {
        companion object
    }

    data class Http(
        val `url`: kotlin.String, 
        val `signingKey`: kotlin.ByteArray
    ) : NotificationChannel() {
        companion object
    }

    companion object
}
