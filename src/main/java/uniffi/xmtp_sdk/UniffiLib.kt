/*
 * Declares the raw native entry points of the xmtp_sdk Rust library and binds them through JNA
 * direct mapping the first time the UniffiLib object is touched. Every Rust object crosses the
 * boundary as a Long handle that is copied with a clone_ function and released with a free_
 * function, while compound arguments and results travel as RustBufferByValue structures. Calls
 * that take a UniffiRustCallStatus run synchronously, and Rust records their outcome in that
 * status. Methods, constructors and functions without that parameter return a Long handle to a
 * Rust future, which must be driven through one ffi_xmtp_sdk_rust_future_ poll, complete and free
 * group. The init block also hands Rust a callback vtable for each of the five callback
 * interfaces, so Rust can call into Kotlin implementations.
 */
package uniffi.xmtp_sdk

import com.sun.jna.Native

// Low level (raw FFI) interface.  Most methods should not be called directly: they lack the
// object-lifetime safety and typed results of the public wrappers.
// The "Lib" object holds the raw JNA function bindings for the uniffi ABI.
internal object UniffiLib {
    /**
     * A single instance held by this object, so every reader gets the same cleaner. Reading it
     * goes through UniffiLib, so the init block below has already registered the library and the
     * vtables before UniffiCleaner.create() is ever called.
     */
    internal val CLEANER: UniffiCleaner by lazy {
          // Runs at most once. A lazy delegate given no mode uses synchronized initialization, so
          // concurrent first reads wait for one create() call instead of each making its own
          // cleaner.
          UniffiCleaner.create()
    }

    // Binds the external functions below to the native library and hands the callback vtables to it.
    init {
        // JNA direct mapping binds each external function in this object to the exported symbol of
        // the same name in the library that findLibraryName resolves for xmtp_sdk. If loading
        // throws, the exception escapes this init block and the JVM marks the class as failed.
        // Every later access to UniffiLib then fails with NoClassDefFoundError instead of
        // retrying.
        Native.register(UniffiLib::class.java, findLibraryName("xmtp_sdk"))
        // Each vtable registration runs after Native.register and receives this object, so any
        // external function it reaches through that reference is already bound. Placing these
        // calls above the register call would break that ordering.
        uniffiCallbackInterfaceCredentialSource.register(this)
        uniffiCallbackInterfaceEventListener.register(this)
        uniffiCallbackInterfaceLogSink.register(this)
        uniffiCallbackInterfacePreAuthenticate.register(this)
        // The five registrations match the five init_callback_vtable functions declared below, one
        // each for CredentialSource, EventListener, LogSink, PreAuthenticate and Signer.
        uniffiCallbackInterfaceSigner.register(this)
    }

    // Accessing the object is enough to run the init block above.
    internal fun ensureInitialized() {
    }

    // These functions take a callback vtable.
    external fun uniffi_xmtp_sdk_fn_init_callback_vtable_credentialsource(vtable: UniffiVTableCallbackInterfaceCredentialSource)
    /**
     * Rust keeps the table it is given and calls through it later. The structure passed here, and
     * the callbacks it points to, must therefore stay reachable for as long as Rust may call back.
     */
    external fun uniffi_xmtp_sdk_fn_init_callback_vtable_eventlistener(vtable: UniffiVTableCallbackInterfaceEventListener)
    external fun uniffi_xmtp_sdk_fn_init_callback_vtable_logsink(vtable: UniffiVTableCallbackInterfaceLogSink)
    external fun uniffi_xmtp_sdk_fn_init_callback_vtable_preauthenticate(vtable: UniffiVTableCallbackInterfacePreAuthenticate)
    /**
     * Unlike most functions in this object, these take no status argument and return nothing, so a
     * failure during registration has no channel back to Kotlin.
     */
    external fun uniffi_xmtp_sdk_fn_init_callback_vtable_signer(vtable: UniffiVTableCallbackInterfaceSigner)
    /**
     * A clone_ function returns a new handle to the same Rust object, and every handle, the
     * original included, needs its own free_ call. For example, a handle cloned twice needs three
     * free_ calls in total. Failure shows only in uniffiOutErr, so the returned Long is meaningful
     * only when that status reports success.
     */
    external fun uniffi_xmtp_sdk_fn_clone_archives(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    /**
     * Releases one handle. After this call, ptr must not be passed to any function in this object
     * again, including a second free_.
     */
    external fun uniffi_xmtp_sdk_fn_free_archives(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Unit
    /**
     * ptr is the Archives handle that the method acts on. With no status parameter and a Long
     * result, the call only starts the work: the Long is a future handle, and the exported result
     * is obtained by completing it through the future group that matches its result type.
     */
    external fun uniffi_xmtp_sdk_fn_method_archives_export_to_bytes(`ptr`: Long,
    `keyBytes`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    /**
     * path is a string sent as a serialized buffer. Ownership of each RustBufferByValue argument
     * passes to Rust with the call, so Kotlin must not free those buffers afterwards.
     */
    external fun uniffi_xmtp_sdk_fn_method_archives_export_to_file(`ptr`: Long,
    `path`: RustBufferByValue,
    `keyBytes`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    /**
     * Takes the archive data and keyBytes as serialized buffers and returns a future handle rather
     * than doing the import inline; the _from_file variants take a path buffer in place of data.
     */
    external fun uniffi_xmtp_sdk_fn_method_archives_import_from_bytes(`ptr`: Long,
    `data`: RustBufferByValue,
    `keyBytes`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_archives_import_from_file(`ptr`: Long,
    `path`: RustBufferByValue,
    `keyBytes`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_archives_metadata_from_bytes(`ptr`: Long,
    `data`: RustBufferByValue,
    `keyBytes`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_archives_metadata_from_file(`ptr`: Long,
    `path`: RustBufferByValue,
    `keyBytes`: RustBufferByValue,
    ): Long
    /**
     * Attachments has the same handle life cycle as Archives: clone_ hands out an extra handle and
     * free_ is called once per handle.
     */
    external fun uniffi_xmtp_sdk_fn_clone_attachments(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_xmtp_sdk_fn_free_attachments(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Unit
    external fun uniffi_xmtp_sdk_fn_method_attachments_create(`ptr`: Long,
    `source`: RustBufferByValue,
    ): Long
    /**
     * delete_local, download, local_path and pending all take the same kind of remote buffer, and
     * each one returns a future handle.
     */
    external fun uniffi_xmtp_sdk_fn_method_attachments_delete_local(`ptr`: Long,
    `remote`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_attachments_download(`ptr`: Long,
    `remote`: RustBufferByValue,
    ): Long
    /**
     * list_local and list_pending take nothing but ptr, yet they still return futures. A call with
     * no arguments is not synchronous for that reason alone; only a uniffiOutErr parameter marks a
     * synchronous call.
     */
    external fun uniffi_xmtp_sdk_fn_method_attachments_list_local(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_attachments_list_pending(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_attachments_local_path(`ptr`: Long,
    `remote`: RustBufferByValue,
    ): Long
    /**
     * One of the few synchronous Attachments methods. It returns a Byte directly, which is how
     * this ABI carries a Boolean, and reports failure through uniffiOutErr rather than through a
     * future.
     */
    external fun uniffi_xmtp_sdk_fn_method_attachments_offered(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Byte
    external fun uniffi_xmtp_sdk_fn_method_attachments_pending(`ptr`: Long,
    `remote`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_clone_backend(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_xmtp_sdk_fn_free_backend(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Unit
    /**
     * A constructor without a status parameter. It returns a future handle, and the new Backend
     * becomes available only when that future is completed; the resulting object is then released
     * with free_backend like any other handle.
     */
    external fun uniffi_xmtp_sdk_fn_constructor_backend_connect(`options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_clone_client(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_xmtp_sdk_fn_free_client(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Unit
    /**
     * build takes an identity record and an inboxId, both serialized, where create below takes a
     * Signer handle; both constructors are asynchronous.
     */
    external fun uniffi_xmtp_sdk_fn_constructor_client_build(`identity`: RustBufferByValue,
    `options`: RustBufferByValue,
    `inboxId`: RustBufferByValue,
    ): Long
    /**
     * signer is an object handle, not a serialized record. Rust takes ownership of a handle passed
     * as an argument, so a caller that keeps using its own Signer passes a copy obtained from
     * clone_signer.
     */
    external fun uniffi_xmtp_sdk_fn_constructor_client_create(`signer`: Long,
    `options`: RustBufferByValue,
    ): Long
    /**
     * A synchronous getter. Once the call succeeds, Kotlin owns the returned buffer and must
     * release it with ffi_xmtp_sdk_rustbuffer_free after reading it.
     */
    external fun uniffi_xmtp_sdk_fn_method_client_app_version(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    /**
     * Returns a fresh Archives handle synchronously; the caller owns it and releases it with
     * free_archives. attachments, conversations, diagnostics, preferences and storage follow the
     * same pattern for their own types.
     */
    external fun uniffi_xmtp_sdk_fn_method_client_archives(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_client_attachments(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_client_available_handles(`ptr`: Long,
    `name`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_client_can_message(`ptr`: Long,
    `identities`: RustBufferByValue,
    ): Long
    /**
     * timeoutMs crosses as a serialized buffer, not as an Int or Long, even though its name
     * describes a number.
     */
    external fun uniffi_xmtp_sdk_fn_method_client_catch_up_to_live(`ptr`: Long,
    `timeoutMs`: RustBufferByValue,
    ): Long
    /**
     * Mixes both argument forms: signer is an object handle owned by Rust after the call, and
     * identity is a serialized buffer.
     */
    external fun uniffi_xmtp_sdk_fn_method_client_change_recovery_identifier(`ptr`: Long,
    `signer`: Long,
    `identity`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_client_claim_handle(`ptr`: Long,
    `handle`: RustBufferByValue,
    ): Long
    /**
     * This Long is the result itself, not a future handle. The presence of uniffiOutErr is what
     * separates such direct values from the many Long-returning calls here that start futures.
     */
    external fun uniffi_xmtp_sdk_fn_method_client_client_key(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_client_conversations(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_client_decode_content(`ptr`: Long,
    `encoded`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_client_diagnostics(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_client_disable_notifications(`ptr`: Long,
    ): Long
    /**
     * config is serialized. The matching disable_notifications above takes only ptr, and both
     * return futures.
     */
    external fun uniffi_xmtp_sdk_fn_method_client_enable_notifications(`ptr`: Long,
    `config`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_client_end(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_client_events(`ptr`: Long,
    `filter`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_client_identity(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    external fun uniffi_xmtp_sdk_fn_method_client_inbox_id(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    external fun uniffi_xmtp_sdk_fn_method_client_inbox_id_for(`ptr`: Long,
    `identity`: RustBufferByValue,
    ): Long
    /**
     * refreshFromNetwork crosses as a Byte that holds a Boolean, while the answer still arrives
     * through a future.
     */
    external fun uniffi_xmtp_sdk_fn_method_client_inbox_state(`ptr`: Long,
    `refreshFromNetwork`: Byte,
    ): Long
    /**
     * ids is a whole list serialized into one buffer, followed by the same Boolean-as-Byte flag as
     * inbox_state.
     */
    external fun uniffi_xmtp_sdk_fn_method_client_inbox_states(`ptr`: Long,
    `ids`: RustBufferByValue,
    `refreshFromNetwork`: Byte,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_client_installation_id(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    /**
     * installation_id and installation_id_bytes are both read synchronously, and each returns a
     * buffer that the caller must free after reading.
     */
    external fun uniffi_xmtp_sdk_fn_method_client_installation_id_bytes(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    /**
     * is_in_memory answers synchronously with a Byte, whereas is_registered below has no status
     * argument and gives its answer only through a future.
     */
    external fun uniffi_xmtp_sdk_fn_method_client_is_in_memory(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Byte
    external fun uniffi_xmtp_sdk_fn_method_client_is_registered(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_client_key_package_statuses(`ptr`: Long,
    `ids`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_client_latest_inbox_updates_count(`ptr`: Long,
    `ids`: RustBufferByValue,
    `refreshFromNetwork`: Byte,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_client_libxmtp_version(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    external fun uniffi_xmtp_sdk_fn_method_client_notification_state(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    external fun uniffi_xmtp_sdk_fn_method_client_options(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    external fun uniffi_xmtp_sdk_fn_method_client_own_inbox_updates_count(`ptr`: Long,
    `refreshFromNetwork`: Byte,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_client_preferences(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_client_refresh_server_configuration(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_client_register(`ptr`: Long,
    ): Long
    /**
     * recoverySigner is an object handle with the same ownership rule as signer above: Rust
     * consumes it, so the caller passes a clone if it keeps its own.
     */
    external fun uniffi_xmtp_sdk_fn_method_client_remove_account(`ptr`: Long,
    `recoverySigner`: Long,
    `identity`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_client_revoke_all_other_installations(`ptr`: Long,
    `signer`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_client_revoke_installations(`ptr`: Long,
    `signer`: Long,
    `ids`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_client_server_configuration(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    external fun uniffi_xmtp_sdk_fn_method_client_set_credential(`ptr`: Long,
    `credential`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_client_sign_with_installation_key(`ptr`: Long,
    `text`: RustBufferByValue,
    ): Long
    /**
     * listener is an EventListener object handle, passed by value and consumed like the signer
     * handles, while filter is serialized.
     */
    external fun uniffi_xmtp_sdk_fn_method_client_start_listener(`ptr`: Long,
    `filter`: RustBufferByValue,
    `listener`: Long,
    ): Long
    /**
     * id is a plain 64-bit integer passed directly, not a serialized buffer; the call still
     * returns a future.
     */
    external fun uniffi_xmtp_sdk_fn_method_client_stop_listener(`ptr`: Long,
    `id`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_client_storage(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_client_storage_path(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    external fun uniffi_xmtp_sdk_fn_method_client_sync_all_device_sync_groups(`ptr`: Long,
    ): Long
    /**
     * allowInboxReassign is a Boolean lowered to a Byte. This variant signs through the signer
     * handle, while the _signature_request variant below takes an identity buffer instead.
     */
    external fun uniffi_xmtp_sdk_fn_method_client_unsafe_add_account(`ptr`: Long,
    `signer`: Long,
    `allowInboxReassign`: Byte,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_client_unsafe_add_account_signature_request(`ptr`: Long,
    `identity`: RustBufferByValue,
    `allowInboxReassign`: Byte,
    ): Long
    /**
     * request is an object handle, not a serialized record, so it is consumed by the call under
     * the same ownership rule as other handle arguments.
     */
    external fun uniffi_xmtp_sdk_fn_method_client_unsafe_apply_signature_request(`ptr`: Long,
    `request`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_client_unsafe_change_recovery_identifier_signature_request(`ptr`: Long,
    `identity`: RustBufferByValue,
    ): Long
    /**
     * The unsafe_..._signature_request functions take no signer handle at all, unlike their
     * signer-based counterparts above; each returns a future.
     */
    external fun uniffi_xmtp_sdk_fn_method_client_unsafe_create_inbox_signature_request(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_client_unsafe_remove_account_signature_request(`ptr`: Long,
    `identity`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_client_unsafe_revoke_all_other_installations_signature_request(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_client_unsafe_revoke_installations_signature_request(`ptr`: Long,
    `ids`: RustBufferByValue,
    ): Long
    /**
     * text and signature are both serialized, and the result of the check arrives through a
     * future.
     */
    external fun uniffi_xmtp_sdk_fn_method_client_verify_signed_with_installation_key(`ptr`: Long,
    `text`: RustBufferByValue,
    `signature`: RustBufferByValue,
    ): Long
    /**
     * ConversationReader handles follow the usual rule: one free_conversationreader per handle
     * obtained from a constructor, a method or clone_.
     */
    external fun uniffi_xmtp_sdk_fn_clone_conversationreader(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_xmtp_sdk_fn_free_conversationreader(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Unit
    external fun uniffi_xmtp_sdk_fn_method_conversationreader_connection_state(`ptr`: Long,
    ): Long
    /**
     * previous is serialized. connection_state_changed returns a future, like connection_state
     * above.
     */
    external fun uniffi_xmtp_sdk_fn_method_conversationreader_connection_state_changed(`ptr`: Long,
    `previous`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_conversationreader_end(`ptr`: Long,
    ): Long
    /**
     * next and end take only the reader handle and return a fresh future on every call.
     */
    external fun uniffi_xmtp_sdk_fn_method_conversationreader_next(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_clone_conversations(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_xmtp_sdk_fn_free_conversations(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Unit
    external fun uniffi_xmtp_sdk_fn_method_conversations_beginning_delivery_cursor(`ptr`: Long,
    ): Long
    /**
     * options is serialized; the ConversationReader object is produced only when the returned
     * future is completed.
     */
    external fun uniffi_xmtp_sdk_fn_method_conversations_conversation_reader(`ptr`: Long,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_conversations_create_dm(`ptr`: Long,
    `peer`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_conversations_create_dm_with_identity(`ptr`: Long,
    `peer`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_conversations_create_group(`ptr`: Long,
    `members`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    /**
     * Takes only options, with no members buffer, unlike create_group and
     * create_group_with_identities.
     */
    external fun uniffi_xmtp_sdk_fn_method_conversations_create_group_optimistic(`ptr`: Long,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_conversations_create_group_with_identities(`ptr`: Long,
    `members`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_conversations_delete_message(`ptr`: Long,
    `id`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_conversations_delete_message_locally(`ptr`: Long,
    `id`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_conversations_get_by_id(`ptr`: Long,
    `id`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_conversations_get_dm_by_identity(`ptr`: Long,
    `identity`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_conversations_get_dm_by_inbox_id(`ptr`: Long,
    `peer`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_conversations_get_message_by_id(`ptr`: Long,
    `id`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_conversations_hmac_keys(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_conversations_list(`ptr`: Long,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_conversations_list_dms(`ptr`: Long,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_conversations_list_groups(`ptr`: Long,
    `options`: RustBufferByValue,
    ): Long
    /**
     * limit is a plain 32-bit Int passed directly, so it cannot exceed Int.MAX_VALUE. Compare
     * message_reactions on dm and group, where limit travels as a serialized buffer.
     */
    external fun uniffi_xmtp_sdk_fn_method_conversations_message_history_snapshot(`ptr`: Long,
    `limit`: Int,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_conversations_message_reader(`ptr`: Long,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_conversations_react_to_message(`ptr`: Long,
    `id`: RustBufferByValue,
    `reaction`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_conversations_reply_to_message(`ptr`: Long,
    `id`: RustBufferByValue,
    `content`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    /**
     * A synchronous call whose Long result is a direct value, as the uniffiOutErr parameter shows.
     * The same function exists on dm and group.
     */
    external fun uniffi_xmtp_sdk_fn_method_conversations_sdk_stream_owner_key(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_conversations_sync(`ptr`: Long,
    ): Long
    /**
     * consentStates is serialized into a single buffer, and the result comes back through a
     * future.
     */
    external fun uniffi_xmtp_sdk_fn_method_conversations_sync_all(`ptr`: Long,
    `consentStates`: RustBufferByValue,
    ): Long
    /**
     * CredentialSource has both a vtable registered at init and these handle functions. A
     * CredentialSource object can therefore be cloned, freed and called from Kotlin like any other
     * object.
     */
    external fun uniffi_xmtp_sdk_fn_clone_credentialsource(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_xmtp_sdk_fn_free_credentialsource(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Unit
    external fun uniffi_xmtp_sdk_fn_method_credentialsource_credential(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_clone_diagnostics(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_xmtp_sdk_fn_free_diagnostics(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Unit
    /**
     * Every Diagnostics method here, clear_statistics included, takes only ptr and returns a
     * future.
     */
    external fun uniffi_xmtp_sdk_fn_method_diagnostics_aggregate_statistics(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_diagnostics_api_statistics(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_diagnostics_clear_statistics(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_diagnostics_identity_statistics(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_clone_dm(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_xmtp_sdk_fn_free_dm(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Unit
    /**
     * A synchronous getter returning a buffer that the caller frees. creator_inbox_id, id, kind
     * and topic follow the same pattern.
     */
    external fun uniffi_xmtp_sdk_fn_method_dm_added_by_inbox_id(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    external fun uniffi_xmtp_sdk_fn_method_dm_count_messages(`ptr`: Long,
    `options`: RustBufferByValue,
    ): Long
    /**
     * Although it returns Long, this call is synchronous and the Long is the value, because
     * uniffiOutErr is present.
     */
    external fun uniffi_xmtp_sdk_fn_method_dm_created_at(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_creator_inbox_id(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    external fun uniffi_xmtp_sdk_fn_method_dm_debug_info(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_delete_message(`ptr`: Long,
    `id`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_duplicate_dms(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_hmac_keys(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_id(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    external fun uniffi_xmtp_sdk_fn_method_dm_is_creator(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Byte
    external fun uniffi_xmtp_sdk_fn_method_dm_kind(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    /**
     * contentTypes is a serialized list, so an empty list and a full one cross the boundary the
     * same way.
     */
    external fun uniffi_xmtp_sdk_fn_method_dm_last_activity_at(`ptr`: Long,
    `contentTypes`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_last_message(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_last_read_times(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_map_value(`ptr`: Long,
    `field`: RustBufferByValue,
    `key`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_members(`ptr`: Long,
    ): Long
    /**
     * options, before and after are separate serialized buffers; message_recovery_page below has
     * the same shape.
     */
    external fun uniffi_xmtp_sdk_fn_method_dm_message_history_page(`ptr`: Long,
    `options`: RustBufferByValue,
    `before`: RustBufferByValue,
    `after`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_message_history_snapshot(`ptr`: Long,
    `limit`: Int,
    ): Long
    /**
     * Here limit is a serialized buffer rather than the plain Int used by
     * message_history_snapshot.
     */
    external fun uniffi_xmtp_sdk_fn_method_dm_message_reactions(`ptr`: Long,
    `messageId`: RustBufferByValue,
    `before`: RustBufferByValue,
    `limit`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_message_reader(`ptr`: Long,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_message_recovery_page(`ptr`: Long,
    `options`: RustBufferByValue,
    `before`: RustBufferByValue,
    `after`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_messages(`ptr`: Long,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_metadata_field(`ptr`: Long,
    `name`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_metadata_fields(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_metadata_value(`ptr`: Long,
    `field`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_metadata_values(`ptr`: Long,
    `fields`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_peer_inbox_id(`ptr`: Long,
    ): Long
    /**
     * prepare_message takes encoded content and options. publish_message takes a serialized id,
     * while publish_messages takes only the handle; all three return futures.
     */
    external fun uniffi_xmtp_sdk_fn_method_dm_prepare_message(`ptr`: Long,
    `encoded`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_publish_message(`ptr`: Long,
    `id`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_publish_messages(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_sdk_stream_owner_key(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    /**
     * The send_ family all take a serialized payload plus serialized options and return a future.
     * They differ only in the payload they carry.
     */
    external fun uniffi_xmtp_sdk_fn_method_dm_send(`ptr`: Long,
    `encoded`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_send_actions(`ptr`: Long,
    `actions`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_send_attachment(`ptr`: Long,
    `attachment`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_send_intent(`ptr`: Long,
    `intent`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_send_markdown(`ptr`: Long,
    `markdown`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_send_multi_remote_attachment(`ptr`: Long,
    `attachment`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    /**
     * The heaviest send signature: reference, referenceInboxId, reaction and options are four
     * separate buffers, and ownership of all four passes to Rust.
     */
    external fun uniffi_xmtp_sdk_fn_method_dm_send_reaction(`ptr`: Long,
    `reference`: RustBufferByValue,
    `referenceInboxId`: RustBufferByValue,
    `reaction`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    /**
     * Takes only options, with no payload buffer, unlike the other send_ methods.
     */
    external fun uniffi_xmtp_sdk_fn_method_dm_send_read_receipt(`ptr`: Long,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_send_remote_attachment(`ptr`: Long,
    `attachment`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_send_reply(`ptr`: Long,
    `reference`: RustBufferByValue,
    `referenceInboxId`: RustBufferByValue,
    `content`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_send_text(`ptr`: Long,
    `text`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_send_transaction_reference(`ptr`: Long,
    `reference`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_send_wallet_send_calls(`ptr`: Long,
    `calls`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    /**
     * value is serialized. The consent and disappearing-settings updates below follow the same
     * one-buffer-in, future-out shape.
     */
    external fun uniffi_xmtp_sdk_fn_method_dm_set_notifications(`ptr`: Long,
    `value`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_state(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_sync(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_topic(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    external fun uniffi_xmtp_sdk_fn_method_dm_update_consent_state(`ptr`: Long,
    `state`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_update_disappearing_settings(`ptr`: Long,
    `settings`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_update_metadata_field(`ptr`: Long,
    `field`: RustBufferByValue,
    `operation`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_dm_update_user_data(`ptr`: Long,
    `values`: RustBufferByValue,
    ): Long
    /**
     * fields and inboxIds are two independent serialized lists; update_user_data above takes a
     * single values buffer.
     */
    external fun uniffi_xmtp_sdk_fn_method_dm_user_data(`ptr`: Long,
    `fields`: RustBufferByValue,
    `inboxIds`: RustBufferByValue,
    ): Long
    /**
     * EventListener, like CredentialSource, has a callback vtable as well as handle functions, so
     * listener objects can also be freed and invoked from Kotlin.
     */
    external fun uniffi_xmtp_sdk_fn_clone_eventlistener(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_xmtp_sdk_fn_free_eventlistener(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Unit
    /**
     * event is serialized, and the call returns a future, so even a listener invocation from
     * Kotlin is asynchronous here.
     */
    external fun uniffi_xmtp_sdk_fn_method_eventlistener_on_event(`ptr`: Long,
    `event`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_clone_eventreader(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_xmtp_sdk_fn_free_eventreader(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Unit
    /**
     * EventReader exposes only end and next, each returning a future, with the usual clone_ and
     * free_ pair around it.
     */
    external fun uniffi_xmtp_sdk_fn_method_eventreader_end(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_eventreader_next(`ptr`: Long,
    ): Long
    /**
     * Group handles follow the same clone_ and free_ rules as every other object type in this
     * file.
     */
    external fun uniffi_xmtp_sdk_fn_clone_group(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_xmtp_sdk_fn_free_group(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Unit
    /**
     * The admin and super-admin methods each take one serialized inboxId and return a future.
     */
    external fun uniffi_xmtp_sdk_fn_method_group_add_admin(`ptr`: Long,
    `inboxId`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_add_members(`ptr`: Long,
    `members`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_add_members_by_identity(`ptr`: Long,
    `members`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_add_super_admin(`ptr`: Long,
    `inboxId`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_added_by_inbox_id(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    external fun uniffi_xmtp_sdk_fn_method_group_count_messages(`ptr`: Long,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_created_at(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_creator_inbox_id(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    external fun uniffi_xmtp_sdk_fn_method_group_debug_info(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_delete_message(`ptr`: Long,
    `id`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_hmac_keys(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_id(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    /**
     * is_admin and is_super_admin take an inboxId and return futures, whereas is_creator below is
     * synchronous and returns a Byte.
     */
    external fun uniffi_xmtp_sdk_fn_method_group_is_admin(`ptr`: Long,
    `inboxId`: RustBufferByValue,
    ): Long
    /**
     * is_creator is the synchronous Boolean-as-Byte check; failure appears in uniffiOutErr.
     */
    external fun uniffi_xmtp_sdk_fn_method_group_is_creator(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Byte
    external fun uniffi_xmtp_sdk_fn_method_group_is_super_admin(`ptr`: Long,
    `inboxId`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_kind(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    external fun uniffi_xmtp_sdk_fn_method_group_last_activity_at(`ptr`: Long,
    `contentTypes`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_last_message(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_last_read_times(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_list_admins(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_list_super_admins(`ptr`: Long,
    ): Long
    /**
     * field and key are separate serialized buffers, matching dm_map_value.
     */
    external fun uniffi_xmtp_sdk_fn_method_group_map_value(`ptr`: Long,
    `field`: RustBufferByValue,
    `key`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_members(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_membership_capabilities(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_message_history_page(`ptr`: Long,
    `options`: RustBufferByValue,
    `before`: RustBufferByValue,
    `after`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_message_history_snapshot(`ptr`: Long,
    `limit`: Int,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_message_reactions(`ptr`: Long,
    `messageId`: RustBufferByValue,
    `before`: RustBufferByValue,
    `limit`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_message_reader(`ptr`: Long,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_message_recovery_page(`ptr`: Long,
    `options`: RustBufferByValue,
    `before`: RustBufferByValue,
    `after`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_messages(`ptr`: Long,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_metadata_field(`ptr`: Long,
    `name`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_metadata_fields(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_metadata_value(`ptr`: Long,
    `field`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_metadata_values(`ptr`: Long,
    `fields`: RustBufferByValue,
    ): Long
    /**
     * Group exposes peer_inbox_ids, a future for a list, where Dm exposes peer_inbox_id.
     */
    external fun uniffi_xmtp_sdk_fn_method_group_peer_inbox_ids(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_prepare_message(`ptr`: Long,
    `encoded`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_publish_message(`ptr`: Long,
    `id`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_publish_messages(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_remove_admin(`ptr`: Long,
    `inboxId`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_remove_members(`ptr`: Long,
    `members`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_remove_members_by_identity(`ptr`: Long,
    `members`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_remove_super_admin(`ptr`: Long,
    `inboxId`: RustBufferByValue,
    ): Long
    /**
     * Takes only the handle and returns a future.
     */
    external fun uniffi_xmtp_sdk_fn_method_group_request_removal(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_sdk_stream_owner_key(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_send(`ptr`: Long,
    `encoded`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_send_actions(`ptr`: Long,
    `actions`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_send_attachment(`ptr`: Long,
    `attachment`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_send_intent(`ptr`: Long,
    `intent`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_send_markdown(`ptr`: Long,
    `markdown`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_send_multi_remote_attachment(`ptr`: Long,
    `attachment`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_send_reaction(`ptr`: Long,
    `reference`: RustBufferByValue,
    `referenceInboxId`: RustBufferByValue,
    `reaction`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_send_read_receipt(`ptr`: Long,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_send_remote_attachment(`ptr`: Long,
    `attachment`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_send_reply(`ptr`: Long,
    `reference`: RustBufferByValue,
    `referenceInboxId`: RustBufferByValue,
    `content`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_send_text(`ptr`: Long,
    `text`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_send_transaction_reference(`ptr`: Long,
    `reference`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_send_wallet_send_calls(`ptr`: Long,
    `calls`: RustBufferByValue,
    `options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_set_notifications(`ptr`: Long,
    `value`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_state(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_sync(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_topic(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    /**
     * value and expected are both serialized, so the expected value is sent alongside the new one
     * in the same call.
     */
    external fun uniffi_xmtp_sdk_fn_method_group_update_app_data(`ptr`: Long,
    `value`: RustBufferByValue,
    `expected`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_update_consent_state(`ptr`: Long,
    `state`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_update_description(`ptr`: Long,
    `value`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_update_disappearing_settings(`ptr`: Long,
    `settings`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_update_image_url(`ptr`: Long,
    `value`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_update_metadata_field(`ptr`: Long,
    `field`: RustBufferByValue,
    `operation`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_update_name(`ptr`: Long,
    `value`: RustBufferByValue,
    ): Long
    /**
     * kind, policy and metadataField are three serialized buffers. metadataField crosses the
     * boundary as a buffer in every case.
     */
    external fun uniffi_xmtp_sdk_fn_method_group_update_permission(`ptr`: Long,
    `kind`: RustBufferByValue,
    `policy`: RustBufferByValue,
    `metadataField`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_update_user_data(`ptr`: Long,
    `values`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_group_user_data(`ptr`: Long,
    `fields`: RustBufferByValue,
    `inboxIds`: RustBufferByValue,
    ): Long
    /**
     * LocalSigningKey has the usual handle life cycle, and its constructors below return futures
     * rather than handles.
     */
    external fun uniffi_xmtp_sdk_fn_clone_localsigningkey(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_xmtp_sdk_fn_free_localsigningkey(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Unit
    /**
     * Both from_bytes and from_hex are asynchronous constructors; the key buffer is owned by Rust
     * after the call.
     */
    external fun uniffi_xmtp_sdk_fn_constructor_localsigningkey_from_bytes(`key`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_constructor_localsigningkey_from_hex(`key`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_localsigningkey_identity(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_localsigningkey_kind(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_localsigningkey_sign(`ptr`: Long,
    `request`: RustBufferByValue,
    ): Long
    /**
     * to_bytes and to_hex run synchronously and return buffers that Kotlin must free, unlike
     * identity, kind and sign, which return futures.
     */
    external fun uniffi_xmtp_sdk_fn_method_localsigningkey_to_bytes(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    external fun uniffi_xmtp_sdk_fn_method_localsigningkey_to_hex(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    /**
     * LogSink has a vtable registered at init as well as these handle functions.
     */
    external fun uniffi_xmtp_sdk_fn_clone_logsink(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_xmtp_sdk_fn_free_logsink(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Unit
    /**
     * record is serialized, and the call returns a future.
     */
    external fun uniffi_xmtp_sdk_fn_method_logsink_log(`ptr`: Long,
    `record`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_clone_messagereader(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_xmtp_sdk_fn_free_messagereader(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Unit
    external fun uniffi_xmtp_sdk_fn_method_messagereader_connection_state(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_messagereader_connection_state_changed(`ptr`: Long,
    `previous`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_messagereader_end(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_messagereader_next(`ptr`: Long,
    ): Long
    /**
     * PendingAttachment handles are released with free_pendingattachment; remote_attachment below
     * is its only synchronous method.
     */
    external fun uniffi_xmtp_sdk_fn_clone_pendingattachment(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_xmtp_sdk_fn_free_pendingattachment(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Unit
    external fun uniffi_xmtp_sdk_fn_method_pendingattachment_local_path(`ptr`: Long,
    ): Long
    /**
     * Returns a buffer synchronously, and the caller frees it after reading.
     */
    external fun uniffi_xmtp_sdk_fn_method_pendingattachment_remote_attachment(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    external fun uniffi_xmtp_sdk_fn_method_pendingattachment_status(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_pendingattachment_upload(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_clone_preauthenticate(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_xmtp_sdk_fn_free_preauthenticate(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Unit
    /**
     * run takes only the handle and returns a future; PreAuthenticate also has its callback vtable
     * registered at init.
     */
    external fun uniffi_xmtp_sdk_fn_method_preauthenticate_run(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_clone_preferences(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_xmtp_sdk_fn_free_preferences(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Unit
    /**
     * entity is serialized. set_consent_states takes a records buffer, and sync takes nothing; all
     * three return futures.
     */
    external fun uniffi_xmtp_sdk_fn_method_preferences_consent_state(`ptr`: Long,
    `entity`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_preferences_set_consent_states(`ptr`: Long,
    `records`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_preferences_sync(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_clone_signaturerequest(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_xmtp_sdk_fn_free_signaturerequest(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Unit
    /**
     * add_signature takes a serialized signature, whereas sign takes a Signer handle that Rust
     * consumes.
     */
    external fun uniffi_xmtp_sdk_fn_method_signaturerequest_add_signature(`ptr`: Long,
    `signature`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_signaturerequest_sign(`ptr`: Long,
    `signer`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_signaturerequest_signature_text(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_clone_signer(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_xmtp_sdk_fn_free_signer(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Unit
    /**
     * The Signer methods identity, kind and sign return futures, mirroring the LocalSigningKey
     * methods of the same names.
     */
    external fun uniffi_xmtp_sdk_fn_method_signer_identity(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_signer_kind(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_signer_sign(`ptr`: Long,
    `request`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_clone_storage(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_xmtp_sdk_fn_free_storage(`ptr`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Unit
    /**
     * delete, path and reconnect each take only the Storage handle and return futures.
     */
    external fun uniffi_xmtp_sdk_fn_method_storage_delete(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_storage_path(`ptr`: Long,
    ): Long
    external fun uniffi_xmtp_sdk_fn_method_storage_reconnect(`ptr`: Long,
    ): Long
    /**
     * backend is a serialized value here, not a Backend object handle. The _with_backend functions
     * below share this form.
     */
    external fun uniffi_xmtp_sdk_fn_func_can_message_with_backend(`backend`: RustBufferByValue,
    `identities`: RustBufferByValue,
    ): Long
    /**
     * Synchronous and returns a Byte-encoded Boolean; is_catalogue_content_type below has the same
     * shape.
     */
    external fun uniffi_xmtp_sdk_fn_func_catalogue_content_type_should_push(`contentType`: RustBufferByValue,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Byte
    /**
     * A synchronous buffer-in, buffer-out call. Rust owns the input buffer after the call, and
     * Kotlin owns and frees the returned one.
     */
    external fun uniffi_xmtp_sdk_fn_func_decode_encoded_content(`bytes`: RustBufferByValue,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    external fun uniffi_xmtp_sdk_fn_func_decode_standard(`encoded`: RustBufferByValue,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    /**
     * ciphertext and keys are separate buffers, and decryption runs as a future.
     */
    external fun uniffi_xmtp_sdk_fn_func_decrypt_bytes(`ciphertext`: RustBufferByValue,
    `keys`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_func_decrypt_encoded_content(`encrypted`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_func_decrypt_file(`input`: RustBufferByValue,
    `output`: RustBufferByValue,
    `keys`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_func_encode_encoded_content(`content`: RustBufferByValue,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    external fun uniffi_xmtp_sdk_fn_func_encode_standard(`value`: RustBufferByValue,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    external fun uniffi_xmtp_sdk_fn_func_encode_text(`text`: RustBufferByValue,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    external fun uniffi_xmtp_sdk_fn_func_encrypt_bytes(`bytes`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_func_encrypt_encoded_content(`content`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_func_encrypt_file(`input`: RustBufferByValue,
    `output`: RustBufferByValue,
    ): Long
    /**
     * maxFiles is a plain 32-bit Int while every other argument is serialized. The call is
     * synchronous and returns nothing, so failures show only in uniffiOutErr.
     */
    external fun uniffi_xmtp_sdk_fn_func_enter_debug_writer(`directory`: RustBufferByValue,
    `rotation`: RustBufferByValue,
    `maxFiles`: Int,
    `level`: RustBufferByValue,
    `processType`: RustBufferByValue,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Unit
    /**
     * Takes only the status argument and returns nothing.
     */
    external fun uniffi_xmtp_sdk_fn_func_exit_debug_writer(`uniffiOutErr`: UniffiRustCallStatus,
    ): Unit
    external fun uniffi_xmtp_sdk_fn_func_fetch_server_configuration(`backend`: RustBufferByValue,
    ): Long
    /**
     * No arguments at all, yet it still returns a future handle; generate_keys and
     * generate_local_signer below follow the same pattern.
     */
    external fun uniffi_xmtp_sdk_fn_func_flush_telemetry(
    ): Long
    /**
     * identity and nonce are serialized, and the result buffer is returned synchronously for the
     * caller to free.
     */
    external fun uniffi_xmtp_sdk_fn_func_generate_inbox_id(`identity`: RustBufferByValue,
    `nonce`: RustBufferByValue,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    external fun uniffi_xmtp_sdk_fn_func_generate_keys(
    ): Long
    external fun uniffi_xmtp_sdk_fn_func_generate_local_signer(
    ): Long
    external fun uniffi_xmtp_sdk_fn_func_inbox_id_for_with_backend(`backend`: RustBufferByValue,
    `identity`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_func_inbox_states_with_backend(`backend`: RustBufferByValue,
    `ids`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_func_init_logging(`options`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_func_is_address_authorized_with_backend(`backend`: RustBufferByValue,
    `inboxId`: RustBufferByValue,
    `address`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_func_is_catalogue_content_type(`contentType`: RustBufferByValue,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Byte
    external fun uniffi_xmtp_sdk_fn_func_is_installation_authorized_with_backend(`backend`: RustBufferByValue,
    `inboxId`: RustBufferByValue,
    `installationId`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_func_key_package_statuses_with_backend(`backend`: RustBufferByValue,
    `ids`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_func_latest_inbox_updates_count(`inboxIds`: RustBufferByValue,
    `backend`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_func_local_signer_from_private_key(`key`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_func_metadata_field_ref(`field`: RustBufferByValue,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    external fun uniffi_xmtp_sdk_fn_func_newest_message_metadata_with_backend(`backend`: RustBufferByValue,
    `ids`: RustBufferByValue,
    ): Long
    /**
     * A synchronous parse of two serialized inputs into one returned buffer.
     */
    external fun uniffi_xmtp_sdk_fn_func_parse_push_hint(`topic`: RustBufferByValue,
    `sequenceId`: RustBufferByValue,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    external fun uniffi_xmtp_sdk_fn_func_prepare_migration_archive(`args`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_func_remote_attachment_from_encrypted(`url`: RustBufferByValue,
    `encryptedEncodedContent`: RustBufferByValue,
    `filename`: RustBufferByValue,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    external fun uniffi_xmtp_sdk_fn_func_resume_streams(
    ): Long
    /**
     * signer is an object handle consumed by the call, while backend, inboxId and ids are
     * serialized.
     */
    external fun uniffi_xmtp_sdk_fn_func_revoke_installations_with_backend(`backend`: RustBufferByValue,
    `signer`: Long,
    `inboxId`: RustBufferByValue,
    `ids`: RustBufferByValue,
    ): Long
    /**
     * client is an object handle, so the usual rule holds: Rust takes ownership of the handle
     * passed in.
     */
    external fun uniffi_xmtp_sdk_fn_func_sdk_discard_unreturned_client(`client`: Long,
    ): Long
    /**
     * Synchronous, with a Byte result and failure reported only through uniffiOutErr.
     */
    external fun uniffi_xmtp_sdk_fn_func_sdk_log_sink_handoff(`uniffiOutErr`: UniffiRustCallStatus,
    ): Byte
    external fun uniffi_xmtp_sdk_fn_func_sdk_version(`uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    external fun uniffi_xmtp_sdk_fn_func_set_log_sink(`sink`: RustBufferByValue,
    ): Long
    external fun uniffi_xmtp_sdk_fn_func_standard_content_type(`kind`: RustBufferByValue,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    /**
     * suspend_streams and resume_streams take no arguments and return futures.
     */
    external fun uniffi_xmtp_sdk_fn_func_suspend_streams(
    ): Long
    external fun uniffi_xmtp_sdk_fn_func_verify_signed_with_public_key(`text`: RustBufferByValue,
    `signature`: RustBufferByValue,
    `publicKey`: RustBufferByValue,
    ): Long
    /**
     * Rust allocates a buffer of the requested size and returns it by value. Kotlin owns the
     * result and releases it with ffi_xmtp_sdk_rustbuffer_free unless it passes the buffer to
     * Rust.
     */
    external fun ffi_xmtp_sdk_rustbuffer_alloc(`size`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    /**
     * Copies the foreign bytes into a new Rust-owned buffer, so the Kotlin-side memory is no
     * longer needed once the call returns.
     */
    external fun ffi_xmtp_sdk_rustbuffer_from_bytes(`bytes`: ForeignBytesByValue,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    /**
     * Releases a buffer that Kotlin owns. Buffers already passed as arguments to other functions
     * belong to Rust and must not be freed here.
     */
    external fun ffi_xmtp_sdk_rustbuffer_free(`buf`: RustBufferByValue,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Unit
    /**
     * Consumes buf and returns a buffer with room for at least additional more bytes beyond its
     * current length. For example, a buffer of length 10 reserved with 20 has capacity of at least
     * 30. Only the returned buffer may be used afterwards.
     */
    external fun ffi_xmtp_sdk_rustbuffer_reserve(`buf`: RustBufferByValue,
    `additional`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    /**
     * Rust calls callback with callbackData once the future can make progress, passing a poll
     * code. The caller polls again until that code reports ready and only then calls complete.
     * callbackData comes back unchanged, so it identifies which waiter to resume.
     */
    external fun ffi_xmtp_sdk_rust_future_poll_u8(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    /**
     * Cancelling wakes a pending poll. The handle must still be freed afterwards.
     */
    external fun ffi_xmtp_sdk_rust_future_cancel_u8(`handle`: Long,
    ): Unit
    /**
     * Releases the future. Call it once per handle, after complete or cancel, and never use the
     * handle again.
     */
    external fun ffi_xmtp_sdk_rust_future_free_u8(`handle`: Long,
    ): Unit
    /**
     * Call only after poll has reported ready. An error or a cancellation appears in uniffiOutErr,
     * and the returned value is meaningful only on success.
     */
    external fun ffi_xmtp_sdk_rust_future_complete_u8(`handle`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Byte
    /**
     * The i8 group follows the same poll, cancel, free and complete sequence, and its complete
     * returns a Byte.
     */
    external fun ffi_xmtp_sdk_rust_future_poll_i8(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    external fun ffi_xmtp_sdk_rust_future_cancel_i8(`handle`: Long,
    ): Unit
    external fun ffi_xmtp_sdk_rust_future_free_i8(`handle`: Long,
    ): Unit
    external fun ffi_xmtp_sdk_rust_future_complete_i8(`handle`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Byte
    /**
     * The u16 group has the same protocol as the u8 group.
     */
    external fun ffi_xmtp_sdk_rust_future_poll_u16(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    external fun ffi_xmtp_sdk_rust_future_cancel_u16(`handle`: Long,
    ): Unit
    external fun ffi_xmtp_sdk_rust_future_free_u16(`handle`: Long,
    ): Unit
    external fun ffi_xmtp_sdk_rust_future_complete_u16(`handle`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Short
    /**
     * For the i16 group, complete returns a Short.
     */
    external fun ffi_xmtp_sdk_rust_future_poll_i16(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    external fun ffi_xmtp_sdk_rust_future_cancel_i16(`handle`: Long,
    ): Unit
    external fun ffi_xmtp_sdk_rust_future_free_i16(`handle`: Long,
    ): Unit
    external fun ffi_xmtp_sdk_rust_future_complete_i16(`handle`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Short
    /**
     * The u32 and i32 groups both complete with an Int.
     */
    external fun ffi_xmtp_sdk_rust_future_poll_u32(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    external fun ffi_xmtp_sdk_rust_future_cancel_u32(`handle`: Long,
    ): Unit
    external fun ffi_xmtp_sdk_rust_future_free_u32(`handle`: Long,
    ): Unit
    external fun ffi_xmtp_sdk_rust_future_complete_u32(`handle`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Int
    external fun ffi_xmtp_sdk_rust_future_poll_i32(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    external fun ffi_xmtp_sdk_rust_future_cancel_i32(`handle`: Long,
    ): Unit
    external fun ffi_xmtp_sdk_rust_future_free_i32(`handle`: Long,
    ): Unit
    external fun ffi_xmtp_sdk_rust_future_complete_i32(`handle`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Int
    /**
     * The u64 and i64 groups complete with a Long.
     */
    external fun ffi_xmtp_sdk_rust_future_poll_u64(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    external fun ffi_xmtp_sdk_rust_future_cancel_u64(`handle`: Long,
    ): Unit
    external fun ffi_xmtp_sdk_rust_future_free_u64(`handle`: Long,
    ): Unit
    external fun ffi_xmtp_sdk_rust_future_complete_u64(`handle`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    external fun ffi_xmtp_sdk_rust_future_poll_i64(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    external fun ffi_xmtp_sdk_rust_future_cancel_i64(`handle`: Long,
    ): Unit
    external fun ffi_xmtp_sdk_rust_future_free_i64(`handle`: Long,
    ): Unit
    external fun ffi_xmtp_sdk_rust_future_complete_i64(`handle`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Long
    /**
     * For the f32 group, complete returns a Float, and the same poll-until-ready rule applies.
     */
    external fun ffi_xmtp_sdk_rust_future_poll_f32(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    external fun ffi_xmtp_sdk_rust_future_cancel_f32(`handle`: Long,
    ): Unit
    external fun ffi_xmtp_sdk_rust_future_free_f32(`handle`: Long,
    ): Unit
    external fun ffi_xmtp_sdk_rust_future_complete_f32(`handle`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Float
    /**
     * For the f64 group, complete returns a Double.
     */
    external fun ffi_xmtp_sdk_rust_future_poll_f64(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    external fun ffi_xmtp_sdk_rust_future_cancel_f64(`handle`: Long,
    ): Unit
    external fun ffi_xmtp_sdk_rust_future_free_f64(`handle`: Long,
    ): Unit
    external fun ffi_xmtp_sdk_rust_future_complete_f64(`handle`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Double
    /**
     * This group carries results that arrive as a serialized buffer.
     */
    external fun ffi_xmtp_sdk_rust_future_poll_rust_buffer(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    external fun ffi_xmtp_sdk_rust_future_cancel_rust_buffer(`handle`: Long,
    ): Unit
    external fun ffi_xmtp_sdk_rust_future_free_rust_buffer(`handle`: Long,
    ): Unit
    /**
     * After a successful completion, Kotlin owns the returned buffer and frees it after reading,
     * in addition to freeing the future itself.
     */
    external fun ffi_xmtp_sdk_rust_future_complete_rust_buffer(`handle`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): RustBufferByValue
    /**
     * This group is for futures that produce no value; only the outcome in the status matters.
     */
    external fun ffi_xmtp_sdk_rust_future_poll_void(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    external fun ffi_xmtp_sdk_rust_future_cancel_void(`handle`: Long,
    ): Unit
    external fun ffi_xmtp_sdk_rust_future_free_void(`handle`: Long,
    ): Unit
    /**
     * Returns nothing. Success or failure is read solely from uniffiOutErr, and the future must
     * still be freed afterwards.
     */
    external fun ffi_xmtp_sdk_rust_future_complete_void(`handle`: Long,
    `uniffiOutErr`: UniffiRustCallStatus,
    ): Unit
    
}
