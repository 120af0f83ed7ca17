/*
 * Top-level wrappers of the client-independent native functions the app uses: reading a backend's
 * configuration and verifying an installation-key signature. SDKClient's companion exposes both.
 */
package uniffi.xmtp_sdk

/** Asks the backend described by backend for its configuration. */
@Throws(XmtpException::class)
suspend fun fetchServerConfiguration(backend: BackendOptions): ServerConfiguration =
    uniffiRustCallAsync(
        UniffiLib.uniffi_xmtp_sdk_fn_func_fetch_server_configuration(FfiConverterTypeBackendOptions.lower(backend)),
        { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
        { FfiConverterTypeServerConfiguration.lift(it) },
        XmtpException.ErrorHandler,
    )

/** Whether signature is a valid signature of text by the installation public key publicKey. */
@Throws(XmtpException::class)
suspend fun verifySignedWithPublicKey(text: String, signature: ByteArray, publicKey: ByteArray): Boolean =
    uniffiRustCallAsync(
        UniffiLib.uniffi_xmtp_sdk_fn_func_verify_signed_with_public_key(
            FfiConverterString.lower(text), FfiConverterByteArray.lower(signature), FfiConverterByteArray.lower(publicKey),
        ),
        { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_i8(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_i8(future, continuation) },
        { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_i8(future) },
        { FfiConverterBoolean.lift(it) },
        XmtpException.ErrorHandler,
    )
