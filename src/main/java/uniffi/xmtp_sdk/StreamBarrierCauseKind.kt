/*
 * Lists the kinds of cause that can hold a stream barrier topic unfinished. The wire value is the
 * ordinal plus one, so the order of the constants is part of the format.
 */
package uniffi.xmtp_sdk

/** Kind of stream barrier cause. */
enum class StreamBarrierCauseKind {
    NETWORK,
    DECRYPTION,
    VALIDATION,
    STORAGE,
    INTERNAL;

    companion object
}
