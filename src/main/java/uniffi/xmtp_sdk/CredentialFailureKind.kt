/*
 * Lists why a backend credential could not be used. The wire value is the ordinal plus one, so the
 * order of the constants is part of the format.
 */
package uniffi.xmtp_sdk

/** Why a credential was rejected or unavailable. */
enum class CredentialFailureKind {
    MISSING,
    EXPIRED,
    REJECTED,
    UNAVAILABLE;

    companion object
}
