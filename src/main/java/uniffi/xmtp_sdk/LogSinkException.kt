/*
 * Defines the error a sink call can fail with; Failed puts its reason into the exception message.
 */
package uniffi.xmtp_sdk

sealed class LogSinkException: Exception() {
    class Failed(val reason: kotlin.String) : LogSinkException() {
        override val message
            get() = "reason=${ reason }"
    }
    
    
    /**
     * Lifts a serialized error buffer into a LogSinkException, which is how LogSinkImpl.log
     * reports native failures.
     */
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<LogSinkException> {
        override fun lift(error_buf: RustBuffer.ByValue): LogSinkException = FfiConverterTypeLogSinkError.lift(error_buf)
    }

    
}
