/*
 * Names the two message kinds: application content and membership changes. The wire value is the
 * ordinal plus one, so the order of the constants is part of the format.
 */
package uniffi.xmtp_sdk

/** Kind of message. */
enum class MessageKind {
    APPLICATION,
    MEMBERSHIP_CHANGE;

    companion object
}
