/*
 * Lists why a conversation was removed from the client. The wire value is the ordinal plus one, so
 * the order of the constants is part of the format.
 */
package uniffi.xmtp_sdk

/** Why a conversation was removed. */
enum class RemovalCause {
    REMOVED,
    LEFT,
    REVOKED;

    companion object
}
