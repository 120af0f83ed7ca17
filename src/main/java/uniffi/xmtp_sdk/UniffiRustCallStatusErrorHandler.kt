/*
 * Turns the error buffer of a status with code 1 into the exception the call throws. Each error
 * type's companion implements it; UniffiNullRustCallStatusErrorHandler serves calls that declare
 * no error, for which code 1 is itself unexpected.
 */
package uniffi.xmtp_sdk

interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(error_buf: RustBuffer.ByValue): E;
}

/**
 * Frees the unexpected error buffer and reports it as an InternalException.
 */
object UniffiNullRustCallStatusErrorHandler: UniffiRustCallStatusErrorHandler<InternalException> {
    override fun lift(error_buf: RustBuffer.ByValue): InternalException {
        RustBuffer.free(error_buf)
        return InternalException("Unexpected CALL_ERROR")
    }
}
