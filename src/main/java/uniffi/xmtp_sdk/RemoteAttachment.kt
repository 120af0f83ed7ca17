/*
 * Plain RemoteAttachment record with 8 fields (url, contentDigest, secret, salt, nonce, scheme,
 * contentLength, filename), declared in the order FfiConverterTypeRemoteAttachment reads and writes
 * them.
 */
package uniffi.xmtp_sdk

data class RemoteAttachment (
    var `url`: String, 
    var `contentDigest`: String, 
    var `secret`: ByteArray, 
    var `salt`: ByteArray, 
    var `nonce`: ByteArray, 
    var `scheme`: String, 
    var `contentLength`: UInt? = null, 
    var `filename`: String? = null
) {
    companion object
}
