/*
 * Lists the kinds of stream failure. The wire value is the ordinal plus one, so the order of the
 * constants is part of the format.
 */
package uniffi.xmtp_sdk

/** Kind of stream failure. */
enum class StreamFailureKind {
    CONNECTION,
    SUBSCRIPTION,
    PROCESSING,
    BARRIER,
    CLOSED,
    UNKNOWN;

    companion object
}
