/*
 * Lists the timestamps message listings can be sorted by. The wire value is the ordinal plus one,
 * so the order of the constants is part of the format.
 */
package uniffi.xmtp_sdk

/** Sort key for message listings. */
enum class MessageSortBy {
    SENT_AT,
    INSERTED_AT;

    companion object
}
