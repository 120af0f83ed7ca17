/*
 * Sealed error raised by a backend credential source callback; its ErrorHandler companion lifts a
 * native error buffer into CredentialException through FfiConverterTypeCredentialError.
 */
package uniffi.xmtp_sdk

sealed class CredentialException: kotlin.Exception() {
    
    class Failed : CredentialException() {
        override val message
            get() = ""
    }
    
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<CredentialException> {
        override fun lift(error_buf: RustBuffer.ByValue): CredentialException = FfiConverterTypeCredentialError.lift(error_buf)
    }
}
