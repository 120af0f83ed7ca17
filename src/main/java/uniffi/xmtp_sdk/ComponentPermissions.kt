/*
 * Plain ComponentPermissions record with 3 fields (insert, update, delete), declared in the order
 * FfiConverterTypeComponentPermissions reads and writes them.
 */
package uniffi.xmtp_sdk

data class ComponentPermissions (
    var `insert`: MetadataPolicy, 
    var `update`: MetadataPolicy, 
    var `delete`: MetadataPolicy
) {
    companion object
}
