/*
 * Declares suspending archive operations, each taking the key bytes for the encrypted archive.
 * Exports write to bytes or to a file path, shaped by ArchiveOptions; imports and metadata reads
 * take either bytes or a file path. Every result is typed kotlin.Any, so callers cast it to the
 * type they expect.
 */
package uniffi.xmtp_sdk

/**
 * Archive operations for creating and importing encrypted backups
 */
interface ArchivesInterface {
    
    /**
     * Export an archive to bytes
     */
    suspend fun `exportToBytes`(`keyBytes`: kotlin.ByteArray, `options`: ArchiveOptions): kotlin.Any
    
    /**
     * Export an archive
     */
    suspend fun `exportToFile`(`path`: kotlin.String, `keyBytes`: kotlin.ByteArray, `options`: ArchiveOptions): kotlin.Any
    
    /**
     * Import an encrypted archive from an array of bytes
     */
    suspend fun `importFromBytes`(`data`: kotlin.ByteArray, `keyBytes`: kotlin.ByteArray): kotlin.Any
    
    /**
     * Import an encrypted archive file
     */
    suspend fun `importFromFile`(`path`: kotlin.String, `keyBytes`: kotlin.ByteArray): kotlin.Any
    
    /**
     * Read metadata from an array of bytes
     */
    suspend fun `metadataFromBytes`(`data`: kotlin.ByteArray, `keyBytes`: kotlin.ByteArray): kotlin.Any
    
    /**
     * Read metadata from an archive file
     */
    suspend fun `metadataFromFile`(`path`: kotlin.String, `keyBytes`: kotlin.ByteArray): kotlin.Any
    
    companion object
}
