/*
 * Closed set of StorageLocation variants. The wire tag of each variant (1-based, as
 * FfiConverterTypeStorageLocation numbers them) is: 1=Default, 2=InMemory, 3=Directory, 4=Explicit.
 */
package uniffi.xmtp_sdk

sealed class StorageLocation {
    object Default : StorageLocation()

    object InMemory : StorageLocation()

    data class Directory(
        val `directory`: kotlin.String
    ) : StorageLocation() {
        companion object
    }

    data class Explicit(
        val `dbPath`: kotlin.String, 
        val `attachmentsDir`: kotlin.String
    ) : StorageLocation() {
        companion object
    }

    companion object
}
