/*
 * Keeps, per database name, the installation id and inbox id a client was saved with and the
 * 32-byte key its database is encrypted under. Everything sits in one properties file in the
 * app's no-backup directory, so the keys never leave the device in a backup; each change
 * rewrites the file through a temporary copy.
 */
package app.messaging

import android.content.Context
import android.util.Base64
import java.io.File
import java.io.IOException
import java.security.SecureRandom
import java.util.Properties

/**
 * Installation records and database keys, one set per database name ([db]). A stored
 * installation id is what lets openClient reopen a database instead of registering a new
 * installation. The same store serves as the bridge's key holder ([hasKey], [readKey], [clear]).
 */
class InstallationStore(private val context: Context) {
    /** The store's file can't be read or written. */
    class StorageException(message: String, cause: Throwable? = null) : Exception(message, cause)

    /** A stored key is damaged (not 32 bytes of Base64). */
    class DamagedKeyException(message: String) : Exception(message)

    private val file: File get() = File(context.noBackupFilesDir, "xmtp-installations.properties")

    /** Loaded on first use and kept in step with the file afterwards. */
    private var loaded: Properties? = null

    /** The installation id saved for [db], or null if none was saved. */
    @Synchronized
    fun installationId(db: String): String? = properties().getProperty("$db.installationId")

    /** The inbox id saved for [db], or null if none was saved. */
    @Synchronized
    fun inboxId(db: String): String? = properties().getProperty("$db.inboxId")

    /**
     * The database key of [db]. The first call for a [db] draws 32 random bytes and stores them,
     * and later calls return the same bytes.
     *
     * @throws StorageException if the store can't be read or written.
     * @throws DamagedKeyException if the stored key is damaged.
     */
    @Synchronized
    fun databaseKey(db: String): ByteArray {
        if (hasKey(db)) return readKey(db)
        val key = ByteArray(KEY_SIZE).also(SecureRandom()::nextBytes)
        update { it.setProperty("$db.key", Base64.encodeToString(key, Base64.NO_WRAP)) }
        return key
    }

    /** Records the [installationId] and [inboxId] a client for [db] was opened with. */
    @Synchronized
    fun save(db: String, installationId: String, inboxId: String) {
        update {
            it.setProperty("$db.installationId", installationId)
            it.setProperty("$db.inboxId", inboxId)
        }
    }

    /** Whether a database key is stored for [db]. */
    @Synchronized
    fun hasKey(db: String): Boolean = properties().getProperty("$db.key") != null

    /**
     * The stored database key of [db]; unlike [databaseKey] it never makes one.
     *
     * @throws StorageException if the store can't be read or holds no key for [db].
     * @throws DamagedKeyException if the stored key is damaged.
     */
    @Synchronized
    fun readKey(db: String): ByteArray {
        val text = properties().getProperty("$db.key") ?: throw StorageException("no key for this database")
        val key = try {
            Base64.decode(text, Base64.NO_WRAP)
        } catch (e: IllegalArgumentException) {
            throw DamagedKeyException("the stored key is not Base64")
        }
        if (key.size != KEY_SIZE) throw DamagedKeyException("the stored key is ${key.size} bytes")
        return key
    }

    /** Forgets every record and key. */
    @Synchronized
    fun clear() {
        loaded = Properties()
        file.delete()
    }

    private fun properties(): Properties = loaded ?: Properties().also { props ->
        val source = file
        try {
            if (source.exists()) source.inputStream().use { props.load(it) }
        } catch (e: IOException) {
            throw StorageException("the store can't be read", e)
        } catch (e: IllegalArgumentException) {
            throw StorageException("the store can't be parsed", e)
        }
        loaded = props
    }

    /** Applies [change] to a copy and writes it out; the copy replaces the kept one only once written. */
    private fun update(change: (Properties) -> Unit) {
        val next = Properties().apply { putAll(properties()) }
        change(next)
        val target = file
        val temp = File(target.path + ".tmp")
        try {
            target.parentFile?.mkdirs()
            temp.outputStream().use { out ->
                next.store(out, null)
                out.fd.sync()
            }
            if (!temp.renameTo(target)) throw IOException("rename failed")
        } catch (e: IOException) {
            temp.delete()
            throw StorageException("the store can't be written", e)
        }
        loaded = next
    }

    private companion object {
        const val KEY_SIZE = 32
    }
}
