/*
 * Wraps a native Rust attachments object behind a Long handle and exposes its operations as Kotlin
 * methods. Each method lowers its arguments, calls the matching native function, then lifts the
 * result back into Kotlin types; most start a Rust future that uniffiRustCallAsync polls,
 * completes and frees. Lifetime is tracked by a count in callCounter that starts at 1. Each call
 * raises it while the native entry runs, destroy or close drops the creation reference once, and
 * whichever decrement reaches zero runs the registered cleanup that frees the native object.
 */
package uniffi.xmtp_sdk

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class Attachments: Disposable, AutoCloseable, AttachmentsInterface {
    

    /**
     * The Cleanable registered here wraps a UniffiCleanAction that holds only the raw handle.
     * destroy and callWithHandle invoke it once the count reaches zero. withHandle serves only to
     * pick this overload.
     */
    internal constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * This constructor can be used to instantiate a fake object.
     * 
     * @param noHandle Placeholder value so we can have a constructor separate from the default, handle-based one.
     * 
     * **WARNING: Any object instantiated with this constructor cannot be passed to an actual Rust-backed object.**
     * Since there isn't a backing [Handle] the FFI lower functions will crash.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // Zero is the sentinel that UniffiCleanAction and uniffiCloneHandle test for. The null
        // cleanable turns every cleanable?.clean() call into a no-op.
        this.handle = 0
        this.cleanable = null
    }

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Holds the creation reference plus one per call in progress. For example, 1 means idle, 3
     * means two concurrent calls, and 0 means the object has been freed and no further calls are
     * accepted.
     */
    private val callCounter: AtomicLong = AtomicLong(1L)

    /**
     * Reflects only the destroy flag, so it can be true while a call is still running and the
     * native object has not yet been freed.
     */
    val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.get()

    /**
     * If a call is in flight the counter is 2, so this decrement leaves 1, and that call's finally
     * block performs the clean. The compareAndSet keeps a second destroy from removing the
     * creation reference twice.
     */
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    /**
     * close delegates to destroy, so use blocks and try-with-resources release the native object
     * the same way.
     */
    @Synchronized
    override fun close() {
        this.destroy()
    }

    /**
     * Example of a normal call: the counter goes from 1 to 2, the block runs, and finally brings
     * it back to 1. If destroy runs during the block, it takes the counter from 2 to 1, and this
     * finally takes it from 1 to 0 and cleans.
     */
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // A zero count means the object was already freed, so the counter must not be raised
            // again.
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // Stops the increment from wrapping the counter to a negative value.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block receives a fresh handle from uniffiCloneHandle rather than this.handle
            // itself.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as the cleaner runs, as that would prevent it ever being cleaned up.
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        /**
         * Called by the cleaner once, when the count reaches zero, through the Cleanable
         * registered in the constructor.
         */
        override fun run() {
            if (handle == 0.toLong()) {
                // Fake object created with `NoHandle`, don't try to free.
                return
            }
            uniffiRustCall { status ->
                UniffiLib.uniffi_xmtp_sdk_fn_free_attachments(handle, status)
            }
        }
    }

    /**
     * Asks the native side for a new handle to the same object. On a NoHandle instance it throws
     * instead, which is why any method call on a fake object fails.
     */
    fun uniffiCloneHandle(): Long {
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_xmtp_sdk_fn_clone_attachments(this.handle, status)
        }
    }

    /**
     * callWithHandle covers only the synchronous call that returns the future. The counter drops
     * as soon as that call returns, before the future is awaited. The u64 poll, complete and free
     * functions are used, and the result is lifted into a PendingAttachment. Errors are mapped
     * through XmtpException.ErrorHandler.
     */
    @Throws(XmtpException::class)
    override suspend fun `create`(`source`: AttachmentSource): PendingAttachment {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_attachments_create(
                    handle,
                    FfiConverterTypeAttachmentSource.lower(`source`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_u64(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_u64(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_u64(future) },
            // lift function
            { FfiConverterTypePendingAttachment.lift(it) },
            // Error FFI converter
            XmtpException.ErrorHandler,
        )
    }



    /**
     * Uses the void poll, complete and free functions. The lift ignores the native result and
     * returns Unit.
     */
    @Throws(XmtpException::class)
    override suspend fun `deleteLocal`(`remote`: RemoteAttachment)  {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_attachments_delete_local(
                    handle,
                    FfiConverterTypeRemoteAttachment.lower(`remote`),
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
     * The result arrives as a Rust buffer, which FfiConverterTypeDownloadedAttachment decodes.
     */
    @Throws(XmtpException::class)
    override suspend fun `download`(`remote`: RemoteAttachment): DownloadedAttachment {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_attachments_download(
                    handle,
                    FfiConverterTypeRemoteAttachment.lower(`remote`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterTypeDownloadedAttachment.lift(it) },
            // Error FFI converter
            XmtpException.ErrorHandler,
        )
    }



    /**
     * Passes only the handle. The returned buffer is decoded as a sequence of LocalAttachment.
     */
    @Throws(XmtpException::class)
    override suspend fun `listLocal`(): List<LocalAttachment> {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_attachments_list_local(
                    handle,
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterSequenceTypeLocalAttachment.lift(it) },
            // Error FFI converter
            XmtpException.ErrorHandler,
        )
    }



    /**
     * Same pattern as listLocal, but the buffer is decoded as a sequence of PendingAttachment.
     */
    @Throws(XmtpException::class)
    override suspend fun `listPending`(): List<PendingAttachment> {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_attachments_list_pending(
                    handle,
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterSequenceTypePendingAttachment.lift(it) },
            // Error FFI converter
            XmtpException.ErrorHandler,
        )
    }



    /**
     * The path comes back as a Rust buffer, which FfiConverterString decodes into a String.
     */
    @Throws(XmtpException::class)
    override suspend fun `localPath`(`remote`: RemoteAttachment): String {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_attachments_local_path(
                    handle,
                    FfiConverterTypeRemoteAttachment.lower(`remote`),
                )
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



    override fun `offered`(): Boolean {
            return FfiConverterBoolean.lift(
    callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_xmtp_sdk_fn_method_attachments_offered(
        it,  _status)
}
    }
    )
    }
    
        

    /**
     * Uses the same u64 future functions and PendingAttachment lift as create, but the request is
     * keyed by a RemoteAttachment instead of an AttachmentSource.
     */
    @Throws(XmtpException::class)
    override suspend fun `pending`(`remote`: RemoteAttachment): PendingAttachment {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_attachments_pending(
                    handle,
                    FfiConverterTypeRemoteAttachment.lower(`remote`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_u64(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_u64(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_u64(future) },
            // lift function
            { FfiConverterTypePendingAttachment.lift(it) },
            // Error FFI converter
            XmtpException.ErrorHandler,
        )
    }



    

    
    companion object
    
}
