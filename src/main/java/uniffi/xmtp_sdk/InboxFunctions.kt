/*
 * Top-level wrappers of the client-independent identity functions the app uses: deriving the inbox
 * id of an identity and reading inbox states straight from a backend.
 */
package uniffi.xmtp_sdk

/** The inbox id that identity gets with nonce (null: the default nonce). */
@Throws(XmtpException::class)
fun generateInboxId(identity: PublicIdentity, nonce: ULong? = null): String =
    FfiConverterString.lift(
        uniffiRustCallWithError(XmtpException.ErrorHandler) { _status ->
            UniffiLib.uniffi_xmtp_sdk_fn_func_generate_inbox_id(
                FfiConverterTypePublicIdentity.lower(identity), FfiConverterOptionalULong.lower(nonce), _status,
            )
        },
    )

/** The states of the inboxes in ids, as the backend reports them. */
@Throws(XmtpException::class)
suspend fun inboxStatesWithBackend(backend: BackendSource, ids: List<String>): List<InboxState> =
    uniffiRustCallAsync(
        UniffiLib.uniffi_xmtp_sdk_fn_func_inbox_states_with_backend(
            FfiConverterTypeBackendSource.lower(backend), FfiConverterSequenceString.lower(ids),
        ),
        { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
        { FfiConverterSequenceTypeInboxState.lift(it) },
        XmtpException.ErrorHandler,
    )
