/*
 * Plain ErrorDetails record with 5 fields (code, category, retryable, message, streamFailure),
 * declared in the order FfiConverterTypeErrorDetails reads and writes them.
 */
package uniffi.xmtp_sdk

data class ErrorDetails (
    var `code`: String, 
    var `category`: ErrorCategory, 
    var `retryable`: Boolean, 
    var `message`: String, 
    var `streamFailure`: StreamFailureDetails? = null
) {
    companion object
}
