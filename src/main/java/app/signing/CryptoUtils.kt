/*
 * Keeps a 32-byte notes key for each scope and key id in app preferences. The key is encrypted by
 * an AndroidKeyStore AES key that works only after strong biometric authentication, and the
 * companion offers a phrase-based way to seal and reopen the same key. enableBiometric clears the
 * pair, makes a fresh keystore key, has the prompter authenticate an encrypt cipher and stores iv
 * plus ciphertext. status and unlockWithBiometric read that record back and build a decrypt cipher
 * from its leading 12 bytes. The companion needs no keystore: wrap and unwrap derive an AES key
 * from the phrase, bind keyId and identity through the associated data, and zero derived key bytes
 * afterwards.
 */
package app.signing

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import java.security.KeyStore
import java.security.MessageDigest
import java.security.SecureRandom
import java.text.Normalizer
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import wallet.core.jni.AnyAddress
import wallet.core.jni.CoinType
import wallet.core.jni.HDWallet
import wallet.core.jni.Mnemonic

/**
 * Biometric lock for notes keys: one notes key per scope (`<network>:<0xaddress>`) and key id,
 * sealed with AES/GCM/NoPadding under an AndroidKeyStore key that needs strong biometric
 * authentication. Entries are stored as iv || ciphertext || tag.
 *
 * The companion also wraps and unwraps notes keys under a key derived from the recovery phrase.
 */
class CryptoUtils(private val context: Context) {

    /**
     * Holds one Base64 record per scope and key id, under the hashed key built by prefKey;
     * MODE_PRIVATE limits the file to this app.
     */
    private val prefs: SharedPreferences =
        context.getSharedPreferences("sheliak_notes_lock", Context.MODE_PRIVATE)

    /**
     * AndroidKeyStore must be loaded, with a null parameter, before aliases can be queried or keys
     * read.
     */
    private val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

    /**
     * Seals [notesKey] for [scope] and [keyId] under a new biometric-bound keystore key,
     * after a biometric prompt.
     */
    suspend fun enableBiometric(
        prompter: BiometricPrompter, scope: String, keyId: String, notesKey: ByteArray,
    ) {
        // Ids are checked before anything is hashed or stored, so the alias and preference key
        // only ever come from well-formed scope and keyId values.
        validateIds(scope, keyId)
        // A 32-byte key encrypts to 32 bytes of ciphertext plus a 16-byte tag, which with the
        // 12-byte iv gives the 60 bytes that MIN_PAYLOAD_BYTES expects.
        if (notesKey.size != 32) throw NotesLockException("key", "a notes key is 32 bytes")
        // clear any earlier entry and keystore key for this pair first
        disable(scope, keyId)
        // Because disable ran first, this generates a new key under an alias that no longer
        // exists, so an old key for the pair cannot be reused.
        val key = createKey(aliasFor(scope, keyId))
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // No iv is passed: the keystore picks a random one at init, and it is read back from the
        // cipher after authentication.
        cipher.init(Cipher.ENCRYPT_MODE, key)
        // The cipher handed back by the prompter is the one the biometric prompt authorized; a
        // null result aborts before anything is stored.
        val prompt = prompter.authenticate(
            Localizer.get("notesEnableTitle"),
            Localizer.get("notesUnlockSubtitle"),
            cryptoObject = BiometricPrompt.CryptoObject(cipher),
            confirmationRequired = true,
        )?.cipher
            ?: throw NoCipherException("no cipher")
        // stored as iv || ciphertext, without associated data
        val iv = prompt.iv
        // The key needs authentication for every use, so this call can only succeed on the
        // authorized cipher; the output is 48 bytes for a 32-byte key.
        val ct = prompt.doFinal(notesKey)
        // commit writes synchronously, so the record is on disk before the function returns.
        prefs.edit().putString(prefKey(scope, keyId), Base64.encodeToString(iv + ct, Base64.NO_WRAP)).commit()
    }

    /**
     * Returns "on", "off", "invalidated" or "unavailable". A key invalidated by a new
     * biometric enrollment is removed, so the caller falls back to the password.
     */
    fun status(scope: String, keyId: String): String {
        validateIds(scope, keyId)
        // Hardware or enrollment that cannot do strong biometrics wins over any stored record, so
        // "unavailable" is returned even when an entry exists.
        if (BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) != BiometricManager.BIOMETRIC_SUCCESS) {
            return "unavailable"
        }
        val prefKey = prefs.getString(prefKey(scope, keyId), null) ?: return "off"
        return try {
            // The whole record is decoded; initDecryptCipher takes only its first 12 bytes as the
            // iv and rejects anything shorter than 60 bytes.
            val iv = Base64.decode(prefKey, Base64.NO_WRAP)
            initDecryptCipher(scope, keyId, iv) // only the key and the record are checked; no prompt
            "on"
        } catch (e: KeyPermanentlyInvalidatedException) {
            // the key is dead: clear the entry, so the caller falls back to the password
            disable(scope, keyId)
            "invalidated"
        } catch (e: NotesLockException) {
            "off" // no key or a damaged record
        }
    }

    /** Opens the stored notes key after a biometric prompt. */
    suspend fun unlockWithBiometric(
        prompter: BiometricPrompter, scope: String, keyId: String,
    ): ByteArray {
        validateIds(scope, keyId)
        // A missing record becomes NotesLockException "off" here, before any keystore access.
        val payload = Base64.decode(
            prefs.getString(prefKey(scope, keyId), null)
                ?: throw NotesLockException("off", "not on for this key here"),
            Base64.NO_WRAP,
        )
        val cipher = try {
            // Cipher init is where an invalidated key is reported, which is why the invalidation
            // check happens before the prompt is shown.
            initDecryptCipher(scope, keyId, payload)
        } catch (e: KeyPermanentlyInvalidatedException) {
            // The dead key and its record are removed, so a later status call reports "off" rather
            // than "invalidated".
            disable(scope, keyId)
            throw NotesLockException("invalidated", "a fingerprint or face was added: the password first")
        }
        val authed = prompter.authenticate(
            Localizer.get("notesUnlockTitle"),
            Localizer.get("notesUnlockSubtitle"),
            cryptoObject = BiometricPrompt.CryptoObject(cipher),
            confirmationRequired = true,
        )?.cipher
            ?: throw NoCipherException("no cipher")
        // Decrypts everything after the iv, ciphertext plus tag: for a 60-byte record this is
        // offset 12, length 48, giving the 32-byte notes key. A record whose tag does not verify
        // makes doFinal throw.
        return authed.doFinal(payload, GCM_IV_BYTES, payload.size - GCM_IV_BYTES)
    }

    /** Removes the stored entry and its keystore key for a scope and key id. */
    fun disable(scope: String, keyId: String) {
        validateIds(scope, keyId)
        // The preference is removed first; keystore removal is wrapped in runCatching, so a
        // keystore error there does not escape from disable.
        prefs.edit().remove(prefKey(scope, keyId)).commit()
        runCatching { if (keyStore.containsAlias(aliasFor(scope, keyId))) keyStore.deleteEntry(aliasFor(scope, keyId)) }
    }

    // --- internal helpers ---

    /** Keystore alias: "sheliak.notes." plus the first 32 hex chars of sha256(scope|keyId). */
    private fun aliasFor(scope: String, keyId: String): String {
        // The same sha256 input as prefKey, so alias and preference key always refer to the same
        // pair and differ only by prefix.
        val material = sha256("$scope|$keyId".toByteArray(Charsets.UTF_8))
        // sha256 gives 32 bytes, which is 64 hex chars; take(32) keeps the hex of the first 16
        // bytes.
        return "$KEY_ALIAS_PREFIX${toHex(material).take(32)}"
    }

    /** Decrypt cipher for a stored record (12-byte IV, then ciphertext and tag). */
    private fun initDecryptCipher(scope: String, keyId: String, payload: ByteArray): Cipher {
        // A missing alias, or an entry that is not a SecretKey, is reported as "off", the same as
        // a missing record.
        val key = (keyStore.getKey(aliasFor(scope, keyId), null) as? SecretKey)
            ?: throw NotesLockException("off", "no key")
        if (payload.size < MIN_PAYLOAD_BYTES) throw NotesLockException("off", "damaged")
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // A 128-bit tag, with the iv read straight from bytes 0 to 11 of the record without
        // copying it.
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, payload, 0, GCM_IV_BYTES))
        return cipher
    }

    /** Preference key: "bio|" plus the first 32 hex chars of sha256(scope|keyId). */
    private fun prefKey(scope: String, keyId: String): String {
        val material = sha256("$scope|$keyId".toByteArray(Charsets.UTF_8))
        return "$PREF_PREFIX${toHex(material).take(32)}"
    }

    /**
     * Generates a 256-bit AES-GCM key inside the keystore under the alias; only the returned
     * handle is used here, never raw key bytes.
     */
    private fun createKey(alias: String): SecretKey {
        val builder = KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .setUserAuthenticationRequired(true)
            // a new fingerprint or face enrollment invalidates the key
            .setInvalidatedByBiometricEnrollment(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // API 30+: every use of the key needs a strong biometric authentication.
            builder.setUserAuthenticationParameters(0, KeyProperties.AUTH_BIOMETRIC_STRONG)
        } else {
            // API <30: -1 requires an authentication for every use of the key.
            builder.setUserAuthenticationValidityDurationSeconds(-1)
        }
        // Naming the "AndroidKeyStore" provider is what makes the key stored under the alias and
        // subject to the builder's authentication rules.
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        generator.init(builder.build())
        return generator.generateKey()
    }

    /**
     * Recovery: a notes key (32 bytes) sealed with AES-256-GCM under a key derived from the
     * recovery phrase, with a 12-byte iv, the tag at the end of the ciphertext and
     * aad = "sheliak.notes-key.v1\nrecovery\n<keyId>\n<identity>".
     */
    companion object {
        private const val KEY_ALIAS_PREFIX = "sheliak.notes."
        private const val PREF_PREFIX = "bio|"
        private const val GCM_IV_BYTES = 12

        // 12-byte IV + 32-byte notes key + 16-byte tag
        private const val MIN_PAYLOAD_BYTES = 60
        /**
         * Iteration bounds enforced by deriveKey: 600000 to 10000000 inclusive.
         */
        private const val MIN_ITERATIONS = 600_000
        private const val MAX_ITERATIONS = 10_000_000

        private val keyIdPattern = Regex("^k_[A-Za-z0-9]{22}$")
        private val identityPattern = Regex("^0x[0-9a-f]{40}$")
        /**
         * Example of a matching scope: "abc1:0x" followed by exactly 40 lowercase hex digits;
         * uppercase hex or a network longer than 16 chars fails.
         */
        private val scopePattern = Regex("^[a-z0-9]{1,16}:0x[0-9a-f]{40}$")
        private val random = SecureRandom()

        private fun validateIds(scope: String, keyId: String) {
            if (!scopePattern.matches(scope)) throw NotesLockException("request", "scope is <network>:<identity>")
            if (!keyIdPattern.matches(keyId)) throw NotesLockException("request", "keyId")
        }

        private fun toHex(bytes: ByteArray): String =
            bytes.joinToString("") { "%02x".format(it) }

        private fun sha256(bytes: ByteArray): ByteArray =
            MessageDigest.getInstance("SHA-256").digest(bytes)

        /** Lowercase Ethereum address of the phrase at m/44'/60'/0'/0/0. */
        fun identityAddress(mnemonic: String): String {
            val wallet = HDWallet(mnemonic, "")
            val coin = CoinType.ETHEREUM
            val key = wallet.getKey(coin, PrivateFeedsBridge.MAIN_PATH)
            // The uncompressed secp256k1 public key gives the address, which is lowercased so it
            // can equal identities that match identityPattern.
            return AnyAddress(key.getPublicKeySecp256k1(false), coin).description().lowercase()
        }

        fun deriveKey(password: String, salt: ByteArray, iterations: Int): ByteArray {
            if (iterations !in MIN_ITERATIONS..MAX_ITERATIONS) throw NotesLockException("request", "iterations out of range")
            if (salt.size != 16) throw NotesLockException("request", "the salt is 16 bytes")
            // NFC normalization makes composed and decomposed forms of the same visible characters
            // give the same UTF-8 bytes, so the same password always derives the same key.
            val passwordBytes = Normalizer.normalize(password, Normalizer.Form.NFC)
                .toByteArray(Charsets.UTF_8)
            return try {
                pbkdf2HmacSha256(passwordBytes, salt, iterations, 32)
            } finally {
                // The normalized bytes are zeroed even when pbkdf2HmacSha256 throws, for example
                // on an empty password.
                passwordBytes.fill(0)
            }
        }

        fun decryptAesGcm(key: ByteArray, iv: ByteArray, sealed: ByteArray, aad: ByteArray): ByteArray {
            try {
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                // The key length picks the AES variant: a 32-byte key gives AES-256.
                cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
                // The associated data must match what was used to seal, byte for byte, or doFinal
                // fails the tag check.
                cipher.updateAAD(aad)
                return cipher.doFinal(sealed)
            } catch (e: AEADBadTagException) {
                // Only a failed tag is mapped to "open"; other cipher errors pass through
                // unchanged.
                throw NotesLockException("open", "does not open")
            }
        }

        /** PBKDF2 with HMAC-SHA256. */
        fun pbkdf2HmacSha256(
            password: ByteArray, salt: ByteArray, rounds: Int, keyLength: Int,
        ): ByteArray {
            if (password.isEmpty()) throw NotesLockException("request", "an empty password")
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(SecretKeySpec(password, "HmacSHA256"))
            val result = ByteArray(keyLength)
            var blockStart = 0
            var block = 1
            while (blockStart < keyLength) {
                mac.update(salt)
                // The block index is appended as a 4-byte big-endian integer: block 1 is 00 00 00
                // 01.
                mac.update(byteArrayOf(
                    (block ushr 24).toByte(), (block ushr 16).toByte(),
                    (block ushr 8).toByte(), block.toByte(),
                ))
                // doFinal also resets the Mac, so the same keyed instance is reused for every
                // round and block.
                var u = mac.doFinal()
                val t = u.copyOf()
                // With rounds = 600000 the first output is followed by 599999 more, each XORed
                // into t.
                for (round in 2..rounds) {
                    u = mac.doFinal(u)
                    for (i in t.indices) t[i] = (t[i].toInt() xor u[i].toInt()).toByte()
                }
                // HMAC-SHA256 yields 32 bytes per block, so keyLength 32 needs one block;
                // keyLength 40 would take 32 bytes, then 8 from block 2.
                val chunk = minOf(t.size, keyLength - blockStart)
                System.arraycopy(t, 0, result, blockStart, chunk)
                blockStart += chunk
                block++
            }
            return result
        }

        /**
         * Binds keyId and identity into the tag, so a ciphertext cannot be opened under another
         * key id or identity even with the right phrase.
         */
        fun recoveryAad(keyId: String, identity: String): ByteArray =
            "sheliak.notes-key.v1\nrecovery\n$keyId\n$identity".toByteArray(Charsets.UTF_8)

        /** Key derived from the phrase's key at m/1784'/0'/0'/0'/0' with info "sheliak-notes-recovery-v1". */
        fun recoveryKey(mnemonic: String): ByteArray {
            val identityKey = HDWallet(mnemonic, "")
                .getKey(CoinType.ETHEREUM, "m/1784'/0'/0'/0'/0'")
            // The private key bytes are zeroed in finally, whether Hkdf.derive returns or
            // throws.
            return identityKey.data().let { bytes ->
                try {
                    Hkdf.derive(bytes, "sheliak-notes-recovery-v1")
                } finally {
                    bytes.fill(0)
                }
            }
        }

        /** Opens a notes key sealed by [wrap]; the phrase must belong to [identity]. */
        fun unwrap(mnemonic: String, identity: String, keyId: String, iv: ByteArray, ct: ByteArray): ByteArray {
            if (!keyIdPattern.matches(keyId) || !identityPattern.matches(identity) || iv.size != GCM_IV_BYTES) {
                throw NotesLockException("request", "keyId, identity or iv")
            }
            if (!Mnemonic.isValid(mnemonic)) throw InvalidMnemonicError()
            // The phrase is checked against the identity before any key is derived, so a wrong
            // phrase gets "identity" rather than a tag failure.
            if (identityAddress(mnemonic) != identity) {
                throw NotesLockException("identity", "this phrase is not the chat identity's")
            }
            val recovery = recoveryKey(mnemonic)
            val notesKey = try {
                decryptAesGcm(recovery, iv, ct, recoveryAad(keyId, identity)).also {
                    // A sealed value that opens but is not 32 bytes is rejected as "not a notes
                    // key".
                    if (it.size != 32) throw NotesLockException("open", "not a notes key")
                }
            } finally {
                // The derived recovery key is zeroed whether decryption succeeds or throws.
                recovery.fill(0)
            }
            return notesKey
        }

        /** Seals a notes key under the recovery key; returns identity, iv and ct (Base64). */
        fun wrap(
            mnemonic: String, key: ByteArray, keyId: String,
            iv: ByteArray = ByteArray(GCM_IV_BYTES).also { random.nextBytes(it) },
        ): Map<String, String> {
            if (!keyIdPattern.matches(keyId) || key.size != 32) throw NotesLockException("request", "keyId or key")
            // The identity is taken from the phrase itself, so unwrap only opens this value with a
            // phrase that derives the same address.
            val identity = identityAddress(mnemonic)
            val recovery = recoveryKey(mnemonic)
            try {
                // ct is ciphertext with the 16-byte tag appended: 48 bytes for a 32-byte key,
                // which Base64-encodes to 64 chars.
                val ct = encryptAesGcm(recovery, iv, key, recoveryAad(keyId, identity))
                return mapOf(
                    "identity" to identity,
                    "iv" to Base64.encodeToString(iv, Base64.NO_WRAP),
                    "ct" to Base64.encodeToString(ct, Base64.NO_WRAP),
                )
            } finally {
                recovery.fill(0)
            }
        }

        fun encryptAesGcm(key: ByteArray, iv: ByteArray, plain: ByteArray, aad: ByteArray): ByteArray {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
            cipher.updateAAD(aad)
            // Returns ciphertext followed by the 128-bit tag, the layout decryptAesGcm expects in
            // sealed.
            return cipher.doFinal(plain)
        }
    }
}
