/*
 * Collects the settings for an archive export: an optional time range, an optional element list
 * and a flag for excluding disappearing messages, which defaults to false.
 */
package uniffi.xmtp_sdk

/**
 * Backup options
 */
data class ArchiveOptions (
    /**
     * Start date
     */
    var `start`: Timestamp? = null, 
    /**
     * End date
     */
    var `end`: Timestamp? = null, 
    /**
     * Elements to include
     */
    var `elements`: kotlin.collections.List<ArchiveElement>? = null, 
    /**
     * Exclude disappearing messages
     */
    var `excludeDisappearingMessages`: kotlin.Boolean = false
) {
    

    @Suppress("UNCHECKED_CAST")
    companion object
}
