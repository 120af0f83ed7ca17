/*
 * Wraps a native signing key reached through an opaque handle. It exposes byte and hex export,
 * plus suspend calls for identity, kind and signing. A reference counter that starts at 1 keeps
 * the handle alive: each method goes through callWithHandle, which raises the counter, hands a
 * cloned handle to the native call and lowers the counter afterwards, while destroy drops the
 * initial count. Whichever decrement reaches zero runs the registered cleaner, which frees the
 * native object. Instances come from the suspend factories fromBytes and fromHex.
 */
package uniffi.xmtp_sdk

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class LocalSigningKey: Disposable, AutoCloseable, LocalSigningKeyInterface {

    @Suppress("UNUSED_PARAMETER")
    /**
     * @suppress
     * This constructor is meant for internal use only.
     * Use the companion object methods instead to construct instances of this type.
     */
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // Registering with the cleaner lets the native free also run if the object is collected
        // without close; the clean action holds only the handle, not this object.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * @suppress
     */
    constructor(noHandle: NoHandle) {
        // A zero handle marks an object with nothing native behind it: uniffiCloneHandle rejects
        // it, and the clean action returns without freeing.
        this.handle = 0
        this.cleanable = null
    }

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Starts at 1 for the reference held until destroy, and reaches 0 only after destroy and every
     * in-flight call have each decremented it.
     */
    private val callCounter: AtomicLong = AtomicLong(1)

    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // cleanable is null for NoHandle objects, so nothing is cleaned for them.
                cleanable?.clean()
            }
        }
    }

    /**
     * close only delegates to destroy, so the object can be used with use { }; repeated calls are
     * harmless because destroy acts only on its first call.
     */
    @Synchronized
    override fun close() {
        this.destroy()
    }

    /**
     * Example trace: the counter is 1, a call raises it to 2, and the block runs. If destroy runs
     * meanwhile, it lowers the count to 1, and this finally block then lowers it to 0 and frees
     * the handle after the call rather than during it.
     */
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // A count of 0 means destroy has run and no call is pending, so the handle may already
            // be freed.
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block receives a fresh clone from uniffiCloneHandle, not the stored handle
            // itself.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    /**
     * Becomes true as soon as destroy or close has run, even while in-flight calls still keep the
     * handle alive.
     */
    val uniffiIsDestroyed: Boolean
        get() = this.wasDestroyed.get()





    companion object {
        // Suspends until the native constructor finishes; FfiConverterTypeLocalSigningKey lifts
        // the u64 the future yields into a new instance, and errors are raised through
        // XmtpException.ErrorHandler.
        suspend fun fromBytes(`key`: kotlin.ByteArray): LocalSigningKey  {
            return uniffiRustCallAsync(
                UniffiLib.uniffi_xmtp_sdk_fn_constructor_localsigningkey_from_bytes(
                    FfiConverterByteArray.lower(`key`),        
                ),
                { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_u64(future, callback, continuation) },
                { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_u64(future, continuation) },
                { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_u64(future) },
                // lift function
                { FfiConverterTypeLocalSigningKey.lift(it) },
                // Error FFI converter
                XmtpException.ErrorHandler,
            )
        }

        // Same path as fromBytes, but the key arrives as a string.
        suspend fun fromHex(`key`: kotlin.String): LocalSigningKey  {
            return uniffiRustCallAsync(
                UniffiLib.uniffi_xmtp_sdk_fn_constructor_localsigningkey_from_hex(
                    FfiConverterString.lower(`key`),        
                ),
                { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_u64(future, callback, continuation) },
                { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_u64(future, continuation) },
                { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_u64(future) },
                // lift function
                { FfiConverterTypeLocalSigningKey.lift(it) },
                // Error FFI converter
                XmtpException.ErrorHandler,
            )
        }

    }

    
    /**
     * A blocking native call; the returned buffer is lifted into a ByteArray.
     */
    override fun `toBytes`(): kotlin.ByteArray {
            return FfiConverterByteArray.lift(callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_xmtp_sdk_fn_method_localsigningkey_to_bytes(
        it,  _status)
}
    })
    }
    
    /**
     * A blocking native call whose result is lifted into a Kotlin String.
     */
    override fun `toHex`(): kotlin.String {
            return FfiConverterString.lift(callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_xmtp_sdk_fn_method_localsigningkey_to_hex(
        it,  _status)
}
    })
    }
    
    /**
     * callWithHandle covers only the creation of the native future, not its polling; the future
     * receives the cloned handle.
     */
    override suspend fun `identity`(): PublicIdentity  {
            return uniffiRustCallAsync(
        callWithHandle {
    UniffiLib.uniffi_xmtp_sdk_fn_method_localsigningkey_identity(
        it
    )
}
        ,
                { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
                { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
                { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
                // lift function
                { FfiConverterTypePublicIdentity.lift(it) },
                // Error FFI converter
                XmtpException.ErrorHandler,
            )
    }
    
    /**
     * Same async path as identity, lifting the result buffer into a SignerKind.
     */
    override suspend fun `kind`(): SignerKind  {
            return uniffiRustCallAsync(
        callWithHandle {
    UniffiLib.uniffi_xmtp_sdk_fn_method_localsigningkey_kind(
        it
    )
}
        ,
                { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
                { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
                { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
                // lift function
                { FfiConverterTypeSignerKind.lift(it) },
                // Error FFI converter
                XmtpException.ErrorHandler,
            )
    }
    
    /**
     * The request is lowered before the future is created, and the result buffer is lifted into a
     * Signature.
     */
    override suspend fun `sign`(`request`: SigningRequest): Signature  {
            return uniffiRustCallAsync(
        callWithHandle {
    UniffiLib.uniffi_xmtp_sdk_fn_method_localsigningkey_sign(
        it,
        FfiConverterTypeSigningRequest.lower(`request`),
    )
}
        ,
                { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
                { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
                { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
                // lift function
                { FfiConverterTypeSignature.lift(it) },
                // Error FFI converter
                XmtpException.ErrorHandler,
            )
    }
    

    

    
    
    /**
     * @suppress
     */
    fun uniffiCloneHandle(): Long {
        // A NoHandle instance has no native object to clone.
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_xmtp_sdk_fn_clone_localsigningkey(handle, status)
        }
    }

    
    /**
     * Frees the native object for the captured handle when the cleaner runs it.
     */
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0.toLong()) {
                // Nothing to free for an object without a handle
                return
            }
            uniffiRustCall { status ->
                UniffiLib.uniffi_xmtp_sdk_fn_free_localsigningkey(handle, status)
            }
        }
    }
    
}
