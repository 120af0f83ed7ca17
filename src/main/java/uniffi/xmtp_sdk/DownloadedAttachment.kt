/*
 * Plain DownloadedAttachment record with 3 fields (path, mimeType, filename), declared in the order
 * FfiConverterTypeDownloadedAttachment reads and writes them.
 */
package uniffi.xmtp_sdk

data class DownloadedAttachment (
    var `path`: String, 
    var `mimeType`: String? = null, 
    var `filename`: String? = null
) {
    companion object
}
