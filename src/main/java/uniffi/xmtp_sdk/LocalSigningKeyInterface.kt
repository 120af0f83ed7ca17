/*
 * Declares the LocalSigningKey operations: blocking byte and hex export, plus the suspend Signer
 * members identity, kind and sign.
 */
package uniffi.xmtp_sdk

@Suppress("UNUSED_PARAMETER")
interface LocalSigningKeyInterface: Signer {
    
    fun `toBytes`(): kotlin.ByteArray
    
    fun `toHex`(): kotlin.String
    
    override suspend fun `identity`(): PublicIdentity
    
    override suspend fun `kind`(): SignerKind
    
    override suspend fun `sign`(`request`: SigningRequest): Signature
    
    companion object
}
