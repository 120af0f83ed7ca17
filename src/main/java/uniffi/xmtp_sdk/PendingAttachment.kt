/*
 * Wraps a native pending-attachment handle so Kotlin code can read its local path, status and
 * remote descriptor, and start its upload. Every method goes through callWithHandle, which raises
 * a shared call counter, hands a cloned handle to the native function and lowers the counter
 * afterwards. The counter starts at 1 for the object's own share. Destroy or close removes that
 * share once, and whichever decrement reaches zero runs the cleaner that frees the native handle.
 * Calls made after that throw IllegalStateException.
 */
package uniffi.xmtp_sdk

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class PendingAttachment: Disposable, AutoCloseable, PendingAttachmentInterface
 {

    @Suppress("UNUSED_PARAMETER")
    /**
     * @suppress
     */
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The returned cleanable is what destroy and callWithHandle invoke when the counter hits
        // zero, running UniffiCleanAction on this handle.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * @suppress
     */
    constructor(noHandle: NoHandle) {
        // A zero handle marks an object with no native side: there is nothing to clean, and
        // uniffiCloneHandle rejects it.
        this.handle = 0
        this.cleanable = null
    }

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Starts at 1 for the object's own share and gains one per in-flight call; zero means the
    // handle has been released.
    private val callCounter: AtomicLong = AtomicLong(1)

    // callWithHandle guards only the call that creates the future; the future is then polled,
    // completed and freed with the rust_buffer functions, and its buffer is lifted to a String.
    open override suspend fun `localPath`(): String {
        return uniffiRustCallAsync(
        callWithHandle { uniffiHandle ->
            UniffiLib.uniffi_xmtp_sdk_fn_method_pendingattachment_local_path(
                uniffiHandle)
        },
        { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterString.lift(it) },
        // Error FFI converter
        XmtpException.ErrorHandler,
    )
    }
    
    // Same future flow as localPath, with the buffer lifted into a PendingAttachmentStatus.
    open override suspend fun `status`(): PendingAttachmentStatus {
        return uniffiRustCallAsync(
        callWithHandle { uniffiHandle ->
            UniffiLib.uniffi_xmtp_sdk_fn_method_pendingattachment_status(
                uniffiHandle)
        },
        { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypePendingAttachmentStatus.lift(it) },
        // Error FFI converter
        XmtpException.ErrorHandler,
    )
    }
    
    // Uses the void future functions and lifts to Unit, so it returns once the upload future
    // completes, or throws through XmtpException.ErrorHandler.
    open override suspend fun `upload`() {
        return uniffiRustCallAsync(
        callWithHandle { uniffiHandle ->
            UniffiLib.uniffi_xmtp_sdk_fn_method_pendingattachment_upload(
                uniffiHandle)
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
    
    // Blocking call, unlike the other methods, whose returned buffer is lifted into a
    // RemoteAttachment.
    @Throws(kotlin.Exception::class)override fun `remoteAttachment`(): RemoteAttachment {
            return FfiConverterTypeRemoteAttachment.lift(
    callWithHandle {
        uniffiRustCall() { _status ->
    UniffiLib.uniffi_xmtp_sdk_fn_method_pendingattachment_remote_attachment(
        it,
        _status)
}
    }
    )
    }
    


    
    
                // Synchronized so that concurrent close calls are serialized; repeat calls still
                // do nothing because destroy checks wasDestroyed.
                @Synchronized
                override fun close() {
                    this.destroy()
                }
            

    
    override fun destroy() {
        // Only the first destroy or close passes this check, so the initial share of 1 is removed
        // exactly once.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            val refcnt = callCounter.decrementAndGet()

            // This decrement always matches the initial count of 1 given at creation time.
            if (refcnt == 0L) {
                // With no call in flight the count is now 0 and the handle is freed here. For
                // example, with two calls running the counter is 3: destroy drops it to 2, and the
                // later call's finally reaches 0 and frees it.
                cleanable?.clean()
            }
        }
    }
    
    // True once destroy has run, even while in-flight calls still keep the native handle alive.
    val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.get()

                internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
                    // Check and increment the call counter, to keep the object alive.
                    // This needs a compare-and-set retry loop in case of concurrent updates.
                    do {
                        // For example, a counter of 1 rises to 2 during a call and falls back to
                        // 1; after destroy it reads 0 and the next call throws.
                        val c = this.callCounter.get()
                        if (c == 0L) {
                            throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
                        }
                        // Refusing at Long.MAX_VALUE keeps c + 1 from wrapping to a negative
                        // count.
                        if (c == Long.MAX_VALUE) {
                            throw IllegalStateException("${this::class.simpleName} call counter would overflow")
                        }
                    } while (! this.callCounter.compareAndSet(c, c + 1L))
                    // Now we can safely do the method call without the handle being freed concurrently.
                    try {
                        // The block receives a fresh clone rather than the stored handle, and if
                        // cloning throws, the finally still undoes the increment.
                        return block(this.uniffiCloneHandle())
                    } finally {
                        // This decrement always matches the increment we performed above.
                        if (this.callCounter.decrementAndGet() == 0L) {
                            cleanable?.clean()
                        }
                    }
                }
            

    
    
    
    fun uniffiCloneHandle(): Long {
        // Zero is the NoHandle marker, which has no native object to clone.
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_xmtp_sdk_fn_clone_pendingattachment(handle, status)
        }
    }

    companion object
    

    /**
     * @suppress
     */
    private class UniffiCleanAction(private val handle: Long): Runnable {
        override fun run() {
            if (handle == 0.toLong()) {
                // Fake object created with `NoHandle`, don't free it.
                return
            }

            // Releases the handle stored at construction through the native free function.
            uniffiRustCall { status ->
                UniffiLib.uniffi_xmtp_sdk_fn_free_pendingattachment(handle, status)
            }
        }
    }
}
