/*
 * Describes an exported archive: the kinds of data it holds, when it was exported and the optional
 * time range it covers.
 */
package uniffi.xmtp_sdk

/** Metadata of a backup archive. */
data class ArchiveMetadata (
    var `elements`: List<ArchiveElement>, 
    var `exportedAt`: Timestamp, 
    var `start`: Timestamp? = null, 
    var `end`: Timestamp? = null
) {
    companion object
}
