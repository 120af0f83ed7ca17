/*
 * Declares a single suspending log method that takes one LogRecord per call.
 */
package uniffi.xmtp_sdk

/**
 * Sink that receives log records.
 */
interface LogSink {
    
    suspend fun `log`(`record`: LogRecord)
    
    companion object
}
