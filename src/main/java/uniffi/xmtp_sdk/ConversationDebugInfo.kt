/*
 * Plain ConversationDebugInfo record with 7 fields (epoch, maybeForked, forkDetails,
 * isCommitLogForked, localCommitLog, remoteCommitLog, cursor), declared in the order
 * FfiConverterTypeConversationDebugInfo reads and writes them.
 */
package uniffi.xmtp_sdk

data class ConversationDebugInfo (
    var `epoch`: ULong, 
    var `maybeForked`: Boolean, 
    var `forkDetails`: String, 
    var `isCommitLogForked`: Boolean? = null, 
    var `localCommitLog`: String, 
    var `remoteCommitLog`: String, 
    var `cursor`: List<ULong>
) {
    companion object
}
