/*
 * Plain MessageMetadataEntry record with 2 fields (sequenceId, createdAt), declared in the order
 * FfiConverterTypeMessageMetadataEntry reads and writes them.
 */
package uniffi.xmtp_sdk

data class MessageMetadataEntry (
    var `sequenceId`: ULong, 
    var `createdAt`: Timestamp
) {
    companion object
}
