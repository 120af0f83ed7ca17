/*
 * Plain EncryptionKeys record with 5 fields (secret, salt, nonce, digest, length), declared in the
 * order FfiConverterTypeEncryptionKeys reads and writes them.
 */
package uniffi.xmtp_sdk

data class EncryptionKeys (
    var `secret`: ByteArray, 
    var `salt`: ByteArray, 
    var `nonce`: ByteArray, 
    var `digest`: String, 
    var `length`: ULong
) {
    companion object
}
