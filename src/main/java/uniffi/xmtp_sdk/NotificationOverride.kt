/*
 * Lists the per-conversation overrides of the default notification setting. The wire value is the
 * ordinal plus one, so the order of the constants is part of the format.
 */
package uniffi.xmtp_sdk

/** Per-conversation notification override. */
enum class NotificationOverride {
    DEFAULT,
    ENABLED,
    DISABLED;

    companion object
}
