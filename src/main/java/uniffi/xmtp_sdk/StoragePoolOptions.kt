/*
 * Plain StoragePoolOptions record with 2 fields (min, max), declared in the order
 * FfiConverterTypeStoragePoolOptions reads and writes them. Optional fields default to null and
 * flags to false, so callers name only what they set.
 */
package uniffi.xmtp_sdk

data class StoragePoolOptions (
    var `min`: UInt? = null, 
    var `max`: UInt? = null
) {
    companion object
}
