/*
 * Has exactly two causes and, unlike the reaction enums, no UNKNOWN entry.
 */
package uniffi.xmtp_sdk

/**
 * Why the server rejected this client.
 */

enum class RejectionCause {
    BACKEND_MISMATCH, 
    VERSION_TOO_OLD;

    companion object
}
