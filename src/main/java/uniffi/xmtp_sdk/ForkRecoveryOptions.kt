/*
 * Plain ForkRecoveryOptions record with 4 fields (policy, groups, disableResponses,
 * workerIntervalNs), declared in the order FfiConverterTypeForkRecoveryOptions reads and writes
 * them. Optional fields default to null and flags to false, so callers name only what they set.
 */
package uniffi.xmtp_sdk

data class ForkRecoveryOptions (
    var `policy`: ForkRecoveryPolicy, 
    var `groups`: List<ConversationId>, 
    var `disableResponses`: Boolean = false, 
    var `workerIntervalNs`: ULong? = null
) {
    companion object
}
