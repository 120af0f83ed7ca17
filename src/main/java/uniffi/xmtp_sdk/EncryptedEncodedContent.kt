/*
 * Plain EncryptedEncodedContent record with 2 fields (ciphertext, keys), declared in the order
 * FfiConverterTypeEncryptedEncodedContent reads and writes them.
 */
package uniffi.xmtp_sdk

data class EncryptedEncodedContent (
    var `ciphertext`: ByteArray, 
    var `keys`: EncryptionKeys
) {
    companion object
}
