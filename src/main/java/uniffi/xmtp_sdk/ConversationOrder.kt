/*
 * Lists the keys conversation listings can be ordered by. The wire value is the ordinal plus one,
 * so the order of the constants is part of the format.
 */
package uniffi.xmtp_sdk

/** Sort key for conversation listings. */
enum class ConversationOrder {
    CREATED_AT,
    LAST_ACTIVITY;

    companion object
}
