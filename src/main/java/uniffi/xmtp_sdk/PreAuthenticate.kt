/*
 * Declares a single suspending run method, called before the client authenticates.
 */
package uniffi.xmtp_sdk

/**
 * Hook run before the client authenticates.
 */
interface PreAuthenticate {
    
    @Throws(PreAuthenticateException::class)
    suspend fun `run`()
    
    companion object
}
