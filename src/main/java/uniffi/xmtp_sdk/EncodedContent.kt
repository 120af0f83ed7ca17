/*
 * Plain EncodedContent record with 4 fields (type, parameters, fallback, content), declared in the
 * order FfiConverterTypeEncodedContent reads and writes them.
 */
package uniffi.xmtp_sdk

data class EncodedContent (
    var `type`: ContentTypeId, 
    var `parameters`: Map<String, String>, 
    var `fallback`: String? = null, 
    var `content`: ByteArray
) {
    companion object
}
