/*
 * Wraps a native conversations object, held as a Long handle, in a Kotlin class whose methods
 * forward each call across the FFI boundary and convert arguments and results with the
 * FfiConverter objects. Every method goes through callWithHandle, which raises callCounter, passes
 * a freshly cloned handle to the native function and then lowers the count again. The native
 * object is freed through cleanable only once destroy has run and no call is in flight. Most
 * methods are suspend functions that hand the returned future to uniffiRustCallAsync with the
 * poll, complete and free functions matching the result kind and a lift lambda; sdkStreamOwnerKey
 * is the one synchronous call. The NoHandle constructor builds an instance with handle 0, which
 * fails as soon as a handle is needed.
 */
package uniffi.xmtp_sdk

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Open so it can be subclassed. It implements Disposable and AutoCloseable, so both destroy and
 * close release it, and ConversationsInterface, whose members the override methods below supply.
 */
open class Conversations: Disposable, AutoCloseable, ConversationsInterface
{

    /**
     * @suppress
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        // The handle is kept as given. Each call later works on a clone of it rather than this
        // value, see uniffiCloneHandle.
        this.handle = handle
        // The registered action captures only the Long handle. Both destroy and callWithHandle
        // reach it through cleanable.clean() once callCounter falls to zero.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * @suppress
     * Creates a fake object without a connected Rust object. Any attempt to
     * actually use an object constructed this way will fail.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // A handle of 0 marks the fake object: uniffiCloneHandle throws on it and
        // UniffiCleanAction.run returns without freeing. With cleanable null, the counter reaching
        // zero triggers nothing.
        this.handle = 0
        this.cleanable = null
    }

    // Original handle owned by this instance. Methods never pass it to the native side directly;
    // only UniffiCleanAction frees it and only uniffiCloneHandle reads it.
    protected val handle: Long
    // Null only for NoHandle objects, which is why every clean call goes through the safe-call
    // operator.
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Count of users of the handle: 1 stands for the instance itself, plus one per call in
    // progress. Idle it is 1 and during one call 2; if destroy runs then, it drops to 1, and the
    // call's finally drops it to 0, which is when clean runs. Once at 0 it stays there, because
    // callWithHandle refuses to increment from 0.
    private val callCounter: AtomicLong = AtomicLong(1)

    // Reports only whether destroy has been called. The native object may still be alive while
    // calls that started earlier are finishing.
    val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.get()

    // Removes the instance's own unit from callCounter. The native object is freed here only if no
    // call is running; otherwise the last call to finish frees it.
    override fun destroy() {
        // Only allow a single call to this method.
        if (wasDestroyed.compareAndSet(false, true)) {
            // This decrement aligns with the AtomicLong initialization.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Synchronized on the instance. destroy already guards itself with compareAndSet, so a second
    // close does nothing.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    // Runs block with a cloned handle while holding a count on callCounter, so the clean action
    // can't run between the check and the native call. It is inline, so the blocks passed by the
    // methods below run in place. For the suspend methods it covers only starting the native call:
    // block returns the future value, the count is released, and any awaiting happens afterwards
    // in uniffiRustCallAsync.
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // Zero means destroy has run and the last call has finished, so the handle may already
            // be freed.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refuses the increment instead of letting the count wrap to a negative number.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The clone, not handle itself, goes to the native function. If uniffiCloneHandle
            // throws, as on a NoHandle object, the finally still undoes the increment.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // If destroy ran while this call was in flight, this decrement is the one that
                // reaches zero and frees the native object.
                cleanable?.clean()
            }
        }
    }

        
    // The cursor comes back through the rust_buffer future functions and is lifted as a String. A
    // failure surfaces as XmtpException through XmtpException.ErrorHandler.
    @Throws(XmtpException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
     override suspend fun beginningDeliveryCursor(): String {
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_xmtp_sdk_fn_method_conversations_beginning_delivery_cursor(it, )
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterString.lift(it) },
            // Error FFI converter
            XmtpException.ErrorHandler,
        )
    }

        
    // Returns an object rather than a plain value, so it uses the u64 future functions, and
    // FfiConverterTypeConversationReader lifts the u64 result into a ConversationReader. A null
    // options is lowered by the optional converter as absent.
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
     override suspend fun conversationReader(options: ConversationReaderOptions?): ConversationReader {
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_xmtp_sdk_fn_method_conversations_conversation_reader(it, FfiConverterOptionalTypeConversationReaderOptions.lower(options),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_u64(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_u64(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_u64(future) },
            { FfiConverterTypeConversationReader.lift(it) },
            // Error FFI converter
            XmtpException.ErrorHandler,
        )
    }

        
    // peer is a String lowered by FfiConverterString. The new Dm comes back as a u64 through the
    // u64 future functions and is lifted by FfiConverterTypeDm.
    @Throws(XmtpException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
     override suspend fun createDm(peer: String, options: CreateDmOptions?): Dm {
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_xmtp_sdk_fn_method_conversations_create_dm(it, FfiConverterString.lower(peer), FfiConverterOptionalTypeCreateDmOptions.lower(options),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_u64(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_u64(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_u64(future) },
            { FfiConverterTypeDm.lift(it) },
            // Error FFI converter
            XmtpException.ErrorHandler,
        )
    }

        
    // Internal variant of createDm that takes a PublicIdentity instead of a String peer. It uses
    // the same future functions and Dm lift.
    @Throws(XmtpException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
     internal suspend fun createDmWithIdentity(peer: PublicIdentity, options: CreateDmOptions?): Dm {
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_xmtp_sdk_fn_method_conversations_create_dm_with_identity(it, FfiConverterTypePublicIdentity.lower(peer), FfiConverterOptionalTypeCreateDmOptions.lower(options),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_u64(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_u64(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_u64(future) },
            { FfiConverterTypeDm.lift(it) },
            // Error FFI converter
            XmtpException.ErrorHandler,
        )
    }

        
    // members is lowered as a sequence of InboxId with no check on the Kotlin side, so an empty or
    // repeated list reaches the native call unchanged. The Group is lifted from a u64 result.
    @Throws(XmtpException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
     override suspend fun createGroup(members: List<InboxId>, options: CreateGroupOptions?): Group {
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_xmtp_sdk_fn_method_conversations_create_group(it, FfiConverterSequenceTypeInboxId.lower(members), FfiConverterOptionalTypeCreateGroupOptions.lower(options),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_u64(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_u64(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_u64(future) },
            { FfiConverterTypeGroup.lift(it) },
            // Error FFI converter
            XmtpException.ErrorHandler,
        )
    }

        
    // Takes no member list, only the optional CreateGroupOptions. It shares createGroup's u64
    // future functions and Group lift.
    @Throws(XmtpException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
     override suspend fun createGroupOptimistic(options: CreateGroupOptions?): Group {
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_xmtp_sdk_fn_method_conversations_create_group_optimistic(it, FfiConverterOptionalTypeCreateGroupOptions.lower(options),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_u64(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_u64(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_u64(future) },
            { FfiConverterTypeGroup.lift(it) },
            // Error FFI converter
            XmtpException.ErrorHandler,
        )
    }

        
    // Internal counterpart of createGroup that takes PublicIdentity values, lowered through
    // FfiConverterSequenceTypePublicIdentity.
    @Throws(XmtpException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
     internal suspend fun createGroupWithIdentities(members: List<PublicIdentity>, options: CreateGroupOptions?): Group {
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_xmtp_sdk_fn_method_conversations_create_group_with_identities(it, FfiConverterSequenceTypePublicIdentity.lower(members), FfiConverterOptionalTypeCreateGroupOptions.lower(options),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_u64(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_u64(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_u64(future) },
            { FfiConverterTypeGroup.lift(it) },
            // Error FFI converter
            XmtpException.ErrorHandler,
        )
    }

        
    // The returned MessageId is read through FfiConverterString, so it arrives in a rust buffer
    // like any String result.
    @Throws(XmtpException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
     override suspend fun deleteMessage(id: String): MessageId {
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_xmtp_sdk_fn_method_conversations_delete_message(it, FfiConverterString.lower(id),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterString.lift(it) },
            // Error FFI converter
            XmtpException.ErrorHandler,
        )
    }

        
    // Expression body, so the return type is whatever uniffiRustCallAsync yields for the { Unit }
    // lift. The void future functions are used because nothing is returned.
    @Throws(XmtpException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
     override suspend fun deleteMessageLocally(id: String)
        = uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_xmtp_sdk_fn_method_conversations_delete_message_locally(it, FfiConverterString.lower(id),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_void(future) },
            { Unit },
            // Error FFI converter
            XmtpException.ErrorHandler,
        )

    // When no conversation matches, FfiConverterOptionalTypeConversation yields null; this is not
    // an error. The result comes through the rust_buffer future functions.
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
     override suspend fun getById(id: String): Conversation? {
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_xmtp_sdk_fn_method_conversations_get_by_id(it, FfiConverterString.lower(id),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterOptionalTypeConversation.lift(it) },
            // Error FFI converter
            XmtpException.ErrorHandler,
        )
    }

        
    // Lookup by PublicIdentity. It yields null when the optional converter finds no value.
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
     override suspend fun getDmByIdentity(identity: PublicIdentity): Dm? {
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_xmtp_sdk_fn_method_conversations_get_dm_by_identity(it, FfiConverterTypePublicIdentity.lower(identity),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterOptionalTypeDm.lift(it) },
            // Error FFI converter
            XmtpException.ErrorHandler,
        )
    }

        
    // Same as getDmByIdentity, but keyed by an inbox id String.
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
     override suspend fun getDmByInboxId(peer: String): Dm? {
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_xmtp_sdk_fn_method_conversations_get_dm_by_inbox_id(it, FfiConverterString.lower(peer),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterOptionalTypeDm.lift(it) },
            // Error FFI converter
            XmtpException.ErrorHandler,
        )
    }

        
    // Returns null through FfiConverterOptionalTypeMessage when no message matches id.
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
     override suspend fun getMessageById(id: String): Message? {
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_xmtp_sdk_fn_method_conversations_get_message_by_id(it, FfiConverterString.lower(id),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterOptionalTypeMessage.lift(it) },
            // Error FFI converter
            XmtpException.ErrorHandler,
        )
    }

        
    // Takes no argument besides the handle. The whole result is lifted from one buffer as a map
    // from String to a list of HmacKey.
    @Throws(XmtpException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
     override suspend fun hmacKeys(): Map<String, List<HmacKey>> {
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_xmtp_sdk_fn_method_conversations_hmac_keys(it, 
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterMapStringSequenceTypeHmacKey.lift(it) },
            // Error FFI converter
            XmtpException.ErrorHandler,
        )
    }

        
    // Returns conversations as a list lifted by FfiConverterSequenceTypeConversation. listDms and
    // listGroups below differ only in the native function and the element converter.
    @Throws(XmtpException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
     override suspend fun list(options: ListConversationsOptions?): List<Conversation> {
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_xmtp_sdk_fn_method_conversations_list(it, FfiConverterOptionalTypeListConversationsOptions.lower(options),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterSequenceTypeConversation.lift(it) },
            // Error FFI converter
            XmtpException.ErrorHandler,
        )
    }

        
    // Dm elements are lifted from the buffer with FfiConverterSequenceTypeDm.
    @Throws(XmtpException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
     override suspend fun listDms(options: ListConversationsOptions?): List<Dm> {
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_xmtp_sdk_fn_method_conversations_list_dms(it, FfiConverterOptionalTypeListConversationsOptions.lower(options),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterSequenceTypeDm.lift(it) },
            // Error FFI converter
            XmtpException.ErrorHandler,
        )
    }

        
    // Group elements are lifted with FfiConverterSequenceTypeGroup.
    @Throws(XmtpException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
     override suspend fun listGroups(options: ListConversationsOptions?): List<Group> {
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_xmtp_sdk_fn_method_conversations_list_groups(it, FfiConverterOptionalTypeListConversationsOptions.lower(options),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterSequenceTypeGroup.lift(it) },
            // Error FFI converter
            XmtpException.ErrorHandler,
        )
    }

        
    // limit is a UInt lowered by FfiConverterUInt, so the Kotlin side can't pass a negative value.
    // The snapshot is lifted from a rust buffer, unlike messageReader, which gets an object back
    // through the u64 functions.
    @Throws(XmtpException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
     override suspend fun messageHistorySnapshot(limit: UInt, options: MessageReaderOptions?): MessageHistorySnapshot {
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_xmtp_sdk_fn_method_conversations_message_history_snapshot(it, FfiConverterUInt.lower(limit), FfiConverterOptionalTypeMessageReaderOptions.lower(options),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterTypeMessageHistorySnapshot.lift(it) },
            // Error FFI converter
            XmtpException.ErrorHandler,
        )
    }

        
    // Shares MessageReaderOptions with messageHistorySnapshot, but returns a MessageReader object
    // lifted from a u64 result.
    @Throws(XmtpException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
     override suspend fun messageReader(options: MessageReaderOptions?): MessageReader {
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_xmtp_sdk_fn_method_conversations_message_reader(it, FfiConverterOptionalTypeMessageReaderOptions.lower(options),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_u64(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_u64(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_u64(future) },
            { FfiConverterTypeMessageReader.lift(it) },
            // Error FFI converter
            XmtpException.ErrorHandler,
        )
    }

        
    // id names the target message, and the reaction and optional SendOptions are lowered alongside
    // it. The new message's id comes back as a String.
    @Throws(XmtpException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
     override suspend fun reactToMessage(id: String, reaction: Reaction, options: SendOptions?): MessageId {
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_xmtp_sdk_fn_method_conversations_react_to_message(it, FfiConverterString.lower(id), FfiConverterTypeReaction.lower(reaction), FfiConverterOptionalTypeSendOptions.lower(options),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterString.lift(it) },
            // Error FFI converter
            XmtpException.ErrorHandler,
        )
    }

        
    // Like reactToMessage, but carries EncodedContent instead of a Reaction.
    @Throws(XmtpException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
     override suspend fun replyToMessage(id: String, content: EncodedContent, options: SendOptions?): MessageId {
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_xmtp_sdk_fn_method_conversations_reply_to_message(it, FfiConverterString.lower(id), FfiConverterTypeEncodedContent.lower(content), FfiConverterOptionalTypeSendOptions.lower(options),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterString.lift(it) },
            // Error FFI converter
            XmtpException.ErrorHandler,
        )
    }

        
    // The only synchronous call. It builds its own UniffiRustCallStatus, runs the native function
    // with the cloned handle, checks the status and yields the raw value, which FfiConverterULong
    // then lifts to ULong. It is internal open, so subclasses can override it.
    internal open fun sdkStreamOwnerKey(): ULong {
            return FfiConverterULong.lift(
    callWithHandle {
    // No XmtpException handler is used here, unlike the suspend methods.
    val handler = UniffiNullRustCallStatusErrorHandler
    val status = UniffiRustCallStatus()
    val ownerKey = UniffiLib.uniffi_xmtp_sdk_fn_method_conversations_sdk_stream_owner_key(it, status)
    // The status is checked before ownerKey becomes the block's result, so a failed status is
    // reported instead of a value being returned.
    uniffiCheckCallStatus(handler, status)
    ownerKey
}
)
    }
    
        
    // Like deleteMessageLocally, it returns nothing, so it uses the void future functions with a {
    // Unit } lift.
    @Throws(XmtpException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
     override suspend fun sync()
        = uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_xmtp_sdk_fn_method_conversations_sync(it, 
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_void(future) },
            { Unit },
            // Error FFI converter
            XmtpException.ErrorHandler,
        )

        
    // consentStates is itself nullable and is lowered by the optional-sequence converter, so null
    // and an empty list travel as different values.
    @Throws(XmtpException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
     override suspend fun syncAll(consentStates: List<ConsentState>?): GroupSyncSummary {
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_xmtp_sdk_fn_method_conversations_sync_all(it, FfiConverterOptionalSequenceTypeConsentState.lower(consentStates),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
            { FfiConverterTypeGroupSyncSummary.lift(it) },
            // Error FFI converter
            XmtpException.ErrorHandler,
        )
    }

    
    companion object
    

    // Asks the native side for a new handle to the same object. Each call gets a handle of its
    // own, while handle stays owned by this instance.
    fun uniffiCloneHandle(): Long {
        // 0 is the NoHandle marker, so cloning it would pass the native side a handle this
        // instance never received.
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val handler = UniffiNullRustCallStatusErrorHandler
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_xmtp_sdk_fn_clone_conversations(handle, status)
        uniffiCheckCallStatus(handler, status)
        return clonedHandle
    }

    // Runnable registered with UniffiLib.CLEANER. It stores only the handle value, so running it
    // needs nothing from the Conversations instance.
    private class UniffiCleanAction : Runnable {
        private val handle: Long
        constructor(handle: Long) {
            this.handle = handle
        }

        override fun run() {
            if (handle == 0.toLong()) {
                // Fake object created with `NoHandle`, don't try to free.
                return;
            }
            val handler = UniffiNullRustCallStatusErrorHandler
            val status = UniffiRustCallStatus()
            // Frees the original handle, not a clone. The status check after it reports a failed
            // free through the null error handler.
            UniffiLib.uniffi_xmtp_sdk_fn_free_conversations(handle, status)
            uniffiCheckCallStatus(handler, status)
        }
    }

}
