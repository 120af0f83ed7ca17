/*
 * Describes a failed attachment operation: the cause, an optional credential failure kind, retry
 * and missing-scope flags, and an optional HTTP status.
 */
package uniffi.xmtp_sdk

/**
 * Details of a failed attachment operation.
 */
data class AttachmentFailure internal constructor(
    var `cause`: AttachmentFailureCause, 
    var `credentialKind`: CredentialFailureKind?, 
    var `retryable`: kotlin.Boolean, 
    var `missingScope`: kotlin.Boolean, 
    /**
     * HTTP status of the failed request, if any.
     */
    var `httpStatus`: kotlin.UShort?
) {
    

    @Suppress("UNCHECKED_CAST")
    companion object
}
