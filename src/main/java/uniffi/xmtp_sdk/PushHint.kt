/*
 * Plain PushHint record with 2 fields (topic, sequenceId), declared in the order
 * FfiConverterTypePushHint reads and writes them.
 */
package uniffi.xmtp_sdk

data class PushHint (
    var `topic`: Topic, 
    var `sequenceId`: ULong
) {
    companion object
}
