/*
 * Plain Installation record with 2 fields (id, createdAt), declared in the order
 * FfiConverterTypeInstallation reads and writes them.
 */
package uniffi.xmtp_sdk

data class Installation (
    var `id`: String, 
    var `createdAt`: Timestamp? = null
) {
    companion object
}
