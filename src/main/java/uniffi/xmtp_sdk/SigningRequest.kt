/*
 * Plain SigningRequest record with 1 field (text), declared in the order
 * FfiConverterTypeSigningRequest reads and writes them.
 */
package uniffi.xmtp_sdk

data class SigningRequest (
    var `text`: String
) {
    companion object
}
