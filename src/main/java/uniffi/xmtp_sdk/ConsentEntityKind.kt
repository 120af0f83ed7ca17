/*
 * Names the kind of entity a consent change refers to: a conversation or an inbox. The wire value
 * is the ordinal plus one, so the order of the constants is part of the format.
 */
package uniffi.xmtp_sdk

/** Kind of entity a consent record applies to. */
enum class ConsentEntityKind {
    CONVERSATION,
    INBOX;

    companion object
}
