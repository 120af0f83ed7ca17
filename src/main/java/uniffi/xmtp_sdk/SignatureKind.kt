/*
 * Lists the kinds of signature an identity update can carry. The wire value is the ordinal plus
 * one, so the order of the constants is part of the format.
 */
package uniffi.xmtp_sdk

/** Kind of signature. */
enum class SignatureKind {
    ECDSA,
    SCW,
    PASSKEY,
    INSTALLATION_KEY;

    companion object
}
