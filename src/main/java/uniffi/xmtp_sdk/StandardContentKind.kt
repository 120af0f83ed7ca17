/*
 * Lists the standard content kinds, one per StandardContent variant and in the same order. The wire
 * value is the ordinal plus one, so the order of the constants is part of the format.
 */
package uniffi.xmtp_sdk

/** Kind of standard content. */
enum class StandardContentKind {
    TEXT,
    MARKDOWN,
    READ_RECEIPT,
    REACTION,
    ATTACHMENT,
    REMOTE_ATTACHMENT,
    MULTI_REMOTE_ATTACHMENT,
    TRANSACTION_REFERENCE,
    WALLET_SEND_CALLS,
    ACTIONS,
    INTENT,
    REPLY,
    GROUP_UPDATED,
    DELETE_MESSAGE,
    LEAVE_REQUEST;

    companion object
}
