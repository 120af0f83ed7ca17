/*
 * Lists why push notifications could not be set up or delivered. The wire value is the ordinal plus
 * one, so the order of the constants is part of the format.
 */
package uniffi.xmtp_sdk

/** Why notifications failed. */
enum class NotificationFailure {
    INVALID_TOKEN,
    UNAUTHORIZED,
    UNREACHABLE,
    SERVER_ERROR;

    companion object
}
