/*
 * Stand-in for the device's secure hardware behind the "AndroidKeyStore" JCA provider (see README):
 * Robolectric has no such provider. It generates AES keys inside itself, keeps them by alias for
 * the life of the process, each phone of a run its own (`phone` names the one in use), never hands
 * out their bytes, and honours what the app asks of a key:
 * user authentication for every use (the operation of a prompt's CryptoObject) or for some seconds
 * after the user authenticated, invalidation by a new biometric enrolment, and StrongBox, which this
 * device lacks. The biometric sensor stand-in tells it when the user authenticated and when a
 * biometric was enrolled. The start installs a fresh, empty one with install().
 */
package device

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyInfo
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.security.keystore.StrongBoxUnavailableException
import android.security.keystore.UserNotAuthenticatedException
import java.io.InputStream
import java.io.OutputStream
import java.security.AlgorithmParameters
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyStoreException
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.InvalidKeySpecException
import java.security.spec.KeySpec
import java.util.Collections
import java.util.Date
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.CipherSpi
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactorySpi
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

class AndroidKeyStoreProvider : Services(NAME, "stand-in for the Android keystore") {
    init {
        service("KeyStore", NAME) { Store() }
        service("KeyGenerator", "AES") { Generator() }
        service("SecretKeyFactory", "AES") { Factory() }
    }

    /**
     * The keystore keys' cipher, as the device installs it: in a provider ahead of the others, so
     * that a Cipher given a keystore key picks it, and offered for those keys alone.
     */
    private class Workaround : Services(WORKAROUND, "cipher for Android keystore keys") {
        init {
            service("Cipher", "AES/GCM/NoPadding", mapOf("SupportedKeyClasses" to StoredKey::class.java.name)) { GcmCipher() }
        }
    }

    /** A key kept by the keystore: usable only through this provider, its bytes never leave it. */
    class StoredKey internal constructor(
        val alias: String,
        internal val material: ByteArray,
        val spec: KeyGenParameterSpec,
        internal val enrolment: Int,
        internal val created: Date,
    ) : SecretKey {
        override fun getAlgorithm() = "AES"
        override fun getFormat(): String? = null
        override fun getEncoded(): ByteArray? = null
    }

    companion object {
        const val NAME = "AndroidKeyStore"
        private const val WORKAROUND = "AndroidKeyStoreBCWorkaround"
        /** The phone whose keystore (keys and enrolments) is in use; "" when a run has one phone. */
        @Volatile var phone = ""
        private val phones = ConcurrentHashMap<String, ConcurrentHashMap<String, StoredKey>>()
        private val keys get() = phones.getOrPut(phone) { ConcurrentHashMap() }
        private val random = SecureRandom()
        private val enrolments = ConcurrentHashMap<String, Int>()
        private val enrolment get() = enrolments[phone] ?: 0
        @Volatile private var authenticatedAt = Long.MIN_VALUE
        /** Operations of keys that need authentication for every use, waiting for it. */
        private val waiting: MutableSet<GcmCipher> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))

        /** Puts a fresh, empty keystore in place of any earlier one. */
        fun install() {
            phones.clear()
            phone = ""
            waiting.clear()
            enrolments.clear()
            authenticatedAt = Long.MIN_VALUE
            Security.removeProvider(NAME)
            Security.removeProvider(WORKAROUND)
            Security.addProvider(AndroidKeyStoreProvider())
            Security.insertProviderAt(Workaround(), 1)
        }

        /** The user authenticated: time-bound keys open for their seconds, waiting operations go on. */
        fun userAuthenticated() {
            authenticatedAt = System.currentTimeMillis()
            synchronized(waiting) {
                waiting.forEach { it.authorized = true }
                waiting.clear()
            }
        }

        /** A biometric was enrolled on the phone: its keys invalidated by enrolment are dead from now on. */
        fun biometricEnrolled() {
            enrolments.merge(phone, 1, Int::plus)
        }
    }

    private class Store : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias)
        }
        override fun engineAliases() = Collections.enumeration(keys.keys.toList())
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCreationDate(alias: String): Date? = keys[alias]?.created
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCertificateAlias(cert: Certificate?): String? = null
        override fun engineSetKeyEntry(alias: String, key: Key?, password: CharArray?, chain: Array<out Certificate>?) =
            throw KeyStoreException("keys are generated inside the keystore")
        override fun engineSetKeyEntry(alias: String, key: ByteArray?, chain: Array<out Certificate>?) =
            throw KeyStoreException("keys are generated inside the keystore")
        override fun engineSetCertificateEntry(alias: String, cert: Certificate?) =
            throw KeyStoreException("no certificates here")
        override fun engineStore(stream: OutputStream?, password: CharArray?) =
            throw UnsupportedOperationException("the keystore is not exported")
    }

    private class Generator : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null

        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            spec = params as? KeyGenParameterSpec ?: throw InvalidAlgorithmParameterException("a KeyGenParameterSpec is needed")
        }
        override fun engineInit(random: SecureRandom?) = throw IllegalStateException("a KeyGenParameterSpec is needed")
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw IllegalStateException("a KeyGenParameterSpec is needed")

        override fun engineGenerateKey(): SecretKey {
            val spec = spec ?: throw IllegalStateException("not initialized")
            if (spec.isStrongBoxBacked) throw StrongBoxUnavailableException("this device has no StrongBox")
            val material = ByteArray(if (spec.keySize > 0) spec.keySize / 8 else 32).also(random::nextBytes)
            // A key generated under an alias that is taken replaces the old one.
            return StoredKey(spec.keystoreAlias, material, spec, enrolment, Date()).also { keys[spec.keystoreAlias] = it }
        }
    }

    private class Factory : SecretKeyFactorySpi() {
        override fun engineGetKeySpec(key: SecretKey?, keySpec: Class<*>?): KeySpec {
            val stored = key as? StoredKey ?: throw InvalidKeySpecException("not a key of this keystore")
            if (keySpec != KeyInfo::class.java) throw InvalidKeySpecException("only KeyInfo")
            val spec = stored.spec
            return KeyInfo(
                stored.alias, true, KeyProperties.ORIGIN_GENERATED, stored.material.size * 8, null, null, null,
                spec.purposes, spec.encryptionPaddings, spec.signaturePaddings, if (spec.isDigestsSpecified) spec.digests else emptyArray(), spec.blockModes,
                spec.isUserAuthenticationRequired, spec.userAuthenticationValidityDurationSeconds, spec.userAuthenticationType,
                spec.isUserAuthenticationRequired, false, false, false, spec.isInvalidatedByBiometricEnrollment, false,
                KeyProperties.SECURITY_LEVEL_TRUSTED_ENVIRONMENT, KeyProperties.UNRESTRICTED_USAGE_COUNT,
            )
        }
        override fun engineGenerateSecret(keySpec: KeySpec?): SecretKey = throw InvalidKeySpecException("keys are generated inside the keystore")
        override fun engineTranslateKey(key: SecretKey?): SecretKey = throw InvalidKeyException("keys are generated inside the keystore")
    }

    /** AES-GCM with a keystore key: the key's rules are checked before any byte goes through. */
    private class GcmCipher : CipherSpi() {
        private var inner: Cipher? = null
        @Volatile var authorized = false
        private var perUse = false

        override fun engineSetMode(mode: String?) {
            if (!mode.equals("GCM", ignoreCase = true)) throw java.security.NoSuchAlgorithmException(mode)
        }
        override fun engineSetPadding(padding: String?) {
            if (!padding.equals("NoPadding", ignoreCase = true)) throw javax.crypto.NoSuchPaddingException(padding)
        }
        override fun engineGetBlockSize() = 16
        override fun engineGetOutputSize(inputLen: Int) = cipher().getOutputSize(inputLen)
        override fun engineGetIV(): ByteArray? = inner?.iv
        override fun engineGetParameters(): AlgorithmParameters? = inner?.parameters

        override fun engineInit(opmode: Int, key: Key?, random: SecureRandom?) = init(opmode, key, null)
        override fun engineInit(opmode: Int, key: Key?, params: AlgorithmParameterSpec?, random: SecureRandom?) = init(opmode, key, params)
        override fun engineInit(opmode: Int, key: Key?, params: AlgorithmParameters?, random: SecureRandom?) =
            init(opmode, key, params?.getParameterSpec(GCMParameterSpec::class.java))

        private fun init(opmode: Int, key: Key?, params: AlgorithmParameterSpec?) {
            val stored = key as? StoredKey ?: throw InvalidKeyException("not a key of this keystore")
            if (keys[stored.alias] !== stored) throw InvalidKeyException("the key is no longer in the keystore")
            val spec = stored.spec
            if (spec.isInvalidatedByBiometricEnrollment && stored.enrolment != enrolment) {
                throw KeyPermanentlyInvalidatedException("a biometric was enrolled since the key was made")
            }
            val seconds = spec.userAuthenticationValidityDurationSeconds
            perUse = spec.isUserAuthenticationRequired && seconds <= 0
            if (spec.isUserAuthenticationRequired && seconds > 0 && System.currentTimeMillis() - authenticatedAt > seconds * 1000L) {
                throw UserNotAuthenticatedException("the user has not authenticated in the last $seconds seconds")
            }
            val keySpec = SecretKeySpec(stored.material, "AES")
            inner = Cipher.getInstance("AES/GCM/NoPadding").apply {
                // Like the keystore, an encryption picks its own random IV.
                if (opmode == Cipher.ENCRYPT_MODE && params == null) init(opmode, keySpec, GCMParameterSpec(128, ByteArray(12).also(random::nextBytes)))
                else init(opmode, keySpec, params)
            }
            authorized = !perUse
            if (perUse) waiting += this
        }

        private fun cipher() = inner ?: throw IllegalStateException("not initialized")

        private fun authorizedCipher(): Cipher {
            if (!authorized) throw IllegalBlockSizeException("Key user not authenticated")
            return cipher()
        }

        override fun engineUpdateAAD(src: ByteArray, offset: Int, len: Int) = authorizedCipher().updateAAD(src, offset, len)
        override fun engineUpdate(input: ByteArray?, inputOffset: Int, inputLen: Int): ByteArray? =
            authorizedCipher().update(input, inputOffset, inputLen)
        override fun engineUpdate(input: ByteArray?, inputOffset: Int, inputLen: Int, output: ByteArray?, outputOffset: Int) =
            authorizedCipher().update(input, inputOffset, inputLen, output, outputOffset)
        override fun engineDoFinal(input: ByteArray?, inputOffset: Int, inputLen: Int): ByteArray =
            authorizedCipher().doFinal(input, inputOffset, inputLen).also { finished() }
        override fun engineDoFinal(input: ByteArray?, inputOffset: Int, inputLen: Int, output: ByteArray?, outputOffset: Int) =
            authorizedCipher().doFinal(input, inputOffset, inputLen, output, outputOffset).also { finished() }

        /** One authentication covers one operation of a key that needs it for every use. */
        private fun finished() {
            if (perUse) authorized = false
        }
    }
}

/** A provider whose services are made by the functions given. */
abstract class Services(name: String, info: String) : Provider(name, "1.0", info) {
    protected fun service(type: String, algorithm: String, attributes: Map<String, String>? = null, create: () -> Any) =
        putService(object : Service(this, type, algorithm, javaClass.name, null, attributes) {
            override fun newInstance(constructorParameter: Any?): Any = create()
        })
}
