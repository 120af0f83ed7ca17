/*
 * Wraps a native pre-authentication handle so Kotlin code can call its run method. Handle
 * ownership, the call counter and clean-up work as in LogSinkImpl: each call uses a fresh clone of
 * the handle, and the last release frees it.
 */
package uniffi.xmtp_sdk

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class PreAuthenticateImpl: Disposable, AutoCloseable, PreAuthenticate {

    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The registered action frees this handle when clean is invoked, either from destroy or
        // from the last in-flight call.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    constructor(noHandle: NoHandle) {
        this.handle = 0
        this.cleanable = null
    }

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    /**
     * The initial 1 stands for the owner's reference, and each in-flight call adds its own, so the
     * count reaches zero only after destroy and all calls have finished.
     */
    private val callCounter = AtomicLong(1)

    
    val uniffiIsDestroyed: Boolean
        get() = this.wasDestroyed.get()

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0.toLong()) {
                // Fake object created with `NoHandle`, don't try to free.
                return
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_xmtp_sdk_fn_free_preauthenticate(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    /**
     * Native calls receive a fresh clone rather than the stored handle, so the stored handle stays
     * owned by this object; NoHandle objects cannot clone.
     */
    fun uniffiCloneHandle(): Long {
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_xmtp_sdk_fn_clone_preauthenticate(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    // callWithHandle uses `try` to make sure `callCounter` is decremented
    // This is fine, all of the exceptions are `Throwable`
    @Suppress("TooGenericExceptionCaught")
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // Zero means the last reference is gone and the handle may already be freed, so no
            // call may start.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refusing at Long.MAX_VALUE keeps c + 1 from wrapping to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable?.clean()
            }
        }
    }

    // Disconnect the object from the underlying Rust object.
    //
    // It can be called more than once, but once called, interacting with the object
    // causes an `IllegalStateException`.
    @Synchronized
    override fun close() {
        destroy()
    }

    override fun destroy() {
        // The compareAndSet makes repeated destroy or close calls no-ops, so the owner's count is
        // released only once.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }


    override suspend fun `run`() {
        do {
            val callCount = callCounter.get()
            check (callCount != 0L) {
                "${this.javaClass.simpleName} object has already been destroyed"
            }
            check (callCount != Long.MAX_VALUE) {
                "${this.javaClass.simpleName} call counter would overflow"
            }
        } while (!callCounter.compareAndSet(callCount, callCount + 1))

        val taskPtr = try {
            val handle = uniffiCloneHandle()
            UniffiLib.uniffi_xmtp_sdk_fn_method_preauthenticate_run(handle, )
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }

        return uniffiRustCallAsync(
            taskPtr,
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_void(future) },
            // lift function
            { Unit },
            // Error FFI converter
            PreAuthenticateException.ErrorHandler,
        )
    }

    companion object {
    }
}
