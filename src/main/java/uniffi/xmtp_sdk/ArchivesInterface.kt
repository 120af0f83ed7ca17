/*
 * Declares suspending archive operations, each taking the key bytes for the encrypted archive.
 * Exports write to bytes or to a file path, shaped by ArchiveOptions; imports and metadata reads
 * take either bytes or a file path. Exports to bytes return the bytes, other exports and metadata
 * reads return ArchiveMetadata, and imports return nothing.
 */
package uniffi.xmtp_sdk

/**
 * Archive operations for creating and importing encrypted backups
 */
interface ArchivesInterface {
    
    /**
     * Export an archive to bytes
     */
    suspend fun `exportToBytes`(`keyBytes`: kotlin.ByteArray, `options`: ArchiveOptions?): kotlin.ByteArray
    
    /**
     * Export an archive
     */
    suspend fun `exportToFile`(`path`: kotlin.String, `keyBytes`: kotlin.ByteArray, `options`: ArchiveOptions?): ArchiveMetadata
    
    /**
     * Import an encrypted archive from an array of bytes
     */
    suspend fun `importFromBytes`(`data`: kotlin.ByteArray, `keyBytes`: kotlin.ByteArray)
    
    /**
     * Import an encrypted archive file
     */
    suspend fun `importFromFile`(`path`: kotlin.String, `keyBytes`: kotlin.ByteArray)
    
    /**
     * Read metadata from an array of bytes
     */
    suspend fun `metadataFromBytes`(`data`: kotlin.ByteArray, `keyBytes`: kotlin.ByteArray): ArchiveMetadata
    
    /**
     * Read metadata from an archive file
     */
    suspend fun `metadataFromFile`(`path`: kotlin.String, `keyBytes`: kotlin.ByteArray): ArchiveMetadata
    
    companion object
}
