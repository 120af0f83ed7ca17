/*
 * Whether the local commit log of a conversation was found to diverge from the remote one. The wire
 * value is the ordinal plus one, so the order of the constants is part of the format.
 */
package uniffi.xmtp_sdk

/** Commit-log fork status of a conversation. */
enum class CommitLogForkStatus {
    UNKNOWN,
    NOT_FORKED,
    FORKED;

    companion object
}
