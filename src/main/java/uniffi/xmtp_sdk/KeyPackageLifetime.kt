/*
 * A mutable pair of unsigned bounds whose constructor is private to this class.
 */
package uniffi.xmtp_sdk

/**
 * A key package's lifetime window.
 */
data class KeyPackageLifetime private constructor(
    var notBefore: ULong, 
    var notAfter: ULong
) {
    
    
    companion object
}
