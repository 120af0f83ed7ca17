/*
 * Loads the native xmtp_sdk library through JNA and binds a long table of zero-argument native
 * functions that each return an Int; their names mark them as per-item checksums plus one contract
 * version. The singleton's init block does all the work once: it registers every external method
 * of the object against the library, then hands the object to a contract-version check and then to
 * an API-checksum check. Callers reach this state through ensureInitialized, whose empty body only
 * triggers that block. The link from each Kotlin method name to a native symbol is the state
 * everything shares, so the declarations below must keep their exact names and empty parameter
 * lists.
 */
package uniffi.xmtp_sdk

import com.sun.jna.Native

/**
 * As a Kotlin object, its init block runs inside JVM class initialization, which happens once per
 * class loader and is serialized: a second thread that touches the object during loading waits
 * until loading ends. If the block throws, the first access fails with ExceptionInInitializerError
 * and every later access fails with NoClassDefFoundError, so a load or check failure is never
 * retried while the class stays loaded.
 */
internal object IntegrityCheckingUniffiLib {
    /**
     * The three steps must stay in this order. Registration links the natives, and only after that
     * can the two checks call them through the object they are given; moving either check above
     * the registration would make its first native call hit an unlinked method, which throws
     * UnsatisfiedLinkError.
     */
    init {
        // Direct mapping: Native.register loads the library whose name findLibraryName returns for
        // the component "xmtp_sdk" and links the external methods declared in this class to native
        // symbols of the same name. If the library cannot be found or loaded, JNA throws
        // UnsatisfiedLinkError here, before either check runs, and the object stays uninitialized.
        Native.register(IntegrityCheckingUniffiLib::class.java,findLibraryName(componentName = "xmtp_sdk"))

        // Receives the object itself, so the check can reach only the functions linked by the
        // registration above. Because it runs first, an exception from it ends initialization
        // before the checksum pass on the next line is ever called.
        uniffiCheckContractApiVersion(this)
        // Last step of initialization. If it returns normally, the object is ready and later calls
        // to ensureInitialized return at once; if it throws, the object stays unusable in the way
        // described on the object declaration.
        uniffiCheckApiChecksums(this)
    }

    // Touching the object runs the init block, which loads and verifies the library
    internal fun ensureInitialized() {
    }

    /**
     * Every checksum declaration has one shape: the symbol is uniffi_xmtp_sdk_checksum_, then a
     * kind (constructor, func or method), then the owning type for constructors and methods, then
     * the item name. Each takes no arguments and returns a 32-bit Int. Direct mapping converts
     * arguments only by the declared Kotlin signature, so adding a parameter or changing the
     * return type here would make this declaration disagree with the native function.
     */
    external fun uniffi_xmtp_sdk_checksum_constructor_backend_connect(

    ): Int

    /**
     * Constructor entries are keyed by owner and constructor name, so client_build and
     * client_create are two distinct symbols with two distinct checksums, even though they share
     * an owner.
     */
    external fun uniffi_xmtp_sdk_checksum_constructor_client_build(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_constructor_client_create(

    ): Int

    /**
     * The localsigningkey constructor entries and its method entries further down share only the
     * owner segment of the name; each is its own symbol, linked and returned on its own.
     */
    external fun uniffi_xmtp_sdk_checksum_constructor_localsigningkey_from_bytes(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_constructor_localsigningkey_from_hex(

    ): Int

    /**
     * The func kind starts here. Free functions have no owner segment, so the item name comes
     * straight after the kind. Entries stay in alphabetical order by full symbol, which keeps each
     * kind and each owner contiguous.
     */
    external fun uniffi_xmtp_sdk_checksum_func_can_message_with_backend(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_catalogue_content_type_should_push(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_decode_encoded_content(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_decode_standard(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_decrypt_bytes(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_decrypt_encoded_content(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_decrypt_file(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_encode_encoded_content(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_encode_standard(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_encode_text(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_encrypt_bytes(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_encrypt_encoded_content(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_encrypt_file(

    ): Int

    /**
     * These two entries sit side by side only because of alphabetical order; the table records no
     * pairing and no calling order between them.
     */
    external fun uniffi_xmtp_sdk_checksum_func_enter_debug_writer(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_exit_debug_writer(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_fetch_server_configuration(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_flush_telemetry(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_generate_inbox_id(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_generate_keys(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_generate_local_signer(

    ): Int

    /**
     * Names ending in _with_backend are distinct from client method entries with a similar stem,
     * for example this one versus client_inbox_id_for further down. Each has its own checksum, so
     * a change behind one symbol is not covered by the other.
     */
    external fun uniffi_xmtp_sdk_checksum_func_inbox_id_for_with_backend(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_inbox_states_with_backend(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_init_logging(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_is_address_authorized_with_backend(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_is_catalogue_content_type(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_is_installation_authorized_with_backend(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_key_package_statuses_with_backend(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_latest_inbox_updates_count(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_local_signer_from_private_key(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_metadata_field_ref(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_newest_message_metadata_with_backend(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_parse_push_hint(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_prepare_migration_archive(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_remote_attachment_from_encrypted(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_resume_streams(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_revoke_installations_with_backend(

    ): Int

    /**
     * The sdk_ segment is part of the item name here. Free functions have no owner segment, so a
     * name with extra underscores is still one item, not an owner followed by a name.
     */
    external fun uniffi_xmtp_sdk_checksum_func_sdk_discard_unreturned_client(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_sdk_log_sink_handoff(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_sdk_version(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_set_log_sink(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_standard_content_type(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_func_suspend_streams(

    ): Int

    /**
     * This is the last free function. The method kind follows, where the segment after method_ is
     * the owning type in lower case with no separators, as in localsigningkey or
     * conversationreader.
     */
    external fun uniffi_xmtp_sdk_checksum_func_verify_signed_with_public_key(

    ): Int

    /**
     * archives opens the method kind. Its six entries pair each action with a bytes variant and a
     * file variant, and every variant is a separate symbol, so the table holds six items, not
     * three.
     */
    external fun uniffi_xmtp_sdk_checksum_method_archives_export_to_bytes(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_archives_export_to_file(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_archives_import_from_bytes(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_archives_import_from_file(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_archives_metadata_from_bytes(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_archives_metadata_from_file(

    ): Int

    /**
     * The owner attachments is distinct from pendingattachment further down. The owner segment is
     * part of the full symbol, so owners with similar names never share an entry.
     */
    external fun uniffi_xmtp_sdk_checksum_method_attachments_create(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_attachments_delete_local(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_attachments_download(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_attachments_list_local(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_attachments_list_pending(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_attachments_local_path(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_attachments_offered(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_attachments_pending(

    ): Int

    /**
     * client has the largest group of method entries. Items such as client_archives and
     * client_attachments share their stem with the archives and attachments owners above, but as
     * methods of client they are separate symbols.
     */
    external fun uniffi_xmtp_sdk_checksum_method_client_app_version(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_archives(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_attachments(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_available_handles(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_can_message(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_catch_up_to_live(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_change_recovery_identifier(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_claim_handle(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_client_key(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_conversations(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_decode_content(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_diagnostics(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_disable_notifications(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_enable_notifications(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_end(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_events(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_identity(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_inbox_id(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_inbox_id_for(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_inbox_state(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_inbox_states(

    ): Int

    /**
     * installation_id and installation_id_bytes are two items with two checksums; the suffix is
     * part of the method name, not a variant marker.
     */
    external fun uniffi_xmtp_sdk_checksum_method_client_installation_id(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_installation_id_bytes(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_is_in_memory(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_is_registered(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_key_package_statuses(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_latest_inbox_updates_count(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_libxmtp_version(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_notification_state(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_options(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_own_inbox_updates_count(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_preferences(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_refresh_server_configuration(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_register(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_remove_account(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_revoke_all_other_installations(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_revoke_installations(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_server_configuration(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_set_credential(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_sign_with_installation_key(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_start_listener(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_stop_listener(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_storage(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_storage_path(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_sync_all_device_sync_groups(

    ): Int

    /**
     * The unsafe_ prefix is part of each method name. These eight entries are separate symbols,
     * sorted in among the client methods rather than kept in a block of their own.
     */
    external fun uniffi_xmtp_sdk_checksum_method_client_unsafe_add_account(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_unsafe_add_account_signature_request(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_unsafe_apply_signature_request(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_unsafe_change_recovery_identifier_signature_request(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_unsafe_create_inbox_signature_request(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_unsafe_remove_account_signature_request(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_unsafe_revoke_all_other_installations_signature_request(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_client_unsafe_revoke_installations_signature_request(

    ): Int

    /**
     * This is the last client entry; after it the owner changes to conversationreader.
     */
    external fun uniffi_xmtp_sdk_checksum_method_client_verify_signed_with_installation_key(

    ): Int

    /**
     * conversationreader and messagereader further down declare the same four method names:
     * connection_state, connection_state_changed, end and next. They live under different owners,
     * so they are distinct symbols with separate checksums.
     */
    external fun uniffi_xmtp_sdk_checksum_method_conversationreader_connection_state(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_conversationreader_connection_state_changed(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_conversationreader_end(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_conversationreader_next(

    ): Int

    /**
     * Sorting by full symbol puts conversationreader before conversations because r comes before
     * s, so the plural owner's entries start only here.
     */
    external fun uniffi_xmtp_sdk_checksum_method_conversations_beginning_delivery_cursor(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_conversations_conversation_reader(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_conversations_create_dm(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_conversations_create_dm_with_identity(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_conversations_create_group(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_conversations_create_group_optimistic(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_conversations_create_group_with_identities(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_conversations_delete_message(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_conversations_delete_message_locally(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_conversations_get_by_id(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_conversations_get_dm_by_identity(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_conversations_get_dm_by_inbox_id(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_conversations_get_message_by_id(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_conversations_hmac_keys(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_conversations_list(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_conversations_list_dms(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_conversations_list_groups(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_conversations_message_history_snapshot(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_conversations_message_reader(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_conversations_react_to_message(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_conversations_reply_to_message(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_conversations_sdk_stream_owner_key(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_conversations_sync(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_conversations_sync_all(

    ): Int

    /**
     * A type with a single entry still uses the method kind with both owner and name segments;
     * there is no shorter form for one-method owners.
     */
    external fun uniffi_xmtp_sdk_checksum_method_credentialsource_credential(

    ): Int

    /**
     * The four diagnostics entries are grouped only by their shared owner segment; each one is
     * linked independently by the registration in init.
     */
    external fun uniffi_xmtp_sdk_checksum_method_diagnostics_aggregate_statistics(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_diagnostics_api_statistics(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_diagnostics_clear_statistics(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_diagnostics_identity_statistics(

    ): Int

    /**
     * dm and group share many method names, such as send_text, sync and members. Each owner has
     * its own entries, so the table holds one symbol per owner-and-method pair, and an entry under
     * one owner does not stand in for the other.
     */
    external fun uniffi_xmtp_sdk_checksum_method_dm_added_by_inbox_id(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_count_messages(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_created_at(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_creator_inbox_id(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_debug_info(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_delete_message(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_duplicate_dms(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_hmac_keys(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_id(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_is_creator(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_kind(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_last_activity_at(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_last_message(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_last_read_times(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_map_value(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_members(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_message_history_page(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_message_history_snapshot(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_message_reactions(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_message_reader(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_message_recovery_page(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_messages(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_metadata_field(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_metadata_fields(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_metadata_value(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_metadata_values(

    ): Int

    /**
     * The dm entry is peer_inbox_id, singular, while the group entry is peer_inbox_ids. Names must
     * match the native symbols exactly, so making the two agree would break the link for one of
     * them.
     */
    external fun uniffi_xmtp_sdk_checksum_method_dm_peer_inbox_id(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_prepare_message(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_publish_message(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_publish_messages(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_sdk_stream_owner_key(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_send(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_send_actions(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_send_attachment(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_send_intent(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_send_markdown(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_send_multi_remote_attachment(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_send_reaction(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_send_read_receipt(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_send_remote_attachment(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_send_reply(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_send_text(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_send_transaction_reference(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_send_wallet_send_calls(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_set_notifications(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_state(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_sync(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_topic(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_update_consent_state(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_update_disappearing_settings(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_update_metadata_field(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_update_user_data(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_dm_user_data(

    ): Int

    /**
     * eventlistener and eventreader are separate owners; eventreader, like the two reader types,
     * has end and next entries of its own.
     */
    external fun uniffi_xmtp_sdk_checksum_method_eventlistener_on_event(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_eventreader_end(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_eventreader_next(

    ): Int

    /**
     * group has method entries that dm lacks, such as the admin and member-management ones, and
     * shares the rest by name. Sorted order mixes the two sets together, so a group entry's
     * position says nothing about whether dm has a counterpart.
     */
    external fun uniffi_xmtp_sdk_checksum_method_group_add_admin(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_add_members(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_add_members_by_identity(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_add_super_admin(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_added_by_inbox_id(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_count_messages(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_created_at(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_creator_inbox_id(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_debug_info(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_delete_message(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_hmac_keys(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_id(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_is_admin(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_is_creator(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_is_super_admin(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_kind(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_last_activity_at(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_last_message(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_last_read_times(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_list_admins(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_list_super_admins(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_map_value(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_members(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_membership_capabilities(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_message_history_page(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_message_history_snapshot(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_message_reactions(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_message_reader(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_message_recovery_page(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_messages(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_metadata_field(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_metadata_fields(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_metadata_value(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_metadata_values(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_peer_inbox_ids(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_prepare_message(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_publish_message(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_publish_messages(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_remove_admin(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_remove_members(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_remove_members_by_identity(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_remove_super_admin(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_request_removal(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_sdk_stream_owner_key(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_send(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_send_actions(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_send_attachment(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_send_intent(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_send_markdown(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_send_multi_remote_attachment(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_send_reaction(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_send_read_receipt(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_send_remote_attachment(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_send_reply(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_send_text(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_send_transaction_reference(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_send_wallet_send_calls(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_set_notifications(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_state(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_sync(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_topic(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_update_app_data(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_update_consent_state(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_update_description(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_update_disappearing_settings(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_update_image_url(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_update_metadata_field(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_update_name(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_update_permission(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_update_user_data(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_group_user_data(

    ): Int

    /**
     * to_bytes and to_hex match the from_bytes and from_hex constructor entries by name only; they
     * are method-kind symbols with their own checksums.
     */
    external fun uniffi_xmtp_sdk_checksum_method_localsigningkey_identity(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_localsigningkey_kind(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_localsigningkey_sign(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_localsigningkey_to_bytes(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_localsigningkey_to_hex(

    ): Int

    /**
     * logsink has a single method entry. It is linked and returned in the same way as the larger
     * owner groups.
     */
    external fun uniffi_xmtp_sdk_checksum_method_logsink_log(

    ): Int

    /**
     * These four names repeat the conversationreader entries above; only the owner segment tells
     * the two sets of symbols apart.
     */
    external fun uniffi_xmtp_sdk_checksum_method_messagereader_connection_state(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_messagereader_connection_state_changed(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_messagereader_end(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_messagereader_next(

    ): Int

    /**
     * pendingattachment's local_path is a different symbol from attachments_local_path above, even
     * though both end in the same method name.
     */
    external fun uniffi_xmtp_sdk_checksum_method_pendingattachment_local_path(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_pendingattachment_remote_attachment(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_pendingattachment_status(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_pendingattachment_upload(

    ): Int

    /**
     * preauthenticate has one entry, run. Like every other owner, it is named in lower case with
     * no separators.
     */
    external fun uniffi_xmtp_sdk_checksum_method_preauthenticate_run(

    ): Int

    /**
     * preferences has three entries, and its sync is one more distinct symbol beside the sync
     * entries of conversations, dm and group.
     */
    external fun uniffi_xmtp_sdk_checksum_method_preferences_consent_state(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_preferences_set_consent_states(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_preferences_sync(

    ): Int

    /**
     * signaturerequest_sign here and signer_sign below end in the same method name but differ in
     * owner, which gives two symbols.
     */
    external fun uniffi_xmtp_sdk_checksum_method_signaturerequest_add_signature(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_signaturerequest_sign(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_signaturerequest_signature_text(

    ): Int

    /**
     * signer has identity, kind and sign, the same three names found among the localsigningkey
     * entries; each owner keeps its own symbols and checksums.
     */
    external fun uniffi_xmtp_sdk_checksum_method_signer_identity(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_signer_kind(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_signer_sign(

    ): Int

    /**
     * storage is the last owner in sorted order. Its path entry is separate from
     * client_storage_path, which sits under client.
     */
    external fun uniffi_xmtp_sdk_checksum_method_storage_delete(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_storage_path(

    ): Int

    external fun uniffi_xmtp_sdk_checksum_method_storage_reconnect(

    ): Int

    /**
     * Unlike the entries above, this symbol starts with ffi_ rather than uniffi_ and has no
     * checksum segment. It has the same zero-argument, Int-returning shape and is linked by the
     * same registration, so the checks in init can call it like the rest.
     */
    external fun ffi_xmtp_sdk_uniffi_contract_version(
        
    ): Int
    
}
