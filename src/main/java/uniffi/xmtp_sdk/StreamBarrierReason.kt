/*
 * Lists why a stream barrier did not complete. The wire value is the ordinal plus one, so the order
 * of the constants is part of the format.
 */
package uniffi.xmtp_sdk

/** Why a stream barrier failed. */
enum class StreamBarrierReason {
    TIMEOUT,
    CLOSED,
    CANCELLED;

    companion object
}
