/*
 * Encrypts each object under its own Android Keystore AES-GCM key and keeps the envelope as a file
 * in a no-backup directory, while wallet entries and deliveries go to a WalletStore built over a
 * journal in that same directory. encryptAndStore generates the key, authenticates the user when
 * required, writes the envelope to a temporary file, checks that it reads back unchanged, then
 * renames it into place and syncs. loadAndDecrypt needs an undamaged entry, reads the envelope,
 * splits off the IV and decrypts with the object id and entry data bound as AAD. delete removes
 * both files and then the key.
 */
package app.signing

import P5.Crypto
import P5.Journal
import P5.ObjectStore
import P5.Persistence.FileStore
import P5.Persistence.JournalStore
import P5.PromptInfo
import P5.WalletStore
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyInfo
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.security.keystore.StrongBoxUnavailableException
import android.security.keystore.UserNotAuthenticatedException
import android.system.Os
import android.system.OsConstants
import androidx.biometric.BiometricPrompt
import java.io.File
import java.io.IOException
import java.security.KeyStore
import java.security.SecureRandom
import java.security.UnrecoverableKeyException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec

/**
 * Object store that keeps each object as an AES-GCM envelope (IV followed by ciphertext) in the
 * app's no-backup files, encrypted with an Android Keystore key of its own, and keeps the wallet
 * entries in a journal.
 */
class SecureObjectStore(
    context: Context,
    private val authenticator: BiometricPrompter,
    private val userAuthRequired: Boolean = true,
    dirName: String = "imported",
    /**
     * Accept keys whose security level the platform cannot report; such keys are reported as
     * level 0.
     */
    private val allowUnknownLevel: Boolean = false,
) : ObjectStore {

    private val storageDir = File(context.noBackupFilesDir, dirName)
    /**
     * The file store is handed syncDirectory so it can flush directory entries to disk.
     */
    private val files = FileStore(storageDir, ::syncDirectory)
    private val random = SecureRandom()
    /**
     * The Android Keystore has to be loaded before it can be queried, and load(null) is enough for
     * it.
     */
    private val keyStore = KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) }
    /** Whether the device has StrongBox, where loadWrappingKey generates every key when it can. */
    private val strongBoxDevice = context.packageManager.hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE)
    /**
     * The backend gets a factory, so it builds its Journal instances over the shared journal file
     * through createJournal; this store is passed in as its ObjectStore.
     */
    private val backend = WalletStore({ createJournal() }, this)

    /**
     * One alias per object: the prefix followed by the object id exactly as given.
     */
    private fun keyAlias(objectId: String) = "$KEY_ALIAS_PREFIX$objectId"

    /**
     * Authenticates the user for [requested]. The cipher handed back by the authenticator is
     * used when there is one, else [requested]; an authentication the key does not accept is
     * [NoCipherException].
     */
    private suspend fun authenticatedCipher(
        requested: Cipher,
        title: String,
        subtitle: String,
        description: String,
    ): Cipher = try {
        (authenticator.authenticate(
            title,
            subtitle,
            description,
            BiometricPrompt.CryptoObject(requested),
        ))?.cipher ?: requested
    } catch (exception: UserNotAuthenticatedException) {
        throw NoCipherException("the authentication used is not accepted by the key")
    }

    /**
     * Generates the key under [alias], in StrongBox when available, and returns it with its
     * security level. A key whose level is not accepted is deleted again and
     * [InsecureHardwareError] is thrown.
     */
    private fun loadWrappingKey(alias: String): Pair<SecretKey, Int> {
        // Records whether the key ended up in StrongBox, which drives the level override below on
        // older platforms.
        var strongBox = true
        val key = try {
            createKey(alias, true)
        } catch (error: StrongBoxUnavailableException) {
            strongBox = false
            createKey(alias, false)
        }
        // Example: on API 30 a StrongBox key in secure hardware gets 2 from securityLevel, while a
        // software key gets null and becomes 0 only when allowUnknownLevel is set.
        val level = securityLevel(key, strongBox) ?: if (allowUnknownLevel) 0 else null
        if (level != null) return key to level
        // Errors while deleting are swallowed so the caller always sees InsecureHardwareError.
        runCatching { keyStore.deleteEntry(alias) }
        throw InsecureHardwareError()
    }

    /** AES-256-GCM key in the Android Keystore, bound to user authentication when required. */
    private fun createKey(alias: String, strongBox: Boolean): SecretKey {
        val builder = KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .setIsStrongBoxBacked(strongBox)
        // A timeout of 0 requires an authentication for every use of the key, which is why
        // encryption and decryption go through authenticatedCipher; new biometric enrolment does
        // not invalidate the key.
        if (userAuthRequired) {
            builder.setUserAuthenticationRequired(true)
                .setInvalidatedByBiometricEnrollment(false)
                .setUserAuthenticationParameters(0, KeyProperties.AUTH_BIOMETRIC_STRONG or KeyProperties.AUTH_DEVICE_CREDENTIAL)
        }
        return KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE).run {
            init(builder.build())
            generateKey()
        }
    }

    /**
     * The journal gets a millisecond clock and a source of random bytes of any requested size.
     */
    private fun createJournal() =
        Journal(JournalStore(files, "journal"), { System.currentTimeMillis() }) { size ->
            ByteArray(size).also { random.nextBytes(it) }
        }

    /**
     * 1 for a TEE-backed key, 2 for StrongBox, null when the level is unknown or software. Before
     * API 31 the key info can't tell StrongBox from TEE, so [strongBox] tells it.
     */
    private fun securityLevel(key: SecretKey, strongBox: Boolean): Int? {
        val info = SecretKeyFactory.getInstance(key.algorithm, ANDROID_KEY_STORE)
            .getKeySpec(key, KeyInfo::class.java) as KeyInfo
        // From API 31 KeyInfo reports a numeric level, and anything other than 1 or 2 maps to
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return when (info.securityLevel) {
                KeyProperties.SECURITY_LEVEL_TRUSTED_ENVIRONMENT -> 1
                KeyProperties.SECURITY_LEVEL_STRONGBOX -> 2
                else -> null
            }
        }
        // Older platforms only say whether the key is in secure hardware.
        return if (info.isInsideSecureHardware) (if (strongBox) 2 else 1) else null
    }

    /** Flushes [directory] to stable storage so that entry changes in it are durable. */
    private fun syncDirectory(directory: File) {
        // The directory is opened read-only for fsync, and the descriptor is closed even when
        // fsync throws.
        val descriptor = Os.open(directory.path, OsConstants.O_RDONLY, 0)
        try {
            Os.fsync(descriptor)
        } finally {
            Os.close(descriptor)
        }
    }

    override suspend fun encryptAndStore(
        objectId: String,
        aad: ByteArray,
        plaintext: ByteArray,
        prompt: PromptInfo,
    ): Int {
        // The key is generated before any file is written, so an InsecureHardwareError leaves no
        // file behind.
        val (key, level) = loadWrappingKey(keyAlias(objectId))
        val objectName = "$objectId.obj"
        val tempName = "$objectId.tmp"
        // In encrypt mode the provider chooses the IV at init, and it is read back from the cipher
        // below.
        var cipher = Cipher.getInstance(TRANSFORMATION).apply { init(Cipher.ENCRYPT_MODE, key) }
        if (userAuthRequired) {
            cipher = authenticatedCipher(cipher, prompt.title, prompt.subtitle, prompt.description)
        }
        // The hex-decoded object id and the caller's data form the AAD, so decryption must supply
        // the same id and matching data or the GCM tag check fails.
        cipher.updateAAD(Crypto.aad(Hex.decode(objectId), aad))
        val iv = cipher.iv
        // Layout is the 12-byte IV, then the ciphertext with its 16-byte tag; for example, 100
        // bytes of plaintext give 12 + 100 + 16 = 128 bytes.
        val envelope = iv + cipher.doFinal(plaintext)
        files.write(tempName, envelope)
        // the object is committed by the rename only after it read back unchanged
        val stored = files.read(tempName)
        if (stored == null || !stored.contentEquals(envelope)) throw IllegalStateException("the object didn't read back")
        files.rename(tempName, objectName)
        files.sync()
        // the key must still be usable for decrypting the stored envelope
        Cipher.getInstance(TRANSFORMATION).init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BITS, envelope, 0, IV_LENGTH))
        // The level reported is the one decided when the key was generated.
        return level
    }

    override fun delete(objectId: String) {
        // Missing files are skipped, and a failed delete throws only if the file still exists
        // afterwards.
        for (name in listOf("$objectId.tmp", "$objectId.obj")) {
            val file = File(storageDir, name)
            if (file.exists() && !file.delete() && file.exists()) throw IOException("couldn't delete $name")
        }
        // The key goes only after both files are gone, so a failure above leaves the key alongside
        // the envelope it protects.
        if (keyStore.containsAlias(keyAlias(objectId))) keyStore.deleteEntry(keyAlias(objectId))
        files.sync()
    }

    override fun getSecurityLevel(objectId: String): Int? {
        // Only a key that can still be set up to decrypt its own object reports a level.
        val envelope = files.read("$objectId.obj") ?: return null
        // Any Keystore failure, or a key that is not a SecretKey, means no level.
        val key = try {
            keyStore.getKey(keyAlias(objectId), null) as? SecretKey
        } catch (error: Exception) {
            null
        } ?: return null
        return try {
            // Only init runs and nothing is decrypted; any exception from it, such as from an
            // invalidated key, yields null.
            Cipher.getInstance(TRANSFORMATION).init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BITS, envelope, 0, IV_LENGTH))
            securityLevel(key, strongBoxDevice)
                ?: if (allowUnknownLevel) 0 else null
        } catch (error: Exception) {
            null
        }
    }

    // --- wallet entries and deliveries, kept by the backend ---

    fun findEntry(walletId: String, objectId: String): Journal.Entry = backend.findEntry(walletId, objectId) ?: throw ImportedNotFoundError()

    /** Finds the entry that holds [deliveryId]. */
    fun findByDelivery(deliveryId: ByteArray): Journal.Entry? = backend.findByDelivery(deliveryId)

    fun removeEntry(walletId: String, objectId: String) {
        // Called first so that a missing entry throws ImportedNotFoundError before the backend is
        // touched.
        findEntry(walletId, objectId)
        backend.removeEntry(walletId, objectId)
    }

    fun deleteWallet(walletId: String, deleteWallet: () -> Unit): Int = backend.deleteWallet(walletId, deleteWallet)

    suspend fun submitDelivery(
        walletId: String,
        recordId: ByteArray,
        deliveryId: ByteArray,
        record: ByteArray,
        prompt: PromptInfo?,
    ) = backend.submitDelivery(walletId, recordId, deliveryId, record, prompt)

    fun listDeliveries(walletId: String) = backend.listDeliveries(walletId)

    fun getDelivery(deliveryId: ByteArray) = backend.getDelivery(deliveryId)

    /**
     * Decrypts the object of a wallet entry, authenticating the user first when the key requires
     * it, and hands the plaintext to [body]. The plaintext is wiped afterwards.
     */
    suspend fun <T> loadAndDecrypt(
        walletId: String,
        objectId: String,
        title: String,
        subtitle: String,
        description: String,
        body: (ByteArray) -> T,
    ): T {
        val entry = findEntry(walletId, objectId)
        if (entry.isDamaged) throw ImportedDamagedError()
        // A missing envelope for an existing entry counts as damage.
        val envelope = files.read("$objectId.obj") ?: throw ImportedDamagedError()
        // A key that is absent, not a SecretKey or unrecoverable is reported as KeyLostError.
        val key = try {
            keyStore.getKey(keyAlias(objectId), null) as? SecretKey
        } catch (error: UnrecoverableKeyException) {
            null
        } ?: throw KeyLostError()

        val plaintext = try {
            var cipher = Cipher.getInstance(TRANSFORMATION).apply {
                // The IV comes from the first 12 envelope bytes, and the bytes after it are the
                // ciphertext with its tag.
                init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BITS, envelope, 0, IV_LENGTH))
            }
            if (userAuthRequired) {
                cipher = authenticatedCipher(cipher, title, subtitle, description)
            }
            // The AAD is set after authentication may have replaced the cipher, and it must match
            // what encryptAndStore bound.
            cipher.updateAAD(Crypto.aad(Hex.decode(objectId), entry.associatedData))
            cipher.doFinal(envelope, IV_LENGTH, envelope.size - IV_LENGTH)
        } catch (error: KeyPermanentlyInvalidatedException) {
            throw KeyLostError()
        }
        return try {
            body(plaintext)
        } finally {
            // The plaintext is zeroed whether body returns or throws, so body must not keep the
            // array.
            plaintext.fill(0)
        }
    }

    companion object {
        private const val ANDROID_KEY_STORE = "AndroidKeyStore"
        private const val KEY_ALIAS_PREFIX = "sheliak.imported."
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        /**
         * 16-byte tag at the end of each envelope.
         */
        private const val TAG_BITS = 128
        /**
         * GCM IV length, stored at offset 0 of each envelope.
         */
        private const val IV_LENGTH = 12
    }
}
