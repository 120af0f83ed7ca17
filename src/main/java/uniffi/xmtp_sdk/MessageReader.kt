/*
 * Wraps a native message reader: a pull stream of new messages. next suspends until a message
 * arrives and yields null once the reader has ended; end closes it. streamAllMessages turns a
 * reader into a Flow.
 */
package uniffi.xmtp_sdk

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

@Suppress("NAME_SHADOWING")
open class MessageReader: Disposable, AutoCloseable, StreamReader<Message> {

    /**
     * @suppress
     */
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * @suppress
     * Builds a fake object with no native counterpart; any call on it fails.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        this.handle = 0
        this.cleanable = null
    }

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // 1 for the owner's reference that destroy releases, plus one per call in flight.
    private val callCounter: AtomicLong = AtomicLong(1)

    val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.get()

    override fun destroy() {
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
     * Keeps the native object alive while block runs and hands block a fresh clone of the handle,
     * which the native callee consumes.
     */
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        try {
            return block(this.uniffiCloneHandle())
        } finally {
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_xmtp_sdk_fn_clone_messagereader(handle, status)
        }
    }

    /**
     * Waits for the next message; null means the reader has ended.
     */
    @Throws(XmtpException::class)
    override suspend fun `next`(): Message? {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_messagereader_next(handle)
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterOptionalTypeMessage.lift(it) },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * Ends the reader; a pending next then returns null.
     */
    @Throws(XmtpException::class)
    override suspend fun `end`() {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_messagereader_end(handle)
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_void(future) },
            { Unit },
            XmtpException.ErrorHandler,
        )
    }

    @Throws(XmtpException::class)
    override suspend fun `connectionState`(): ConnectionState {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_messagereader_connection_state(handle)
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterTypeConnectionState.lift(it) },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * Waits until the connection state differs from previous and returns the new state.
     */
    @Throws(XmtpException::class)
    override suspend fun `connectionStateChanged`(`previous`: ConnectionState): ConnectionState {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_messagereader_connection_state_changed(handle, FfiConverterTypeConnectionState.lower(`previous`))
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterTypeConnectionState.lift(it) },
            XmtpException.ErrorHandler,
        )
    }

    companion object

    /**
     * Frees the original handle (not a clone) once the call counter reaches zero.
     */
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0L) {
                // Fake object created with `NoHandle`, don't try to free.
                return
            }
            uniffiRustCall { status ->
                UniffiLib.uniffi_xmtp_sdk_fn_free_messagereader(handle, status)
            }
        }
    }
}
