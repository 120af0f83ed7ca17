/*
 * Lists the states of the local member's membership in a group. The wire value is the ordinal plus
 * one, so the order of the constants is part of the format.
 */
package uniffi.xmtp_sdk

/** Membership state in a group. */
enum class MembershipState {
    PENDING,
    ALLOWED,
    REJECTED,
    RESTORED;

    companion object
}
