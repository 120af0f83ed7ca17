/*
 * Plain PrepareMigrationArchiveArgs record with 4 fields (databasePath, databaseKey, archiveKey,
 * outputPath), declared in the order FfiConverterTypePrepareMigrationArchiveArgs reads and writes
 * them. Optional fields default to null and flags to false, so callers name only what they set.
 */
package uniffi.xmtp_sdk

data class PrepareMigrationArchiveArgs (
    var `databasePath`: String, 
    var `databaseKey`: ByteArray? = null, 
    var `archiveKey`: ByteArray, 
    var `outputPath`: String
) {
    companion object
}
