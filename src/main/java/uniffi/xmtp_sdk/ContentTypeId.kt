/*
 * Plain ContentTypeId record with 4 fields (authorityId, typeId, versionMajor, versionMinor),
 * declared in the order FfiConverterTypeContentTypeId reads and writes them.
 */
package uniffi.xmtp_sdk

data class ContentTypeId (
    var `authorityId`: String, 
    var `typeId`: String, 
    var `versionMajor`: UInt, 
    var `versionMinor`: UInt
) {
    companion object
}
