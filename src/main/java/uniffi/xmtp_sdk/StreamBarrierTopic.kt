/*
 * Plain StreamBarrierTopic record with 8 fields (topic, scopeGeneration, target, received,
 * processed, unresolvedWelcomes, inactive, cause), declared in the order
 * FfiConverterTypeStreamBarrierTopic reads and writes them.
 */
package uniffi.xmtp_sdk

data class StreamBarrierTopic (
    var `topic`: ByteArray, 
    var `scopeGeneration`: ULong? = null, 
    var `target`: ULong? = null, 
    var `received`: ULong, 
    var `processed`: ULong, 
    var `unresolvedWelcomes`: List<ULong>, 
    var `inactive`: Boolean, 
    var `cause`: StreamBarrierCause? = null
) {
    companion object
}
