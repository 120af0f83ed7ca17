/*
 * Lists which conversations fork recovery is attempted for. The wire value is the ordinal plus one,
 * so the order of the constants is part of the format.
 */
package uniffi.xmtp_sdk

/** Fork recovery policy. */
enum class ForkRecoveryPolicy {
    NONE,
    ALLOWLISTED_GROUPS,
    ALL;

    companion object
}
