/*
 * Wraps a native group conversation, reached through a Long handle. Only the members the app uses
 * are bound; each one calls its native method with a cloned handle through callWithHandle, and
 * the suspending ones await the native future through uniffiRustCallAsync, mapping errors through
 * XmtpException.ErrorHandler.
 */
package uniffi.xmtp_sdk

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * A group conversation with members and admins.
 */
@Suppress("NAME_SHADOWING")
open class Group: Disposable, AutoCloseable {

    /**
     * @suppress
     */
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        // The handle is taken over by this object; the withHandle argument only selects this
        // constructor and is never read.
        this.handle = handle
        // The clean action holds only the Long handle and no reference back to this object, and
        // destroy and callWithHandle trigger it through cleanable once the call counter reaches
        // zero.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * @suppress
     * Builds a fake object with no native counterpart; any call on it fails.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // Zero marks a fake object: uniffiCloneHandle rejects it and UniffiCleanAction returns
        // before freeing anything.
        this.handle = 0
        // No cleaner registration, so the cleanable?.clean() calls in destroy and callWithHandle
        // do nothing for this object.
        this.cleanable = null
    }

    /**
     * The original handle owned by this object; methods never pass it to native code but pass
     * clones from uniffiCloneHandle, and only UniffiCleanAction frees it.
     */
    protected val handle: Long
    /**
     * Null only for objects built with NoHandle.
     */
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // 1 for the owner's reference that destroy releases, plus one per call in flight.
    private val callCounter: AtomicLong = AtomicLong(1)

    /**
     * True once destroy or close has run, even while calls still in flight keep the native object
     * alive.
     */
    val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.get()

    /**
     * Releases the owner's reference; the native object is freed here only if no call is in
     * flight, otherwise by the last call to finish. Example: with one call running the counter is
     * 2, destroy drops it to 1, and that call's finally block takes it to 0 and cleans.
     */
    override fun destroy() {
        // The flag lets destroy run its decrement once: a second destroy or close fails the
        // compareAndSet, so repeated destroys cannot take away the count held by a call in flight.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    /**
     * Delegates to destroy so the object can be used in use {} blocks; destroy already guards
     * against running twice.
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
        // A compare-and-set loop rather than incrementAndGet, so the counter is never raised from
        // 0 back to 1 after the native object was freed; if another thread changes the count
        // between get and compareAndSet, the loop rereads it.
        do {
            val c = this.callCounter.get()
            // Zero means destroy has run and the last call has finished, so the handle has already
            // been freed.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Stops before the increment would wrap the Long to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        try {
            // The clone is taken while the counter is raised, so the original handle cannot be
            // freed between the check above and the clone; block receives the clone and hands it
            // to the native call that consumes it.
            return block(this.uniffiCloneHandle())
        } finally {
            // Runs even when block throws, so a failed call still releases its count; if destroy
            // ran meanwhile, this decrement is the one that reaches zero and frees the native
            // object.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    /**
     * Returns a new native handle for the same group on every call, so each native method consumes
     * its own handle while this object keeps the original.
     */
    fun uniffiCloneHandle(): Long {
        // A NoHandle object has nothing to clone, so it fails here instead of passing 0 to native
        // code.
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        // uniffiRustCall supplies the status that the native clone function reports into.
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_xmtp_sdk_fn_clone_group(handle, status)
        }
    }

    /**
     * The conversation id (hex), read synchronously.
     */
    fun `id`(): kotlin.String {
        // Synchronous: the native getter runs through uniffiRustCall inside callWithHandle, and
        // FfiConverterString.lift turns the returned value into a Kotlin String after the call
        // count has been released.
        return FfiConverterString.lift(callWithHandle { handle ->
            uniffiRustCall() { _status ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_group_id(handle, _status)
            }
        })
    }

    /**
     * Lists stored messages filtered and ordered by options.
     */
    @Throws(XmtpException::class)
    suspend fun `messages`(`options`: ListMessagesOptions): List<Message> {
        // callWithHandle covers only the creation of the native future: the count is raised while
        // the future is made and released before uniffiRustCallAsync awaits it, and the native
        // side keeps the clone it consumed. The rust_buffer poll, complete and free functions
        // match a buffer result that FfiConverterSequenceTypeMessage lifts into the list.
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_group_messages(handle, FfiConverterTypeListMessagesOptions.lower(`options`))
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterSequenceTypeMessage.lift(it) },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * Latest read-receipt time per member inbox id.
     */
    @Throws(XmtpException::class)
    suspend fun `lastReadTimes`(): Map<kotlin.String, Timestamp> {
        // Same async pattern as messages with no arguments; the buffer result lifts into a map
        // from inbox id string to Timestamp.
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_group_last_read_times(handle)
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterMapStringTypeTimestamp.lift(it) },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * Sets this group's consent state; the void poll, complete and free functions apply because
     * there is no result, and the lifter just returns Unit.
     */
    @Throws(XmtpException::class)
    suspend fun `updateConsentState`(`state`: ConsentState) {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_group_update_consent_state(handle, FfiConverterTypeConsentState.lower(`state`))
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_void(future) },
            { Unit },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * Inbox id of the member who added this installation to the group.
     */
    fun `addedByInboxId`(): kotlin.String {
        // Read synchronously in the same way as id.
        return FfiConverterString.lift(callWithHandle { handle ->
            uniffiRustCall() { _status ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_group_added_by_inbox_id(handle, _status)
            }
        })
    }

    /**
     * Inbox id of the group's creator, read synchronously in the same way as id.
     */
    fun `creatorInboxId`(): kotlin.String {
        return FfiConverterString.lift(callWithHandle { handle ->
            uniffiRustCall() { _status ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_group_creator_inbox_id(handle, _status)
            }
        })
    }

    /**
     * Current member list, lifted from the result buffer by FfiConverterSequenceTypeMember.
     */
    @Throws(XmtpException::class)
    suspend fun `members`(): List<Member> {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_group_members(handle)
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterSequenceTypeMember.lift(it) },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * Adds members named by identity rather than inbox id; the outcome comes back as a
     * MembershipResult instead of Unit.
     */
    @Throws(XmtpException::class)
    suspend fun `addMembersByIdentity`(`members`: List<PublicIdentity>): MembershipResult {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_group_add_members_by_identity(handle, FfiConverterSequenceTypePublicIdentity.lower(`members`))
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterTypeMembershipResult.lift(it) },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * Removes members by inbox id; the list is lowered with FfiConverterSequenceString, and
     * nothing is returned on success.
     */
    @Throws(XmtpException::class)
    suspend fun `removeMembers`(`inboxIds`: List<kotlin.String>) {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_group_remove_members(handle, FfiConverterSequenceString.lower(`inboxIds`))
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_void(future) },
            { Unit },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * Counterpart of removeMembers that names members by PublicIdentity.
     */
    @Throws(XmtpException::class)
    suspend fun `removeMembersByIdentity`(`members`: List<PublicIdentity>) {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_group_remove_members_by_identity(handle, FfiConverterSequenceTypePublicIdentity.lower(`members`))
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_void(future) },
            { Unit },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * Grants admin to one inbox id; failures surface as XmtpException through ErrorHandler.
     */
    @Throws(XmtpException::class)
    suspend fun `addAdmin`(`inboxId`: kotlin.String) {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_group_add_admin(handle, FfiConverterString.lower(`inboxId`))
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_void(future) },
            { Unit },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * Revokes admin from one inbox id, with the same void-result pattern as addAdmin.
     */
    @Throws(XmtpException::class)
    suspend fun `removeAdmin`(`inboxId`: kotlin.String) {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_group_remove_admin(handle, FfiConverterString.lower(`inboxId`))
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_void(future) },
            { Unit },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * Sets the group name to value; updateName, updateDescription and updateImageUrl share one
     * shape and differ only in the native method they call.
     */
    @Throws(XmtpException::class)
    suspend fun `updateName`(`value`: kotlin.String) {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_group_update_name(handle, FfiConverterString.lower(`value`))
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_void(future) },
            { Unit },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * Sets the group description to value.
     */
    @Throws(XmtpException::class)
    suspend fun `updateDescription`(`value`: kotlin.String) {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_group_update_description(handle, FfiConverterString.lower(`value`))
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_void(future) },
            { Unit },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * Sets the group image URL to value.
     */
    @Throws(XmtpException::class)
    suspend fun `updateImageUrl`(`value`: kotlin.String) {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_group_update_image_url(handle, FfiConverterString.lower(`value`))
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_void(future) },
            { Unit },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * The current value of one metadata field, or null when it is unset.
     */
    @Throws(XmtpException::class)
    suspend fun `metadataValue`(`field`: MetadataFieldRef): MetadataValue? {
        // The field reference is lowered and the result lifted through the optional converter, so
        // an unset field arrives as null rather than as an error.
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_group_metadata_value(handle, FfiConverterTypeMetadataFieldRef.lower(`field`))
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterOptionalTypeMetadataValue.lift(it) },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * Reads the conversation state, lifted by FfiConverterTypeConversationState.
     */
    @Throws(XmtpException::class)
    suspend fun `state`(): ConversationState {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_group_state(handle)
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterTypeConversationState.lift(it) },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * Syncs the group; there is no argument or result, so only errors are reported.
     */
    @Throws(XmtpException::class)
    suspend fun `sync`() {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_group_sync(handle)
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_void(future) },
            { Unit },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * Sends a read receipt and returns its message id.
     */
    @Throws(XmtpException::class)
    suspend fun `sendReadReceipt`(`options`: SendOptions?): kotlin.String {
        // Options may be null; FfiConverterOptionalTypeSendOptions lowers null as well as a value.
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_group_send_read_receipt(handle, FfiConverterOptionalTypeSendOptions.lower(`options`))
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterString.lift(it) },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * Sends plain text and returns the new message id.
     */
    @Throws(XmtpException::class)
    suspend fun `sendText`(`text`: kotlin.String, `options`: SendOptions?): kotlin.String {
        // The text and the optional options are both lowered before the native call, in parameter
        // order.
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_group_send_text(handle, FfiConverterString.lower(`text`), FfiConverterOptionalTypeSendOptions.lower(`options`))
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterString.lift(it) },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * Sends already encoded content and returns the new message id.
     */
    @Throws(XmtpException::class)
    suspend fun `send`(`encoded`: EncodedContent, `options`: SendOptions?): kotlin.String {
        // Takes content already in EncodedContent form, so no codec runs here.
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_group_send(handle, FfiConverterTypeEncodedContent.lower(`encoded`), FfiConverterOptionalTypeSendOptions.lower(`options`))
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterString.lift(it) },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * Stores the message locally without publishing it and returns its id; publishMessage sends it.
     */
    @Throws(XmtpException::class)
    suspend fun `prepareMessage`(`encoded`: EncodedContent, `options`: SendOptions?): kotlin.String {
        // Call this before publishMessage; the returned id is the argument publishMessage needs.
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_group_prepare_message(handle, FfiConverterTypeEncodedContent.lower(`encoded`), FfiConverterOptionalTypeSendOptions.lower(`options`))
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterString.lift(it) },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * Publishes a message stored earlier by prepareMessage.
     */
    @Throws(XmtpException::class)
    suspend fun `publishMessage`(`id`: kotlin.String) {
        // Void result: success only means the native call completed without an error.
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_group_publish_message(handle, FfiConverterString.lower(`id`))
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_void(future) },
            { Unit },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * Deletes a message for everyone and returns the id of the deletion message.
     */
    @Throws(XmtpException::class)
    suspend fun `deleteMessage`(`id`: kotlin.String): kotlin.String {
        // Returns the id of the new deletion message, not the id passed in.
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_xmtp_sdk_fn_method_group_delete_message(handle, FfiConverterString.lower(`id`))
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterString.lift(it) },
            XmtpException.ErrorHandler,
        )
    }

    /**
     * Empty companion, so other code can declare extension members on Group.Companion.
     */
    companion object

    /**
     * Frees the original handle (not a clone) once the call counter reaches zero.
     */
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        /**
         * Frees the handle captured at construction; NoHandle objects register no action, yet the
         * check keeps a zero handle from reaching native code.
         */
        override fun run() {
            if (handle == 0L) {
                // Fake object created with `NoHandle`, don't try to free.
                return
            }
            // The free goes through uniffiRustCall with a status like any other native call.
            uniffiRustCall { status ->
                UniffiLib.uniffi_xmtp_sdk_fn_free_group(handle, status)
            }
        }
    }
}
