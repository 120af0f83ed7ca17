/*
 * Plain LimitsConfiguration record with 20 fields (maxEnvelopeBytes, maxRequestBytes,
 * maxResponseBytes, maxPublishTopics, maxQueryTopics, maxQueryLimit, defaultQueryLimit,
 * maxNewestMetadataTopics, maxNewestFullTopics, maxUpdateAdds, maxUpdateRemoves, maxStreamTopics,
 * maxStaticTopics, maxLookupIdentifiers, maxScwSignatures, maxIdentityEntries,
 * maxUpdateFramesPerSecond, maxUpdateBurst, maxPingFramesPerSecond, maxPingBurst), declared in the
 * order FfiConverterTypeLimitsConfiguration reads and writes them.
 */
package uniffi.xmtp_sdk

data class LimitsConfiguration (
    var `maxEnvelopeBytes`: ULong, 
    var `maxRequestBytes`: ULong, 
    var `maxResponseBytes`: ULong, 
    var `maxPublishTopics`: ULong, 
    var `maxQueryTopics`: ULong, 
    var `maxQueryLimit`: ULong, 
    var `defaultQueryLimit`: ULong, 
    var `maxNewestMetadataTopics`: ULong, 
    var `maxNewestFullTopics`: ULong, 
    var `maxUpdateAdds`: ULong, 
    var `maxUpdateRemoves`: ULong, 
    var `maxStreamTopics`: ULong, 
    var `maxStaticTopics`: ULong, 
    var `maxLookupIdentifiers`: ULong, 
    var `maxScwSignatures`: ULong, 
    var `maxIdentityEntries`: ULong, 
    var `maxUpdateFramesPerSecond`: UInt, 
    var `maxUpdateBurst`: UInt, 
    var `maxPingFramesPerSecond`: UInt, 
    var `maxPingBurst`: UInt
) {
    companion object
}
