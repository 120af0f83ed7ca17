/*
 * Declares a single suspending credential method that yields the current backend Credential.
 */
package uniffi.xmtp_sdk

/**
 * Source of backend credentials, asked again whenever a fresh credential is needed.
 */
interface CredentialSource {
    
    @Throws(CredentialException::class)
    suspend fun `credential`(): Credential
    
    companion object
}
