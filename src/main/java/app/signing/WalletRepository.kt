/*
 * The wallet vault. Each wallet's mnemonic is sealed with AES-GCM under a key of its own in the
 * Android keystore; a wallet saved with biometric set has a key that works only for a few seconds
 * after the user authenticated with a strong biometric. The mnemonic is opened only inside
 * withMnemonic (and its other names) after a prompt that shows the reason the caller passes, and is
 * handed to the caller's block as text. Beside it: mnemonicStore keeps the sealed mnemonics,
 * walletPrefs each wallet's record (biometric, added, the addresses stored per chain and path).
 * Everything lives under the app's no-backup files dir, in "wallets", one file per wallet and kind.
 */
package app.signing

import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import java.io.File
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import org.json.JSONObject

/** The vault, under the name PairingService uses. */
typealias Vault = WalletRepository

/** The vault, under the name PrivateFeedStore uses. */
typealias WalletStore = WalletRepository

class WalletRepository(context: Context, private val prompter: BiometricPrompter) {
    private val dir = File(context.noBackupFilesDir, DIR)
    val mnemonicStore = MnemonicStore(dir)
    val walletPrefs = WalletPrefs(dir)

    fun hasWallet(walletId: String): Boolean = mnemonicStore.has(walletId)

    /**
     * Seals [mnemonic] (UTF-8) as the wallet [walletId], replacing any wallet of that id. With
     * [biometric], the user authenticates first, with [reason] shown.
     */
    suspend fun saveMnemonic(walletId: String, mnemonic: ByteArray, biometric: Boolean, reason: String) {
        validateWalletId(walletId)
        // Asked before anything changes, so a declined prompt leaves any wallet of this id intact.
        if (biometric) prompter.authenticate(Localizer.get("promptTitle"), reason)
        mnemonicStore.createKey(walletId, biometric)
        mnemonicStore.save(walletId, String(mnemonic, Charsets.UTF_8))
        walletPrefs.remove(walletId)
        walletPrefs.edit(walletId) { it.put("biometric", biometric) }
    }

    /** An imported phrase is saved like a new one. */
    suspend fun createAccount(walletId: String, mnemonic: ByteArray, biometric: Boolean, reason: String) =
        saveMnemonic(walletId, mnemonic, biometric, reason)

    /** Records that the wallet was added by import. */
    fun markAdded(walletId: String) = walletPrefs.edit(walletId) { it.put("added", System.currentTimeMillis()) }

    /**
     * Opens the wallet's mnemonic after a prompt of [title], [subtitle] and [description] and hands
     * it to [block]; a declined prompt opens nothing.
     */
    suspend fun <T> exportWallet(walletId: String, title: String, description: String?, subtitle: String, block: (String) -> T): T {
        if (!hasWallet(walletId)) throw WalletNotFoundError(walletId)
        prompter.authenticate(title, subtitle, description)
        val bytes = mnemonicStore.open(walletId)
        val mnemonic = try {
            String(bytes, Charsets.UTF_8)
        } finally {
            bytes.fill(0)
        }
        return block(mnemonic)
    }

    /** Opens the wallet's mnemonic for [block] after a prompt that gives [reason]. */
    suspend fun <T> withMnemonic(walletId: String, reason: String, description: String? = null, block: (String) -> T): T =
        exportWallet(walletId, Localizer.get("promptTitle"), description, reason, block)

    suspend fun <T> signWith(walletId: String, reason: String, block: (String) -> T): T = withMnemonic(walletId, reason, block = block)

    suspend fun unlock(walletId: String, reason: String, onUnlock: (String) -> Unit) = withMnemonic(walletId, reason, block = onUnlock)

    /** The words of the mnemonic, as [filter] splits it, after a prompt that gives [reason]. */
    suspend fun revealWords(walletId: String, reason: String, filter: (String) -> List<String>): List<String> =
        withMnemonic(walletId, reason, block = filter)

    /** The address and public key stored for [chain] and [path], or null. */
    fun findAccount(walletId: String, chain: String, path: String): Pair<String, String>? =
        walletPrefs.read(walletId)?.optJSONObject("accounts")?.optJSONObject(accountKey(chain, path))
            ?.let { it.getString("address") to it.getString("publicKey") }

    fun storedAddress(walletId: String, chain: String, path: String): Pair<String, String>? = findAccount(walletId, chain, path)

    fun saveAddress(walletId: String, chain: String, path: String, address: String, publicKey: String) =
        walletPrefs.edit(walletId) { record ->
            val accounts = record.optJSONObject("accounts") ?: JSONObject().also { record.put("accounts", it) }
            accounts.put(accountKey(chain, path), JSONObject().put("address", address).put("publicKey", publicKey))
        }

    /** "ethereum" and "evm" name one chain (ChainSigner maps both to the Ethereum coin), so one account. */
    private fun accountKey(chain: String, path: String) = "${if (chain == "ethereum") "evm" else chain} $path"

    /** Removes the wallet's keystore key, after which its sealed mnemonic can't be opened. */
    fun forget(walletId: String) = mnemonicStore.deleteKey(walletId)

    /** Removes the wallet: every file it has here and its key. */
    fun delete(walletId: String) {
        dir.listFiles { file -> file.name.startsWith("$walletId.") }?.forEach { it.delete() }
        forget(walletId)
    }

    companion object {
        internal const val DIR = "wallets"
        private val walletIdPattern = Regex("^[A-Za-z0-9_-]{1,64}$")

        fun validateWalletId(walletId: String) {
            if (!walletIdPattern.matches(walletId)) throw InvalidRequestException("a wallet id is 1 to 64 letters, digits, _ or -")
        }

        /** Importing under [walletId] replaces the wallet there, so it must be a wallet id. */
        fun confirmWipe(walletId: String) = validateWalletId(walletId)

        /** Like validateWalletId, but a malformed id is only a wallet that isn't here. */
        fun guardQuiet(walletId: String) {
            if (!walletIdPattern.matches(walletId)) throw WalletNotFoundError(walletId)
        }

        /** Writes through a temporary file, so a reader sees the old contents or the new. */
        internal fun writeFile(file: File, bytes: ByteArray) {
            file.parentFile?.mkdirs()
            val temp = File(file.path + ".tmp")
            temp.writeBytes(bytes)
            if (!temp.renameTo(file)) throw IllegalStateException("couldn't write ${file.name}")
        }
    }
}

/** The wallets' sealed mnemonics: IV, then ciphertext and tag, with the wallet id bound as AAD. */
class MnemonicStore internal constructor(private val dir: File) {
    private val keyStore by lazy { KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) } }

    /** Seals [mnemonic] under the wallet's key; one that needs the user works only just after a prompt. */
    fun save(walletId: String, mnemonic: String) {
        val cipher = Cipher.getInstance(TRANSFORMATION).apply { init(Cipher.ENCRYPT_MODE, key(walletId)) }
        cipher.updateAAD(walletId.toByteArray(Charsets.UTF_8))
        val plain = mnemonic.toByteArray(Charsets.UTF_8)
        try {
            WalletRepository.writeFile(file(walletId), cipher.iv + cipher.doFinal(plain))
        } finally {
            plain.fill(0)
        }
    }

    fun delete(walletId: String) {
        file(walletId).delete()
    }

    internal fun has(walletId: String) = file(walletId).isFile

    /** The mnemonic's UTF-8 bytes; the caller wipes them. */
    internal fun open(walletId: String): ByteArray {
        val sealed = file(walletId).takeIf { it.isFile }?.readBytes() ?: throw WalletNotFoundError(walletId)
        val cipher = try {
            Cipher.getInstance(TRANSFORMATION).apply { init(Cipher.DECRYPT_MODE, key(walletId), GCMParameterSpec(128, sealed, 0, IV_BYTES)) }
        } catch (e: KeyPermanentlyInvalidatedException) {
            throw KeyLostError()
        }
        cipher.updateAAD(walletId.toByteArray(Charsets.UTF_8))
        return cipher.doFinal(sealed, IV_BYTES, sealed.size - IV_BYTES)
    }

    /** A new AES-256 key for the wallet, replacing its old one. */
    internal fun createKey(walletId: String, biometric: Boolean) {
        val builder = KeyGenParameterSpec.Builder(alias(walletId), KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
        if (biometric) {
            // A new enrolment invalidates the key: only biometrics enrolled when it was made open it.
            builder.setUserAuthenticationRequired(true).setInvalidatedByBiometricEnrollment(true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                builder.setUserAuthenticationParameters(UNLOCK_SECONDS, KeyProperties.AUTH_BIOMETRIC_STRONG)
            } else {
                builder.setUserAuthenticationValidityDurationSeconds(UNLOCK_SECONDS)
            }
        }
        KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE).run {
            init(builder.build())
            generateKey()
        }
    }

    internal fun deleteKey(walletId: String) {
        if (keyStore.containsAlias(alias(walletId))) keyStore.deleteEntry(alias(walletId))
    }

    private fun key(walletId: String): SecretKey = keyStore.getKey(alias(walletId), null) as? SecretKey ?: throw KeyLostError()

    private fun alias(walletId: String) = "sheliak.wallet.$walletId"

    private fun file(walletId: String) = File(dir, "$walletId.sealed")

    private companion object {
        const val ANDROID_KEY_STORE = "AndroidKeyStore"
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val IV_BYTES = 12
        /** How long a key that needs the user stays open after they authenticated. */
        const val UNLOCK_SECONDS = 10
    }
}

/** Each wallet's record, a JSON object in its own file. */
class WalletPrefs internal constructor(private val dir: File) {
    fun remove(walletId: String) {
        file(walletId).delete()
    }

    internal fun read(walletId: String): JSONObject? = file(walletId).takeIf { it.isFile }?.let { JSONObject(it.readText()) }

    @Synchronized
    internal fun edit(walletId: String, change: (JSONObject) -> Unit) {
        val record = read(walletId) ?: JSONObject()
        change(record)
        WalletRepository.writeFile(file(walletId), record.toString().toByteArray(Charsets.UTF_8))
    }

    private fun file(walletId: String) = File(dir, "$walletId.json")
}
