/*
 * Mutable settings holder, with a nullable default interval and an initially empty WorkerInterval
 * list.
 */
package uniffi.xmtp_sdk

data class WorkerOptions (
    var `defaultIntervalNs`: ULong? = null, 
    var `intervals`: List<WorkerInterval> = listOf()
) {
    /**
     * An empty companion gives extension functions a WorkerOptions.Companion to attach to.
     */
    companion object
}
