/*
 * Wraps the raw native client, reached through a Long handle: the companion builds or creates
 * one, and the members the app layer uses are bound here (SDKClient wraps an instance as raw).
 * Each member calls its native method with a cloned handle through callWithHandle; the suspending
 * ones await the native future through uniffiRustCallAsync and map errors through
 * XmtpException.ErrorHandler.
 */
package uniffi.xmtp_sdk

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * The raw native client of one inbox installation.
 */
@Suppress("NAME_SHADOWING")
open class Client: Disposable, AutoCloseable {

    /**
     * @suppress
     */
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        // Stores the one owned native reference; every call works on a clone taken from it, and
        // only the clean action frees it.
        this.handle = handle
        // Registers the free action with the shared cleaner, so the native client is freed when
        // the call counter reaches zero and clean() runs, or by the cleaner once this object is
        // collected without destroy.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * @suppress
     * Builds a fake object with no native counterpart; any call on it fails.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // Zero marks a handle-less object: uniffiCloneHandle throws on it and the clean action
        // returns early, so nothing native is ever cloned or freed for it.
        this.handle = 0
        this.cleanable = null
    }

    protected val handle: Long
    /**
     * Null only for NoHandle objects, which is why destroy and callWithHandle call clean() through
     * a safe call.
     */
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // 1 for the owner's reference that destroy releases, plus one per call in flight.
    private val callCounter: AtomicLong = AtomicLong(1)

    /**
     * Becomes true as soon as destroy has run once, even while calls already in flight keep the
     * counter above zero and the native client is not yet freed.
     */
    val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.get()

    /**
     * Releases the owner's reference; the native client is freed here only if no call is in
     * flight, otherwise by whichever call's finally brings the counter to zero.
     */
    override fun destroy() {
        // Only the first destroy gets past this, so repeated destroy or close calls cannot
        // decrement the counter twice and free a handle that a running call still uses.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // With no call running the counter goes from 1 to 0 and cleaning happens here; with
            // one call running it goes from 2 to 1, and that call cleans when it ends.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    /**
     * Lets the client be used with Kotlin's use {} or try-with-resources; close and destroy have
     * the same effect.
     */
    @Synchronized
    override fun close() {
        this.destroy()
    }

    /**
     * Keeps the native object alive while block runs and hands block a fresh clone of the handle,
     * which the native callee consumes.
     */
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Claims a call slot by compare-and-set, retrying whenever another thread changed the
        // counter between the read and the write.
        do {
            val c = this.callCounter.get()
            // Zero means destroy ran and every earlier call has finished, so the handle may
            // already be freed; a call started after destroy while another is still in flight sees
            // a nonzero count and proceeds.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Stops c + 1 from wrapping around to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        try {
            // The clone is taken inside try, so if cloning throws, the finally still gives back
            // the slot claimed above.
            return block(this.uniffiCloneHandle())
        } finally {
            // Gives back the slot; if destroy already ran and this was the last call, the counter
            // reaches zero and this call frees the native client.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    /**
     * Asks the native side for a new handle to the same client; the caller owns the returned
     * handle, and callWithHandle passes it straight to a native method that consumes it.
     */
    fun uniffiCloneHandle(): Long {
        // Handle 0 only comes from the NoHandle constructor.
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        // No XmtpException handler is passed here, unlike in serverConfiguration.
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_xmtp_sdk_fn_clone_client(handle, status)
        }
    }

    /**
     * Synchronous: the native method returns its result buffer directly, and FfiConverterString
     * lifts it into the String.
     */
    fun `inboxId`(): kotlin.String {
        return FfiConverterString.lift(callWithHandle { handle ->
            uniffiRustCall() { _status ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_client_inbox_id(handle, _status)
            }
        })
    }

    /**
     * This installation's id as hex (its public key).
     */
    fun `installationId`(): kotlin.String {
        // Same shape as inboxId: one blocking native call whose buffer is lifted into a String.
        return FfiConverterString.lift(callWithHandle { handle ->
            uniffiRustCall() { _status ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_client_installation_id(handle, _status)
            }
        })
    }

    /**
     * The configuration the backend reported when the client connected.
     */
    @Throws(XmtpException::class)
    fun `serverConfiguration`(): ServerConfiguration {
        // Unlike the other synchronous members, this passes XmtpException.ErrorHandler, so a
        // native error comes back as an XmtpException.
        return FfiConverterTypeServerConfiguration.lift(callWithHandle { handle ->
            uniffiRustCallWithError(XmtpException.ErrorHandler) { _status ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_client_server_configuration(handle, _status)
            }
        })
    }

    fun `conversations`(): Conversations {
        // The native method returns a handle to a new object, which FfiConverterTypeConversations
        // turns into the Conversations wrapper.
        return FfiConverterTypeConversations.lift(callWithHandle { handle ->
            uniffiRustCall() { _status ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_client_conversations(handle, _status)
            }
        })
    }

    fun `archives`(): Archives {
        // The returned native handle goes straight into the Archives constructor with
        // UniffiWithHandle, so the new Archives object takes that handle as its own.
        return Archives(UniffiWithHandle, callWithHandle { handle ->
            uniffiRustCall() { _status ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_client_archives(handle, _status)
            }
        })
    }

    /**
     * Shuts the client down; it cannot be used afterwards.
     */
    @Throws(XmtpException::class)
    suspend fun `end`() {
        // Pattern of every suspend member: callWithHandle holds the counter only while the native
        // method creates and returns the future, not while it is awaited; uniffiRustCallAsync then
        // polls, completes and frees that future with the functions for its result kind (void
        // here), lifts the result and maps errors through XmtpException.ErrorHandler.
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_client_end(handle)
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_void(future) },
            { Unit },
            XmtpException.ErrorHandler,
        )
    }

    @Throws(XmtpException::class)
    suspend fun `inboxState`(`refreshFromNetwork`: kotlin.Boolean): InboxState {
        // The Boolean is lowered for the native side; the result comes back through a buffer
        // future and is lifted into an InboxState.
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_client_inbox_state(handle, FfiConverterBoolean.lower(`refreshFromNetwork`))
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterTypeInboxState.lift(it) },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * The inbox states of the inboxes in ids.
     */
    @Throws(XmtpException::class)
    suspend fun `inboxStates`(`ids`: List<kotlin.String>, `refreshFromNetwork`: kotlin.Boolean): List<InboxState> {
        // Native order is ids then refreshFromNetwork; the SDKClient.inboxStates extension takes
        // them the other way round and swaps them when forwarding.
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_client_inbox_states(handle, FfiConverterSequenceString.lower(`ids`), FfiConverterBoolean.lower(`refreshFromNetwork`))
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterSequenceTypeInboxState.lift(it) },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * The inbox id registered for identity, or null when there is none.
     */
    @Throws(XmtpException::class)
    suspend fun `inboxIdFor`(`identity`: PublicIdentity): kotlin.String? {
        // FfiConverterOptionalString lifts an absent value to null, which is the result when no
        // inbox is registered.
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_client_inbox_id_for(handle, FfiConverterTypePublicIdentity.lower(`identity`))
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterOptionalString.lift(it) },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * Whether each identity can be messaged, keyed by its identifier.
     */
    @Throws(XmtpException::class)
    suspend fun `canMessage`(`identities`: List<PublicIdentity>): Map<kotlin.String, kotlin.Boolean> {
        // The whole map comes back as one buffer that FfiConverterMapStringBoolean lifts into a
        // Map of String to Boolean.
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_client_can_message(handle, FfiConverterSequenceTypePublicIdentity.lower(`identities`))
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterMapStringBoolean.lift(it) },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * Processes everything the backend has queued for this installation, waiting at most timeoutMs.
     */
    @Throws(XmtpException::class)
    suspend fun `catchUpToLive`(`timeoutMs`: kotlin.ULong?): StreamFailureSummary {
        // A null timeoutMs is lowered as an empty optional, not as zero, so the native side can
        // tell no timeout apart from a zero one.
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_client_catch_up_to_live(handle, FfiConverterOptionalULong.lower(`timeoutMs`))
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterTypeStreamFailureSummary.lift(it) },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * Revokes the given installations of this inbox; signer signs the identity update.
     */
    @Throws(XmtpException::class)
    suspend fun `revokeInstallations`(`signer`: Signer, `ids`: List<kotlin.String>) {
        // The signer is lowered through FfiConverterTypeSigner so the native side can call back
        // into it while the future runs; the ids go as one string sequence, and nothing is
        // returned.
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_client_revoke_installations(handle, FfiConverterTypeSigner.lower(`signer`), FfiConverterSequenceString.lower(`ids`))
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_void(future) },
            { Unit },
            XmtpException.ErrorHandler,
        )
    }

    @Throws(XmtpException::class)
    suspend fun `revokeAllOtherInstallations`(`signer`: Signer) {
        // Same void future pattern as revokeInstallations, without an id list.
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_client_revoke_all_other_installations(handle, FfiConverterTypeSigner.lower(`signer`))
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_void(future) },
            { Unit },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * Number of identity updates recorded for this inbox.
     */
    @Throws(XmtpException::class)
    suspend fun `ownInboxUpdatesCount`(`refreshFromNetwork`: kotlin.Boolean): kotlin.ULong {
        // The count comes back through the u64 future functions, and FfiConverterULong lifts the
        // raw 64-bit value into a ULong.
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_client_own_inbox_updates_count(handle, FfiConverterBoolean.lower(`refreshFromNetwork`))
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_u64(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_u64(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_u64(future) },
            { FfiConverterULong.lift(it) },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * Signs text with this installation's key.
     */
    @Throws(XmtpException::class)
    suspend fun `signWithInstallationKey`(`text`: kotlin.String): kotlin.ByteArray {
        // The text is lowered as a String, and the signature bytes come back in a buffer that is
        // lifted into a ByteArray.
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_client_sign_with_installation_key(handle, FfiConverterString.lower(`text`))
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterByteArray.lift(it) },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * Opens a pull reader of the client events that match filter.
     */
    @Throws(XmtpException::class)
    suspend fun `events`(`filter`: EventFilter): EventReader {
        // Uses the u64 future functions because the result is a native object handle, which
        // FfiConverterTypeEventReader lifts into an EventReader.
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_client_events(handle, FfiConverterTypeEventFilter.lower(`filter`))
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_u64(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_u64(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_u64(future) },
            { FfiConverterTypeEventReader.lift(it) },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * Starts pushing matching events to listener and returns the subscription id.
     */
    @Throws(XmtpException::class)
    suspend fun `startListener`(`filter`: EventFilter, `listener`: EventListener): kotlin.ULong {
        // The listener is lowered through FfiConverterTypeEventListener; the returned ULong is the
        // id that stopListener expects.
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_client_start_listener(handle, FfiConverterTypeEventFilter.lower(`filter`), FfiConverterTypeEventListener.lower(`listener`))
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_u64(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_u64(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_u64(future) },
            { FfiConverterULong.lift(it) },
            XmtpException.ErrorHandler,
        )
    }

    @Throws(XmtpException::class)
    suspend fun `stopListener`(`id`: kotlin.ULong) {
        // Takes the id startListener returned; it is lowered as an unsigned 64-bit value, and the
        // future yields nothing.
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_client_stop_listener(handle, FfiConverterULong.lower(`id`))
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_void(future) },
            { Unit },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * The two ways to obtain a Client: neither goes through callWithHandle because no client
     * exists yet, and each wraps the u64 handle the future yields in a new Client, whose
     * constructor registers it with the cleaner.
     */
    companion object {
        /**
         * Opens the existing client of inboxId for identity, from the storage named in options.
         */
        @Throws(XmtpException::class)
        suspend fun `build`(`identity`: PublicIdentity, `options`: ClientOptions, `inboxId`: kotlin.String): Client {
            // Arguments are lowered in the native parameter order identity, options, inboxId; on
            // failure XmtpException is thrown and no Client is built.
            return uniffiRustCallAsync(
                UniffiLib.uniffi_xmtp_sdk_fn_constructor_client_build(
                    FfiConverterTypePublicIdentity.lower(`identity`), FfiConverterTypeClientOptions.lower(`options`), FfiConverterString.lower(`inboxId`),
                ),
                { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_u64(future, callback, continuation) },
                { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_u64(future, continuation) },
                { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_u64(future) },
                { Client(UniffiWithHandle, it) },
                XmtpException.ErrorHandler,
            )
        }

        /**
         * Creates and registers a new client; the native side asks signer for the identity and
         * for the signatures it needs.
         */
        @Throws(XmtpException::class)
        suspend fun `create`(`signer`: Signer, `options`: ClientOptions): Client {
            // Only signer and options are passed; the signer is lowered as a callback object that
            // the native side uses during creation.
            return uniffiRustCallAsync(
                UniffiLib.uniffi_xmtp_sdk_fn_constructor_client_create(
                    FfiConverterTypeSigner.lower(`signer`), FfiConverterTypeClientOptions.lower(`options`),
                ),
                { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_u64(future, callback, continuation) },
                { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_u64(future, continuation) },
                { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_u64(future) },
                { Client(UniffiWithHandle, it) },
                XmtpException.ErrorHandler,
            )
        }
    }

    /**
     * Frees the original handle (not a clone) once the call counter reaches zero.
     */
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        /**
         * Holds only the handle captured at construction, not the Client, so registering it with
         * the cleaner does not keep the client reachable.
         */
        override fun run() {
            if (handle == 0L) {
                // Fake object created with `NoHandle`, don't try to free.
                return
            }
            // Frees the original handle; each clone was consumed by the native method it was
            // passed to.
            uniffiRustCall { status ->
                UniffiLib.uniffi_xmtp_sdk_fn_free_client(handle, status)
            }
        }
    }
}
