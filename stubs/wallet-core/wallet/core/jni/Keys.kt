/*
 * Stand-in for Trust Wallet Core's keys (wallet.core.jni; see README, stubs/wallet-core): BIP39 mnemonics, BIP32
 * (secp256k1) and SLIP-10 (ed25519) derivation, private and public keys, signing and recovery. web3j and
 * BouncyCastle do the cryptography.
 */
package wallet.core.jni

import java.math.BigInteger
import java.nio.ByteBuffer
import java.security.SecureRandom
import org.bouncycastle.crypto.digests.SHA512Digest
import org.bouncycastle.crypto.macs.HMac
import org.bouncycastle.crypto.params.KeyParameter
import org.bouncycastle.math.ec.rfc8032.Ed25519
import org.web3j.crypto.Bip32ECKeyPair
import org.web3j.crypto.ECDSASignature
import org.web3j.crypto.ECKeyPair
import org.web3j.crypto.MnemonicUtils
import org.web3j.crypto.Sign

enum class Curve { SECP256K1, ED25519 }

object Mnemonic {
    /** A BIP39 English phrase: known words and a matching checksum. */
    @JvmStatic
    fun isValid(mnemonic: String): Boolean = runCatching { MnemonicUtils.validateMnemonic(mnemonic) }.getOrDefault(false)
}

class HDWallet {
    private val words: String
    private val seed: ByteArray

    /** A new wallet from [strength] bits (128 or 256) of fresh entropy. */
    constructor(strength: Int, passphrase: String) {
        require(strength in 128..256 && strength % 32 == 0) { "invalid strength" }
        val entropy = ByteArray(strength / 8).also { SecureRandom().nextBytes(it) }
        words = MnemonicUtils.generateMnemonic(entropy)
        seed = MnemonicUtils.generateSeed(words, passphrase)
    }

    /** The wallet of a BIP39 phrase; throws IllegalArgumentException for an invalid one. */
    constructor(mnemonic: String, passphrase: String) {
        require(Mnemonic.isValid(mnemonic)) { "Invalid mnemonic" }
        words = mnemonic
        seed = MnemonicUtils.generateSeed(mnemonic, passphrase)
    }

    fun mnemonic(): String = words

    /** The key at [path] (such as m/44'/60'/0'/0/0): SLIP-10 ed25519 for Solana, BIP32 secp256k1 otherwise. */
    fun getKey(coin: CoinType, path: String): PrivateKey {
        val indexes = parsePath(path)
        if (coin.curve == Curve.ED25519) {
            // SLIP-10 for ed25519 knows hardened children only.
            var node = hmacSha512("ed25519 seed".toByteArray(), seed)
            for (index in indexes) {
                val data = byteArrayOf(0) + node.copyOfRange(0, 32) + ByteBuffer.allocate(4).putInt(index or HARDENED).array()
                node = hmacSha512(node.copyOfRange(32, 64), data)
            }
            return PrivateKey(node.copyOfRange(0, 32))
        }
        val key = Bip32ECKeyPair.deriveKeyPair(Bip32ECKeyPair.generateKeyPair(seed), indexes)
        return PrivateKey(to32(key.privateKey))
    }

    private companion object {
        const val HARDENED = 0x80000000.toInt()

        fun parsePath(path: String): IntArray {
            val parts = path.split("/")
            require(parts.first() == "m") { "invalid path: $path" }
            return parts.drop(1).map {
                val hardened = it.endsWith("'")
                val index = it.removeSuffix("'").toLong()
                require(index in 0 until 0x80000000L) { "invalid path: $path" }
                if (hardened) index.toInt() or HARDENED else index.toInt()
            }.toIntArray()
        }

        fun hmacSha512(key: ByteArray, data: ByteArray): ByteArray {
            val mac = HMac(SHA512Digest()).apply { init(KeyParameter(key)) }
            mac.update(data, 0, data.size)
            return ByteArray(64).also { mac.doFinal(it, 0) }
        }
    }
}

internal fun to32(value: BigInteger): ByteArray {
    val bytes = value.toByteArray()
    return if (bytes.size >= 32) bytes.copyOfRange(bytes.size - 32, bytes.size) else ByteArray(32 - bytes.size) + bytes
}

internal val SECP256K1_ORDER: BigInteger = Sign.CURVE_PARAMS.n

class PrivateKey(data: ByteArray) {
    private val bytes = data.copyOf()

    init {
        require(bytes.size == 32) { "invalid private key" }
    }

    fun data(): ByteArray = bytes.copyOf()

    /** The coin's public key: uncompressed secp256k1 for Ethereum and TRON, compressed for Bitcoin, ed25519 for Solana. */
    fun getPublicKey(coin: CoinType): PublicKey = when (coin) {
        CoinType.SOLANA -> PublicKey(ByteArray(32).also { Ed25519.generatePublicKey(bytes, 0, it, 0) })
        CoinType.BITCOIN -> getPublicKeySecp256k1(true)
        else -> getPublicKeySecp256k1(false)
    }

    fun getPublicKeySecp256k1(compressed: Boolean): PublicKey =
        PublicKey(Sign.publicPointFromPrivate(BigInteger(1, bytes)).getEncoded(compressed))

    /**
     * The signature of [digest]: for secp256k1 a 32-byte digest signed as r‖s‖v (65 bytes, low s, v the 0/1 recovery
     * id), for ed25519 the message itself (64 bytes). Null when it can't sign.
     */
    fun sign(digest: ByteArray, curve: Curve): ByteArray? = when (curve) {
        Curve.ED25519 -> ByteArray(64).also { Ed25519.sign(bytes, 0, digest, 0, digest.size, it, 0) }
        Curve.SECP256K1 -> {
            if (digest.size != 32) null
            else {
                val sig = Sign.signMessage(digest, ECKeyPair.create(bytes), false)
                sig.r + sig.s + byteArrayOf((sig.v[0] - 27).toByte())
            }
        }
    }

    companion object {
        @JvmStatic
        fun isValid(data: ByteArray, curve: Curve): Boolean {
            if (data.size != 32) return false
            if (curve == Curve.ED25519) return true
            val k = BigInteger(1, data)
            return k.signum() > 0 && k < SECP256K1_ORDER
        }
    }
}

class PublicKey internal constructor(private val bytes: ByteArray) {
    fun data(): ByteArray = bytes.copyOf()

    /** The 65-byte uncompressed form of a secp256k1 key. */
    fun uncompressed(): PublicKey = PublicKey(Sign.CURVE_PARAMS.curve.decodePoint(bytes).getEncoded(false))

    internal fun compressed(): PublicKey = PublicKey(Sign.CURVE_PARAMS.curve.decodePoint(bytes).getEncoded(true))

    companion object {
        /** The secp256k1 key that made [signature] (r‖s‖v, v 0..3 or 27..30) over [digest]; null if none. */
        @JvmStatic
        fun recover(signature: ByteArray, digest: ByteArray): PublicKey? {
            if (signature.size != 65 || digest.size != 32) return null
            val v = (signature[64].toInt() and 0xff).let { if (it >= 27) it - 27 else it }
            if (v > 3) return null
            val sig = ECDSASignature(BigInteger(1, signature.copyOfRange(0, 32)), BigInteger(1, signature.copyOfRange(32, 64)))
            val key = runCatching { Sign.recoverFromSignature(v, sig, digest) }.getOrNull() ?: return null
            return PublicKey(byteArrayOf(4) + to32(key.shiftRight(256)) + to32(key))
        }
    }
}
