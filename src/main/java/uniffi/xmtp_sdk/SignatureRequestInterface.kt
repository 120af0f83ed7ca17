/*
 * Declares the async operations that SignatureRequest implements against the native object.
 */
package uniffi.xmtp_sdk

interface SignatureRequestInterface {

    
    @Throws(XmtpException::class) suspend fun `addSignature`(`signature`: Signature)
    
    @Throws(XmtpException::class) suspend fun `sign`(`signer`: Signer)
    
    suspend fun `signatureText`(): kotlin.String
    
    
    companion object {}
    
}
