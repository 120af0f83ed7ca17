/*
 * Wraps a native archives object, reached through a Long handle, and offers suspending calls that
 * export or import archive data as bytes or as a file, or read archive metadata, each with key
 * bytes. Every method runs through callWithHandle, which raises a call counter so the native
 * object cannot be freed mid-call and passes a cloned handle, with the lowered arguments, to a
 * native function that returns a future. uniffiRustCallAsync then polls, completes and frees that
 * future, lifts the result and maps errors through XmtpException.ErrorHandler. The counter starts
 * at 1 for the owner's reference, destroy releases it once, and whichever decrement reaches zero
 * runs the cleanable, which frees the native object.
 */
package uniffi.xmtp_sdk

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

@Suppress("NAME_SHADOWING")
open class Archives: ArchivesInterface, Disposable, AutoCloseable {

    /**
     * @suppress
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // A handle of 0 marks an object with no native counterpart, so no cleanable is registered,
        // and UniffiCleanAction also skips a 0 handle.
        this.handle = 0
        this.cleanable = null
    }

    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The registered action frees this exact handle; clean() is called explicitly once the
        // call counter reaches zero.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Starts at 1 for the owning reference that destroy releases, and each running call adds one.
     * Example: one call in flight makes it 2, destroy drops it to 1, and that call's finally drops
     * it to 0 and cleans.
     */
    private val callCounter: AtomicLong = AtomicLong(1)

    val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.get()

    /**
     * callWithHandle hands this clone, not the stored handle, to every native method; a fake
     * object with handle 0 throws InternalException here.
     */
    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_xmtp_sdk_fn_clone_archives(handle, status)
        // A failed clone surfaces as an exception here instead of returning an unusable handle.
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    override fun destroy() {
        // compareAndSet lets only the first destroy, or close, release the owner's count, so
        // repeated calls never push the counter below the in-flight calls.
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

    /**
     * Keeps the native object alive for the duration of block; the increment and decrement always
     * pair up, even when block throws.
     */
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // Zero means destroy has run and no call is in flight, so the handle may already be
            // freed.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refuses to increment past Long.MAX_VALUE, where the counter would wrap negative.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The clone is taken while the counter is raised, so the stored handle cannot be freed
            // between the check above and this call.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    override suspend fun `exportToBytes`(`keyBytes`: kotlin.ByteArray, `options`: ArchiveOptions?): kotlin.ByteArray {
        // callWithHandle returns as soon as the native function hands back a future, so the
        // counter is already released while that future is awaited.
        return uniffiRustCallAsync(
        callWithHandle { handle ->
            UniffiLib.uniffi_xmtp_sdk_fn_method_archives_export_to_bytes(
                    handle,
                    FfiConverterByteArray.lower(`keyBytes`),FfiConverterOptionalTypeArchiveOptions.lower(`options`),
                )
        },
        { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterByteArray.lift(it) },
        // Error FFI converter
        XmtpException.ErrorHandler,
    )
    }

    /**
     * Uses the same buffer-returning future functions as exportToBytes, but lifts the buffer into
     * ArchiveMetadata instead of a byte array.
     */
    override suspend fun `exportToFile`(`path`: kotlin.String, `keyBytes`: kotlin.ByteArray, `options`: ArchiveOptions?): ArchiveMetadata {
        return uniffiRustCallAsync(
        callWithHandle { handle ->
            UniffiLib.uniffi_xmtp_sdk_fn_method_archives_export_to_file(
                    handle,
                    FfiConverterString.lower(`path`),FfiConverterByteArray.lower(`keyBytes`),FfiConverterOptionalTypeArchiveOptions.lower(`options`),
                )
        },
        { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeArchiveMetadata.lift(it) },
        // Error FFI converter
        XmtpException.ErrorHandler,
    )
    }

    /**
     * The void future functions carry no payload, so the lift step simply yields Unit.
     */
    override suspend fun `importFromBytes`(`data`: kotlin.ByteArray, `keyBytes`: kotlin.ByteArray) {
        return uniffiRustCallAsync(
        callWithHandle { handle ->
            UniffiLib.uniffi_xmtp_sdk_fn_method_archives_import_from_bytes(
                    handle,
                    FfiConverterByteArray.lower(`data`),FfiConverterByteArray.lower(`keyBytes`),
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
     * Same flow as importFromBytes, with the archive read from path instead of passed in as data.
     */
    override suspend fun `importFromFile`(`path`: kotlin.String, `keyBytes`: kotlin.ByteArray) {
        return uniffiRustCallAsync(
        callWithHandle { handle ->
            UniffiLib.uniffi_xmtp_sdk_fn_method_archives_import_from_file(
                    handle,
                    FfiConverterString.lower(`path`),FfiConverterByteArray.lower(`keyBytes`),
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
     * Returns ArchiveMetadata lifted from the completed buffer; failures arrive as XmtpException
     * through the error handler.
     */
    override suspend fun `metadataFromBytes`(`data`: kotlin.ByteArray, `keyBytes`: kotlin.ByteArray): ArchiveMetadata {
        return uniffiRustCallAsync(
        callWithHandle { handle ->
            UniffiLib.uniffi_xmtp_sdk_fn_method_archives_metadata_from_bytes(
                    handle,
                    FfiConverterByteArray.lower(`data`),FfiConverterByteArray.lower(`keyBytes`),
                )
        },
        { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeArchiveMetadata.lift(it) },
        // Error FFI converter
        XmtpException.ErrorHandler,
    )
    }

    /**
     * Same as metadataFromBytes, except that the archive is located by path.
     */
    override suspend fun `metadataFromFile`(`path`: kotlin.String, `keyBytes`: kotlin.ByteArray): ArchiveMetadata {
        return uniffiRustCallAsync(
        callWithHandle { handle ->
            UniffiLib.uniffi_xmtp_sdk_fn_method_archives_metadata_from_file(
                    handle,
                    FfiConverterString.lower(`path`),FfiConverterByteArray.lower(`keyBytes`),
                )
        },
        { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeArchiveMetadata.lift(it) },
        // Error FFI converter
        XmtpException.ErrorHandler,
    )
    }

    companion object

    /**
     * Holds the original handle rather than a clone and releases it through the native free
     * function.
     */
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0.toLong()) {
                // Fake object created with `NoHandle`, don't try to free.
                return;
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_xmtp_sdk_fn_free_archives(handle, status)
            // A failure while freeing is raised as an exception from run rather than being
            // silently ignored.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }
}
