/*
 * Plain StorageOptions record with 5 fields (location, label, encryptionKey, pool,
 * singleConnection), declared in the order FfiConverterTypeStorageOptions reads and writes them.
 * Optional fields default to null and flags to false, so callers name only what they set.
 */
package uniffi.xmtp_sdk

data class StorageOptions (
    var `location`: StorageLocation, 
    var `label`: String? = null, 
    var `encryptionKey`: ByteArray? = null, 
    var `pool`: StoragePoolOptions? = null, 
    var `singleConnection`: Boolean = false
) {
    companion object
}
