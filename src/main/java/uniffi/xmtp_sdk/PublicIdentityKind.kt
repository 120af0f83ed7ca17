/*
 * Names the kinds of public identity: an Ethereum address or a passkey. The wire value is the
 * ordinal plus one, so the order of the constants is part of the format.
 */
package uniffi.xmtp_sdk

/** Kind of public identity. */
enum class PublicIdentityKind {
    ETHEREUM,
    PASSKEY;

    companion object
}
