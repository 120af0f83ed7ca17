/*
 * Plain StreamFailureDetails record with 8 fields (kind, code, message, retryable, intentId,
 * publishedIntentIds, summary, barriers), declared in the order
 * FfiConverterTypeStreamFailureDetails reads and writes them.
 */
package uniffi.xmtp_sdk

data class StreamFailureDetails (
    var `kind`: StreamFailureKind, 
    var `code`: String, 
    var `message`: String, 
    var `retryable`: Boolean, 
    var `intentId`: Int? = null, 
    var `publishedIntentIds`: List<Int>, 
    var `summary`: StreamFailureSummary? = null, 
    var `barriers`: List<StreamBarrierFailure>
) {
    companion object
}
