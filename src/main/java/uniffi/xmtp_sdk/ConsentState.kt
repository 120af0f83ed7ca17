/*
 * Lists the consent states a conversation or inbox can have. The wire value is the ordinal plus
 * one, so the order of the constants is part of the format.
 */
package uniffi.xmtp_sdk

/** Consent state of a conversation or inbox. */
enum class ConsentState {
    UNKNOWN,
    ALLOWED,
    DENIED;

    companion object
}
