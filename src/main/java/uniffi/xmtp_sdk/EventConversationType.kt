/*
 * Names the conversation type carried by conversation events. The wire value is the ordinal plus
 * one, so the order of the constants is part of the format.
 */
package uniffi.xmtp_sdk

/** Conversation type as reported in an event. */
enum class EventConversationType {
    GROUP,
    DM;

    companion object
}
