/*
 * Declares a single suspending onEvent method that receives one ClientEvent per call.
 */
package uniffi.xmtp_sdk

/**
 * Listener that receives client events.
 */
interface EventListener {
    
    @Throws(ListenerException::class)
    suspend fun `onEvent`(`event`: ClientEvent)
    
    companion object
}
