/*
 * Plain DisappearingSettings record with 2 fields (from, retentionNs), declared in the order
 * FfiConverterTypeDisappearingSettings reads and writes them.
 */
package uniffi.xmtp_sdk

data class DisappearingSettings (
    var `from`: Timestamp, 
    var `retentionNs`: Long
) {
    companion object
}
