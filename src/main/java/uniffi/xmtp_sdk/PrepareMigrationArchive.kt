/*
 * Top-level wrapper of the native function that copies a legacy database into an encrypted archive
 * that Archives.importFromFile can read, reporting what it copied.
 */
package uniffi.xmtp_sdk

@Throws(XmtpException::class)
suspend fun prepareMigrationArchive(args: PrepareMigrationArchiveArgs): MigrationReport =
    uniffiRustCallAsync(
        UniffiLib.uniffi_xmtp_sdk_fn_func_prepare_migration_archive(FfiConverterTypePrepareMigrationArchiveArgs.lower(args)),
        { future, callback, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_xmtp_sdk_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_xmtp_sdk_rust_future_free_rust_buffer(future) },
        { FfiConverterTypeMigrationReport.lift(it) },
        XmtpException.ErrorHandler,
    )
