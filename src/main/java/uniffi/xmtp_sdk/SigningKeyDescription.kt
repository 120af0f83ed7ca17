/*
 * Plain SigningKeyDescription record with 2 fields (kid, alg), declared in the order
 * FfiConverterTypeSigningKeyDescription reads and writes them.
 */
package uniffi.xmtp_sdk

data class SigningKeyDescription (
    var `kid`: String, 
    var `alg`: String
) {
    companion object
}
