/*
 * Enumerates rotation intervals: every minute, hour or day, or never.
 */
package uniffi.xmtp_sdk

enum class LogRotation {
    MINUTELY,
    HOURLY,
    DAILY,
    NEVER;
    companion object
}
