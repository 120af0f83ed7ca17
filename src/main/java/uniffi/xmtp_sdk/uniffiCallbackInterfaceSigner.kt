/*
 * Lets Rust code call into a Kotlin signer object through a table of callbacks. Each nested object
 * fills one slot of that table and resolves the handle Rust passes in through
 * FfiConverterTypeSigner.handleMap. The three signer methods all follow one pattern: they launch a
 * coroutine that runs the call, then report either the lowered return value or an error status
 * through the future-complete callback, along with the callback data Rust supplied. Each launched
 * job is stored in uniffiForeignFutureHandleMap, and its key goes back through the out-parameter
 * so Rust can signal a dropped future. register must hand vtable to the library before Rust can
 * invoke any slot.
 */
package uniffi.xmtp_sdk

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE", "LocalVariableName", "WeakerAccess")
internal object uniffiCallbackInterfaceSigner {
    /**
     * Rust calls this when it releases a handle, and the handle's entry is then removed from the
     * shared map.
     */
    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeSigner.handleMap.remove(handle)
        }
    }

    /**
     * Rust asks for another handle to the same entry, and the value from the map's clone is
     * returned unchanged.
     */
    internal object uniffiClone : UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            return FfiConverterTypeSigner.handleMap.clone(handle)
        }
    }

    internal object identity : UniffiCallbackInterfaceSignerMethod0 {
        override fun callback(
            uniffiHandle: Long,
            uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
            uniffiCallbackData: Long,
            uniffiOutDroppedCallback: UniffiForeignFutureDroppedCallbackStruct,
        ) {
            // The lookup runs synchronously before any coroutine starts, so if it fails, the
            // failure is thrown from this callback and does not become an error status.
            val uniffiObj =
                FfiConverterTypeSigner.handleMap.get(uniffiHandle)
            // Putting the call in a suspend lambda lets it run inside the coroutine, where the
            // surrounding try can catch its exceptions.
            val makeCall = suspend {
                uniffiObj.identity()
            }
            // On success, the value is lowered into a buffer and paired with a default call
            // status; write() copies the JNA struct fields to native memory before the struct
            // crosses to Rust.
            val handleSuccess = { returnValue: PublicIdentity ->
                val uniffiResult =
                    UniffiForeignFutureResultRustBuffer.UniffiByValue(
                        FfiConverterTypePublicIdentity.lower(returnValue),
                        UniffiRustCallStatus.ByValue(),
                    )
                uniffiResult.write()
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    uniffiResult,
                )
            }
            // On failure, an empty RustBuffer takes the place of a return value, so callStatus
            // alone carries the outcome.
            val handleError = { callStatus: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultRustBuffer.UniffiByValue(
                        RustBuffer.ByValue(),
                        callStatus,
                    ),
                )
            }
            // Signer errors are lowered with status 1, any other failure is passed on as its text with status 2
            val job =
                GlobalScope.launch {
                    val returnValue =
                        try {
                            // Throwable is caught here, not just Exception, so every failure
                            // reaches Rust as some status rather than escaping the coroutine.
                            makeCall()
                        } catch (e: Throwable) {
                            if (e is SignerException) {
                                // For example, a SignerException becomes status 1 with its payload
                                // lowered by FfiConverterTypeSignerError, while an
                                // IllegalStateException becomes status 2 with its toString text.
                                handleError(UniffiRustCallStatus.create(1.toByte(), FfiConverterTypeSignerError.lower(e)))
                            } else {
                                handleError(UniffiRustCallStatus.create(2.toByte(), FfiConverterString.lower(e.toString())))
                            }
                            // Leaving the coroutine here skips handleSuccess, so for one call only
                            // one of the two handlers runs.
                            return@launch
                        }
                    handleSuccess(returnValue)
                }
            val result =
                uniffiForeignFutureHandleMap.insert(job)
            // The out struct is filled before this callback returns, which gives Rust the job's
            // key and the drop handler it will later call with that key.
            uniffiOutDroppedCallback.uniffiSetValue(
                UniffiForeignFutureDroppedCallbackStruct(result, uniffiForeignFutureDroppedCallbackImpl),
            )
        }
    }

    /**
     * Follows the same flow as identity, except that the result is a SignerKind lowered by
     * FfiConverterTypeSignerKind.
     */
    internal object kind : UniffiCallbackInterfaceSignerMethod1 {
        override fun callback(
            uniffiHandle: Long,
            uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
            uniffiCallbackData: Long,
            uniffiOutDroppedCallback: UniffiForeignFutureDroppedCallbackStruct,
        ) {
            val uniffiObj =
                FfiConverterTypeSigner.handleMap.get(uniffiHandle)
            val makeCall = suspend {
                // The return value is not checked before lowering, so whatever kind the object
                // reports is passed through as is.
                uniffiObj.kind()
            }
            val handleSuccess = { returnValue: SignerKind ->
                val uniffiResult =
                    UniffiForeignFutureResultRustBuffer.UniffiByValue(
                        FfiConverterTypeSignerKind.lower(returnValue),
                        UniffiRustCallStatus.ByValue(),
                    )
                uniffiResult.write()
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    uniffiResult,
                )
            }
            val handleError = { callStatus: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultRustBuffer.UniffiByValue(
                        RustBuffer.ByValue(),
                        callStatus,
                    ),
                )
            }
            // Signer errors are lowered with status 1, any other failure is passed on as its text with status 2
            val job =
                GlobalScope.launch {
                    val returnValue =
                        try {
                            makeCall()
                        } catch (e: Throwable) {
                            if (e is SignerException) {
                                handleError(UniffiRustCallStatus.create(1.toByte(), FfiConverterTypeSignerError.lower(e)))
                            } else {
                                handleError(UniffiRustCallStatus.create(2.toByte(), FfiConverterString.lower(e.toString())))
                            }
                            return@launch
                        }
                    handleSuccess(returnValue)
                }
            val result =
                uniffiForeignFutureHandleMap.insert(job)
            uniffiOutDroppedCallback.uniffiSetValue(
                UniffiForeignFutureDroppedCallbackStruct(result, uniffiForeignFutureDroppedCallbackImpl),
            )
        }
    }

    /**
     * Besides the handle, this slot also receives the signing request as a RustBuffer.
     */
    internal object sign : UniffiCallbackInterfaceSignerMethod2 {
        override fun callback(
            uniffiHandle: Long,
            `request`: RustBuffer.ByValue,
            uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
            uniffiCallbackData: Long,
            uniffiOutDroppedCallback: UniffiForeignFutureDroppedCallbackStruct,
        ) {
            val uniffiObj =
                FfiConverterTypeSigner.handleMap.get(uniffiHandle)
            val makeCall = suspend {
                // The request is lifted inside the suspend lambda, so a failure while lifting it
                // goes through the same catch as the signer call itself.
                uniffiObj.sign(
                    FfiConverterTypeSigningRequest.lift(`request`),
                )
            }
            // The Signature is lowered by FfiConverterTypeSignature, and the result is completed
            // through the same future callback as the other methods.
            val handleSuccess = { returnValue: Signature ->
                val uniffiResult =
                    UniffiForeignFutureResultRustBuffer.UniffiByValue(
                        FfiConverterTypeSignature.lower(returnValue),
                        UniffiRustCallStatus.ByValue(),
                    )
                uniffiResult.write()
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    uniffiResult,
                )
            }
            val handleError = { callStatus: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultRustBuffer.UniffiByValue(
                        RustBuffer.ByValue(),
                        callStatus,
                    ),
                )
            }
            // Signer errors are lowered with status 1, any other failure is passed on as its text with status 2
            val job =
                GlobalScope.launch {
                    val returnValue =
                        try {
                            makeCall()
                        } catch (e: Throwable) {
                            if (e is SignerException) {
                                handleError(UniffiRustCallStatus.create(1.toByte(), FfiConverterTypeSignerError.lower(e)))
                            } else {
                                handleError(UniffiRustCallStatus.create(2.toByte(), FfiConverterString.lower(e.toString())))
                            }
                            return@launch
                        }
                    handleSuccess(returnValue)
                }
            val result =
                uniffiForeignFutureHandleMap.insert(job)
            uniffiOutDroppedCallback.uniffiSetValue(
                UniffiForeignFutureDroppedCallbackStruct(result, uniffiForeignFutureDroppedCallbackImpl),
            )
        }
    }

    /**
     * The argument order fixes the layout of the struct passed by value: free, clone, then
     * identity, kind and sign.
     */
    internal var vtable: UniffiVTableCallbackInterfaceSigner.UniffiByValue =
        UniffiVTableCallbackInterfaceSigner.UniffiByValue(
            uniffiFree,
            uniffiClone,
            identity,
            kind,
            sign,
        )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        // This must run before Rust invokes any signer callback, because until then the library
        // has no table to call through.
        lib.uniffi_xmtp_sdk_fn_init_callback_vtable_signer(vtable)
    }
}
