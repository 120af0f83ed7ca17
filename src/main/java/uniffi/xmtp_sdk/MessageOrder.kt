/*
 * Lists the directions message listings can be ordered in. The wire value is the ordinal plus one,
 * so the order of the constants is part of the format.
 */
package uniffi.xmtp_sdk

/** Sort direction for message listings. */
enum class MessageOrder {
    ASCENDING,
    DESCENDING;

    companion object
}
