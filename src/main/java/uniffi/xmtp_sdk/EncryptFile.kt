/*
 * Top-level wrapper of the native function that encrypts the file at input into output and returns
 * the keys and digest needed to send it as a remote attachment.
 */
package uniffi.xmtp_sdk

@Throws(XmtpException::class)
suspend fun encryptFile(input: String, output: String): EncryptionKeys =
    uniffiRustCallAsync(
        UniffiLib.uniffi_xmtp_sdk_fn_func_encrypt_file(FfiConverterString.lower(input), FfiConverterString.lower(output)),
        { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
        { FfiConverterTypeEncryptionKeys.lift(it) },
        XmtpException.ErrorHandler,
    )
