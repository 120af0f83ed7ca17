/*
 * Pairs an optional lifetime with an optional validation error message, and either may be null.
 */
package uniffi.xmtp_sdk

/**
 * Validation status of a single key package.
 */
data class KeyPackageStatus (
    var lifetime: KeyPackageLifetime?, 
    var validationError: kotlin.String?
) {
    
    
    companion object
}
