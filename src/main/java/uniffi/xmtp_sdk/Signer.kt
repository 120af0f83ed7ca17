/*
 * Async contract for a signer: report its identity and kind, and turn a SigningRequest into
 * signature bytes.
 */
package uniffi.xmtp_sdk

interface Signer {

    
    @Throws(XmtpException::class)
    suspend fun `identity`(): Ident
    
    @Throws(XmtpException::class)
    suspend fun `kind`(): SignerKind
    
    @Throws(XmtpException::class)
    suspend fun `sign`(`request`: SigningRequest): ByteArray
    
    
    companion object {}
    
}
