/*
 * Lists the consent states carried by consent-change events. The wire value is the ordinal plus
 * one, so the order of the constants is part of the format.
 */
package uniffi.xmtp_sdk

/** Consent state as reported in an event. */
enum class EventConsentState {
    UNKNOWN,
    ALLOWED,
    DENIED;

    companion object
}
