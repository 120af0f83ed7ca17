/*
 * Sealed signer error; its ErrorHandler companion lifts a native error buffer into SignerException
 * through FfiConverterTypeSignerError.
 */
package uniffi.xmtp_sdk

sealed class SignerException: kotlin.Exception() {
    
    class Failed : SignerException() {
        override val message
            get() = ""
    }
    
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<SignerException> {
        override fun lift(error_buf: RustBuffer.ByValue): SignerException = FfiConverterTypeSignerError.lift(error_buf)
    }

    
}
