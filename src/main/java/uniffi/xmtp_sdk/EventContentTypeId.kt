/*
 * Plain EventContentTypeId record with 3 fields (authorityId, typeId, versionMajor), declared in
 * the order FfiConverterTypeEventContentTypeId reads and writes them.
 */
package uniffi.xmtp_sdk

data class EventContentTypeId (
    var `authorityId`: String, 
    var `typeId`: String, 
    var `versionMajor`: UInt
) {
    companion object
}
