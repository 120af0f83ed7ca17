/*
 * Wraps a native signature request behind an opaque Long handle and exposes async calls that add a
 * signature, sign with a Signer, or fetch the text to be signed. Every call goes through
 * callWithHandle, which raises a shared call counter, passes a cloned handle to the native
 * function and lowers the counter afterward. The counter starts at 1 for the owner's reference, so
 * the native object is freed through the cleaner only once destroy or close has dropped that
 * reference and no call is in flight. The cleaner registration also frees it if the wrapper is
 * garbage collected.
 */
package uniffi.xmtp_sdk

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class SignatureRequest: Disposable, AutoCloseable, SignatureRequestInterface {

    @Suppress("UNUSED_PARAMETER")
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The clean action captures only the handle, not this, so the registration does not keep
        // the wrapper reachable.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // Handle 0 marks a NoHandle object: cleanup is skipped and uniffiCloneHandle throws on any
        // call.
        this.handle = 0L
        this.cleanable = null
    }

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Starts at 1 for the owner's reference and reaches 0 only when freed. With one call in flight
     * it is 2; destroy lowers it to 1, and the call's finally lowers it to 0 and runs clean.
     */
    private val callCounter: AtomicLong = AtomicLong(1L)
    
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refuses to increment so that c + 1 cannot wrap to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!this.callCounter.compareAndSet(c, c + 1L))
        try {
            // The counter is held only while block runs, so for the async methods it covers
            // creating the native future, not awaiting it.
            return block(this.uniffiCloneHandle())
        } finally {
            // Decrement the call counter, destroying the object if there are no other outstanding calls.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    override fun destroy() {
        // Decrement the call counter once, destroying the object if there are no other outstanding calls.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    /** True if this object has already been destroyed, otherwise false. */
    val uniffiIsDestroyed: Boolean
        get() = this.wasDestroyed.get()

    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            // NoHandle objects never had a native object, so there is nothing to free.
            if (handle == 0L) {
                return
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_xmtp_sdk_fn_free_signaturerequest(handle, status)
            // Surfaces any failure status from the free call as an exception.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_xmtp_sdk_fn_clone_signaturerequest(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    

    
    /**
     * Uses the void poll, complete and free variants, lifts the result to Unit and converts native
     * errors to XmtpException through its ErrorHandler.
     */
    @Throws(XmtpException::class) override suspend fun `addSignature`(`signature`: Signature) {
        
    return uniffiRustCallAsync(
        callWithHandle { thisHandle ->
            UniffiLib.uniffi_xmtp_sdk_fn_method_signaturerequest_add_signature(
                thisHandle,
                FfiConverterTypeSignature.lower(`signature`),
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_void(future) },
        // lift function
        { Unit },
        
        // Error FFI converter
        XmtpException.ErrorHandler,
        )
    }
    
    @Throws(XmtpException::class) override suspend fun `sign`(`signer`: Signer) {
        
    return uniffiRustCallAsync(
        callWithHandle { thisHandle ->
            UniffiLib.uniffi_xmtp_sdk_fn_method_signaturerequest_sign(
                thisHandle,
                FfiConverterTypeSigner.lower(`signer`),
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_void(future) },
        // lift function
        { Unit },
        
        // Error FFI converter
        XmtpException.ErrorHandler,
        )
    }
    
    /**
     * Uses the rust_buffer future variants and lifts the buffer into a String. The null error
     * handler means no typed error is lifted from a failed status.
     */
    override suspend fun `signatureText`(): kotlin.String {
        
    return uniffiRustCallAsync(
        callWithHandle { thisHandle ->
            UniffiLib.uniffi_xmtp_sdk_fn_method_signaturerequest_signature_text(
                thisHandle,
                
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterString.lift(it) },
        
        // Error FFI converter
        UniffiNullRustCallStatusErrorHandler,
        )
    }
    
    
    companion object
    
}
