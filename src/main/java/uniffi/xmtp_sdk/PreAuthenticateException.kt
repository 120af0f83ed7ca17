/*
 * Sealed error raised by a pre-authentication hook callback; its ErrorHandler companion lifts a
 * native error buffer into PreAuthenticateException through FfiConverterTypePreAuthenticateError.
 */
package uniffi.xmtp_sdk

sealed class PreAuthenticateException: kotlin.Exception() {
    
    class Failed : PreAuthenticateException() {
        override val message
            get() = ""
    }
    
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<PreAuthenticateException> {
        override fun lift(error_buf: RustBuffer.ByValue): PreAuthenticateException = FfiConverterTypePreAuthenticateError.lift(error_buf)
    }
}
