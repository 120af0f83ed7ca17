/*
 * A mutable pair of unsigned bounds.
 */
package uniffi.xmtp_sdk

/**
 * A key package's lifetime window.
 */
data class KeyPackageLifetime(
    var notBefore: ULong, 
    var notAfter: ULong
) {
    
    
    companion object
}
