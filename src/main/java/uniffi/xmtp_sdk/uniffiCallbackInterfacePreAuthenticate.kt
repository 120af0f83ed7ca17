/*
 * Lets Rust call a Kotlin PreAuthenticate implementation through a vtable of callbacks that
 * register installs. Objects are reached by Long handles in
 * FfiConverterTypePreAuthenticate.handleMap, which clone and free update. run starts the suspend
 * method on a coroutine and reports the outcome through the completion callback. It also hands
 * back a dropped callback, so Rust can cancel the coroutine.
 */
package uniffi.xmtp_sdk

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal object uniffiCallbackInterfacePreAuthenticate {
    internal object uniffiClone: UniffiCallbackInterfaceClone {
        @Throws(InternalException::class) override fun callback(`handle`: Long) = FfiConverterTypePreAuthenticate.handleMap.clone(`handle`)
    }

    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(`handle`: Long) { FfiConverterTypePreAuthenticate.handleMap.remove(`handle`) }
    }

    internal object run: UniffiCallbackInterfacePreAuthenticateMethod0 {
        /**
         * Returns at once. The result arrives later through uniffiFutureCallback, which gets
         * uniffiCallbackData back unchanged.
         */
        override fun callback(`uniffiHandle`: Long, `uniffiFutureCallback`: UniffiForeignFutureCompleteVoid, `uniffiCallbackData`: Long, `uniffiOutDroppedCallback`: UniffiForeignFutureDroppedCallbackStruct) {
            val uniffiObj = FfiConverterTypePreAuthenticate.handleMap.get(uniffiHandle)
            val makeCall: suspend () -> Unit = {
                uniffiObj.`run`()
            }

            val uniffiHandleSuccess = { _: Unit ->
                val uniffiResult = UniffiForeignFutureResultVoid.UniffiByValue(
                    UniffiRustCallStatus.ByValue(),
                )
                uniffiResult.write()
                uniffiFutureCallback.callback(uniffiCallbackData, uniffiResult)
            }

            val uniffiHandleError = { callStatus: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(uniffiCallbackData, UniffiForeignFutureResultVoid.UniffiByValue(callStatus))
            }

            val uniffiJob = GlobalScope.launch {
                try {
                    makeCall()
                } catch(e: PreAuthenticateException) {
                    uniffiHandleError(UniffiRustCallStatus.create(1.toByte(), FfiConverterTypePreAuthenticateError.lower(e)))
                    // Returning here skips the success report, so Rust receives exactly one
                    // completion.
                    return@launch
                } catch(e: Throwable) {
                    // Any other Throwable becomes status 2 carrying only its toString text. A
                    // PreAuthenticateException uses status 1 with the lowered error.
                    uniffiHandleError(UniffiRustCallStatus.create(2.toByte(), FfiConverterString.lower(e.toString())))
                    return@launch
                }
                uniffiHandleSuccess(Unit)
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
    internal var vtable = UniffiVTableCallbackInterfacePreAuthenticate.UniffiByValue(
         uniffiFree,
         uniffiClone,
        run,
    )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_xmtp_sdk_fn_init_callback_vtable_preauthenticate(vtable)
    }
}
