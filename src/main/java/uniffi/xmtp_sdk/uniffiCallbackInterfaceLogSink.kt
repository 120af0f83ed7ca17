/*
 * Lets Rust call a Kotlin LogSink through a vtable of callbacks that register installs. Objects
 * are reached by Long handles in FfiConverterTypeLogSink.handleMap, which clone and free update.
 * log lifts the LogRecord, runs the suspend method on a coroutine and reports the outcome through
 * the Void completion callback. It also hands back a dropped callback, so Rust can cancel the
 * coroutine.
 */
package uniffi.xmtp_sdk

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal object uniffiCallbackInterfaceLogSink {
    internal object uniffiClone: UniffiCallbackInterfaceClone {
        @Throws(InternalException::class) override fun callback(`handle`: Long) = FfiConverterTypeLogSink.handleMap.clone(`handle`)
    }

    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(`handle`: Long) { FfiConverterTypeLogSink.handleMap.remove(`handle`) }
    }

    internal object log: UniffiCallbackInterfaceLogSinkMethod0 {
        /**
         * Returns at once. The result arrives later through uniffiFutureCallback, which gets
         * uniffiCallbackData back unchanged.
         */
        override fun callback(`uniffiHandle`: Long, `record`: RustBuffer.ByValue, `uniffiFutureCallback`: UniffiForeignFutureCompleteVoid, `uniffiCallbackData`: Long, `uniffiOutDroppedCallback`: UniffiForeignFutureDroppedCallbackStruct) {
            val uniffiObj = FfiConverterTypeLogSink.handleMap.get(uniffiHandle)
            val makeCall: suspend () -> Unit = {
                uniffiObj.`log`(
                    FfiConverterTypeLogRecord.lift(`record`),
                )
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
                } catch(e: LogSinkException) {
                    uniffiHandleError(UniffiRustCallStatus.create(UNIFFI_CALL_ERROR, FfiConverterTypeLogSinkError.lower(e)))
                    return@launch
                } catch(e: Throwable) {
                    // Any other Throwable becomes status 2 carrying only its toString text.
                    uniffiHandleError(UniffiRustCallStatus.create(UNIFFI_CALL_UNEXPECTED_ERROR, FfiConverterString.lower(e.toString())))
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
    internal var vtable = UniffiVTableCallbackInterfaceLogSink.UniffiByValue(
        uniffiFree,
        uniffiClone,
        log,
    )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_xmtp_sdk_fn_init_callback_vtable_logsink(vtable)
    }
}
