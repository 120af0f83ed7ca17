/*
 * Plain StreamBarrierFailure record with 2 fields (reason, unfinished), declared in the order
 * FfiConverterTypeStreamBarrierFailure reads and writes them.
 */
package uniffi.xmtp_sdk

data class StreamBarrierFailure (
    var `reason`: StreamBarrierReason, 
    var `unfinished`: List<StreamBarrierTopic>
) {
    companion object
}
