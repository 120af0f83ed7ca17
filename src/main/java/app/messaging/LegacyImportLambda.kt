/*
 * Runs as a suspend function value whose argument array holds the epoch in its first slot, and
 * answers with a map whose "found" and "imported" flags tell the caller where the import stopped.
 * Missing legacy data or a missing key ends early with both flags false. A recorded completion
 * gives found without imported. Only a successful import writes the flag and clears the bridge's
 * cached DM map.
 */
package app.messaging

import android.content.Context
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import uniffi.xmtp_sdk.PrepareMigrationArchiveArgs
import uniffi.xmtp_sdk.archives
import uniffi.xmtp_sdk.prepareMigrationArchive
import java.io.File
import java.security.SecureRandom
import java.util.UUID

/**
 * Imports the conversations of the legacy installation into the current client.
 *
 * The legacy identifier is recomputed and the escrowed database key for it is
 * read. `prepareMigrationArchive` then copies the legacy database into an
 * archive encrypted under a freshly generated key, and that archive is
 * imported into the current client.
 *
 * A flag in shared preferences records a completed import, so it runs only
 * once. An epoch change while the archive is prepared aborts the import.
 */
internal class LegacyImportLambda(private val bridge: XmtpBridge) :
    suspend (CoroutineScope, Array<Any?>) -> Any? {
    override suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Any? {
        // The epoch may arrive as any Number and is kept as a Double; after the archive step it is
        // truncated to Long and compared with the bridge's generation.
        val epoch = (args[0] as Number).toDouble()
        val client = bridge.client(epoch)
        val address = bridge.currentAddress()
            ?: throw MissingInboxIdException()
        // openedStore supplies both the env used to derive the legacy identifier and the
        // preferences key under which completion is recorded; without it the call fails with the
        // same error as a missing inbox.
        val (env, databaseName) = bridge.openedStore
            ?: throw MissingInboxIdException()
        // The legacy identifier is derived from the address with "0" appended.
        val legacyIdentifier = bridge.databaseName(
            env,
            null,
            bridge.generateInboxId("${address}0"),
        )
        // The legacy database file in the legacy identifier's storage directory.
        val legacyDb = File(bridge.context.noBackupFilesDir, "xmtp/$legacyIdentifier")
            .listFiles(XmtpBridge.ConversationFileFilter)?.firstOrNull()
        // The database file and an escrowed key are both required; if either is absent there is
        // nothing to import.
        if (legacyDb == null || !bridge.installationStore.hasKey(legacyIdentifier)) {
            return mapOf("found" to false, "imported" to false)
        }
        val recorded = bridge.context.getSharedPreferences(
            "sheliak.xmtp.legacy",
            Context.MODE_PRIVATE,
        )
        // A true value under databaseName means an earlier run completed, so found is reported and the
        // import is not repeated.
        if (recorded.getBoolean(databaseName, false)) {
            return mapOf("found" to true, "imported" to false)
        }
        // The escrowed database key of the legacy installation.
        val dbKey = try {
            // Storage and archive failures from the key holder are mapped to distinct coded
            // exceptions for the caller.
            bridge.installationStore.readKey(legacyIdentifier)
        } catch (e: InstallationStore.StorageException) {
            throw StorageUnavailableException()
        } catch (e: InstallationStore.DamagedKeyException) {
            throw ArchiveFailedException()
        }
        // The random 32-byte key protects only this one temporary archive.
        val tempKey = ByteArray(32).also(SecureRandom()::nextBytes)
        // A random UUID in the name keeps repeated or overlapping runs from sharing one archive
        // file.
        val tempArchive = File(bridge.context.cacheDir, "xmtp-legacy-${UUID.randomUUID()}.archive")
        try {
            val report = prepareMigrationArchive(
                PrepareMigrationArchiveArgs(
                    legacyDb.path,
                    dbKey,
                    tempKey,
                    tempArchive.path,
                ),
            )
            // An epoch change while the archive was prepared aborts the import.
            if (epoch.toLong() != bridge.generation) throw MissingInboxIdException()
            // The import uses the same tempKey the archive was written with, and reads the path
            // reported by prepareMigrationArchive.
            archives(client).importFromFile(report.archivePath, tempKey)
            // Record the flag only after the import succeeded.
            check(recorded.edit().putBoolean(databaseName, true).commit()) {
                "could not record the import"
            }
            // Drop the cached map.
            bridge.dmsByInboxCache = null
            Log.i(
                "XmtpNative",
                "legacy import: ${report.groupCount} conversations, " +
                    "${report.messageCount} messages, ${report.consentCount} consent records",
            )
            // Counts are converted to Double in the returned map.
            return mapOf(
                "found" to true,
                "imported" to true,
                "groups" to report.groupCount.toDouble(),
                "messages" to report.messageCount.toDouble(),
                "consent" to report.consentCount.toDouble(),
            )
        } finally {
            // This runs on every exit path, including the epoch abort and a failed import, so the
            // key bytes are wiped and the file removed; because the flag is never set on failure,
            // a later call retries.
            tempKey.fill(0)
            tempArchive.delete()
        }
    }
}
