/*
 * Groups authentication settings. No parameter has a default, so the `enabled` flag and all four
 * lists must be passed at construction.
 */
package uniffi.xmtp_sdk

/**
 * Authentication configuration: whether it is enabled, the signing keys, and the
 * accepted audiences, issuers and required scopes.
 */
data class AuthConfiguration(
    var enabled: Boolean,
    var keys: List<SigningKeyDescription>,
    var audiences: List<String>,
    var issuers: List<String>,
    var requiredScopes: List<String>
) {
    companion object
}
