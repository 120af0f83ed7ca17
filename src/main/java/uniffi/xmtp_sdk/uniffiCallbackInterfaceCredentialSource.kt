/*
 * Lets Rust call a Kotlin CredentialSource through a vtable of callbacks that register installs.
 * Objects are reached by Long handles in FfiConverterTypeCredentialSource.handleMap, which clone
 * and free update. credential starts the suspend method on a coroutine and reports the lowered
 * Credential, or the error, through the RustBuffer completion callback. It also hands back a
 * dropped callback, so Rust can cancel the coroutine.
 */
package uniffi.xmtp_sdk

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal object uniffiCallbackInterfaceCredentialSource {
    internal object uniffiClone: UniffiCallbackInterfaceClone {
        @Throws(InternalException::class) override fun callback(`handle`: Long) = FfiConverterTypeCredentialSource.handleMap.clone(`handle`)
    }

    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(`handle`: Long) { FfiConverterTypeCredentialSource.handleMap.remove(`handle`) }
    }

    internal object credential: UniffiCallbackInterfaceCredentialSourceMethod0 {
        /**
         * Returns at once. The result arrives later through uniffiFutureCallback, which gets
         * uniffiCallbackData back unchanged.
         */
        override fun callback(`uniffiHandle`: Long, `uniffiFutureCallback`: UniffiForeignFutureCompleteRustBuffer, `uniffiCallbackData`: Long, `uniffiOutDroppedCallback`: UniffiForeignFutureDroppedCallbackStruct) {
            val uniffiObj = FfiConverterTypeCredentialSource.handleMap.get(uniffiHandle)
            val makeCall: suspend () -> Credential = {
                uniffiObj.`credential`()
            }

            val uniffiHandleSuccess = { returnValue: Credential ->
                val uniffiResult = UniffiForeignFutureResultRustBuffer.UniffiByValue(
                    FfiConverterTypeCredential.lower(returnValue),
                    UniffiRustCallStatus.ByValue(),
                )
                uniffiResult.write()
                uniffiFutureCallback.callback(uniffiCallbackData, uniffiResult)
            }

            // On failure an empty buffer stands in for the value; the status carries the outcome.
            val uniffiHandleError = { callStatus: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultRustBuffer.UniffiByValue(RustBuffer.ByValue(), callStatus),
                )
            }

            val uniffiJob = GlobalScope.launch {
                val returnValue = try {
                    makeCall()
                } catch(e: CredentialException) {
                    uniffiHandleError(UniffiRustCallStatus.create(UNIFFI_CALL_ERROR, FfiConverterTypeCredentialError.lower(e)))
                    return@launch
                } catch(e: Throwable) {
                    // Any other Throwable becomes status 2 carrying only its toString text.
                    uniffiHandleError(UniffiRustCallStatus.create(UNIFFI_CALL_UNEXPECTED_ERROR, FfiConverterString.lower(e.toString())))
                    return@launch
                }
                uniffiHandleSuccess(returnValue)
            }

            // Storing the job under a handle lets Rust's drop of the future cancel it through
            // uniffiForeignFutureDroppedCallbackImpl.
            val uniffiForeignFuture = UniffiForeignFutureDroppedCallbackStruct(
                uniffiForeignFutureHandleMap.insert(uniffiJob),
                uniffiForeignFutureDroppedCallbackImpl,
            )
            uniffiOutDroppedCallback.uniffiSetValue(uniffiForeignFuture)
        }
    }

    /**
     * The positional order fills the vtable slots, so reordering these arguments would swap the
     * callbacks.
     */
    internal var vtable = UniffiVTableCallbackInterfaceCredentialSource.UniffiByValue(
        uniffiFree,
        uniffiClone,
        credential,
    )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_xmtp_sdk_fn_init_callback_vtable_credentialsource(vtable)
    }
}
