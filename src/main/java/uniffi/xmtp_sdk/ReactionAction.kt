/*
 * UNKNOWN comes first, so it has ordinal 0, ahead of ADDED and REMOVED.
 */
package uniffi.xmtp_sdk

/**
 * Whether a reaction was added or removed.
 */

enum class ReactionAction {
    UNKNOWN, 
    ADDED, 
    REMOVED;

    companion object
}
