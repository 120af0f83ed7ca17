/*
 * Connects Kotlin EventListener objects to native code through a vtable of three callbacks: free,
 * clone and an async onEvent. Native code refers to each listener by a Long handle kept in
 * FfiConverterTypeEventListener.handleMap. onEvent looks up the listener and runs it in a
 * coroutine. It then reports the outcome through the supplied completion callback and hands back a
 * handle to that coroutine together with a dropped callback.
 */
package uniffi.xmtp_sdk

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// Callback Interface implementation for EventListener
@Suppress("UNUSED_PARAMETER")
internal object uniffiCallbackInterfaceEventListener {
    // Register the callback handler
    internal var vtable =
        UniffiVTableCallbackInterfaceEventListener.UniffiByValue(
            uniffiFree,
            uniffiClone,
            onEvent,
        )

    /**
     * Hands the vtable to the library, which calls into these objects through it.
     */
    internal fun register(lib: UniffiLib) {
        lib.uniffi_xmtp_sdk_fn_init_callback_vtable_eventlistener(vtable)
    }

    internal object onEvent : UniffiCallbackInterfaceEventListenerMethod0 {
        override fun callback(
            uniffiHandle: Long,
            event: RustBuffer.ByValue,
            uniffiFutureCallback: UniffiForeignFutureCompleteVoid,
            uniffiCallbackData: Long,
            uniffiOutDroppedCallback: UniffiForeignFutureDroppedCallbackStruct,
        ) {
            // The listener is looked up synchronously, before the coroutine starts.
            val uniffiObj = FfiConverterTypeEventListener.handleMap.get(uniffiHandle)
            val makeCall = suspend {
                uniffiObj.onEvent(
                    FfiConverterTypeClientEvent.lift(event),
                )
            }

            // On success an empty default call status is sent, and write() copies the struct
            // fields to native memory before the callback reads them.
            val handleSuccess = { returnValue: Unit ->
                val result = UniffiForeignFutureResultVoid.UniffiByValue(
                    UniffiRustCallStatus.ByValue(),
                )
                result.write()
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    result,
                )
            }

            val handleError = { status: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultVoid.UniffiByValue(
                        status,
                    ),
                )
            }

            val uniffiForeignFuture = GlobalScope.launch {
                // Only failures of the call itself are reported as errors; the success handler runs outside the try.
                val returnValue = try {
                    makeCall()
                } catch (e: Throwable) {
                    // ListenerException is lowered as a typed error with UNIFFI_CALL_ERROR. Any
                    // other Throwable, including coroutine cancellation, becomes
                    // UNIFFI_CALL_UNEXPECTED_ERROR carrying only its toString text.
                    if (e is ListenerException) {
                        handleError(UniffiRustCallStatus.create(
                            UNIFFI_CALL_ERROR,
                            FfiConverterTypeListenerError.lower(e),
                        ))
                    } else {
                        handleError(UniffiRustCallStatus.create(
                            UNIFFI_CALL_UNEXPECTED_ERROR,
                            FfiConverterString.lower(e.toString()),
                        ))
                    }
                    // Returning here keeps handleSuccess from also running, so each call reports
                    // exactly one outcome.
                    return@launch
                }
                handleSuccess(returnValue)
            }

            // The coroutine Job gets its own handle in a separate map, and the handle is paired
            // with uniffiForeignFutureDroppedCallbackImpl for native code.
            val uniffiHandle = uniffiForeignFutureHandleMap.insert(uniffiForeignFuture)
            uniffiOutDroppedCallback.uniffiSetValue(
                UniffiForeignFutureDroppedCallbackStruct(
                    uniffiHandle,
                    uniffiForeignFutureDroppedCallbackImpl,
                ),
            )
        }
    }

    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            // Removes only the given handle's entry.
            FfiConverterTypeEventListener.handleMap.remove(handle)
        }
    }

    internal object uniffiClone : UniffiCallbackInterfaceClone {
        @Throws(InternalException::class)
        override fun callback(handle: Long): Long {
            // Returns a further handle from the same map, which needs its own later free.
            return FfiConverterTypeEventListener.handleMap.clone(handle)
        }
    }
}
