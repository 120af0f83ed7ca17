/*
 * Async contract for a signer: report its identity and kind, and turn a SigningRequest into a
 * Signature.
 */
package uniffi.xmtp_sdk

interface Signer {

    
    @Throws(XmtpException::class)
    suspend fun `identity`(): Ident
    
    @Throws(XmtpException::class)
    suspend fun `kind`(): SignerKind
    
    @Throws(XmtpException::class)
    suspend fun `sign`(`request`: SigningRequest): Signature
    
    
    companion object {}
    
}
