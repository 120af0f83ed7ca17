/*
 * Plain StreamBarrierCause record with 4 fields (kind, code, message, retryable), declared in the
 * order FfiConverterTypeStreamBarrierCause reads and writes them.
 */
package uniffi.xmtp_sdk

data class StreamBarrierCause (
    var `kind`: StreamBarrierCauseKind, 
    var `code`: String? = null, 
    var `message`: String, 
    var `retryable`: Boolean
) {
    companion object
}
