/*
 * Names the two conversation kinds: groups and direct messages. The wire value is the ordinal plus
 * one, so the order of the constants is part of the format.
 */
package uniffi.xmtp_sdk

/** Kind of conversation. */
enum class ConversationKind {
    GROUP,
    DM;

    companion object
}
