/*
 * Sealed error raised by an event listener callback; its ErrorHandler companion lifts a native
 * error buffer into ListenerException through FfiConverterTypeListenerError.
 */
package uniffi.xmtp_sdk

sealed class ListenerException: kotlin.Exception() {
    
    class Failed : ListenerException() {
        override val message
            get() = ""
    }
    
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<ListenerException> {
        override fun lift(error_buf: RustBuffer.ByValue): ListenerException = FfiConverterTypeListenerError.lift(error_buf)
    }
}
