/*
 * Lists the message delivery states carried by message-status events. The wire value is the ordinal
 * plus one, so the order of the constants is part of the format.
 */
package uniffi.xmtp_sdk

/** Message status as reported in an event. */
enum class EventMessageStatus {
    UNPUBLISHED,
    PUBLISHED,
    FAILED;

    companion object
}
