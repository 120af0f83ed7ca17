/*
 * Stand-in for Trust Wallet Core's coins, addresses and encodings (wallet.core.jni; see README, stubs/wallet-core):
 * Ethereum (EIP-55), TRON (Base58Check of 0x41 + the Ethereum hash), Bitcoin P2WPKH (bech32), Solana (Base58 of the
 * ed25519 key) and its associated token accounts; Keccak-256, SHA-256 and Base58.
 */
package wallet.core.jni

import java.math.BigInteger
import org.bouncycastle.crypto.digests.RIPEMD160Digest
import org.bouncycastle.jcajce.provider.digest.Keccak
import org.bouncycastle.jcajce.provider.digest.SHA256

enum class CoinType(private val id: Int, internal val curve: Curve) {
    ETHEREUM(60, Curve.SECP256K1),
    TRON(195, Curve.SECP256K1),
    BITCOIN(0, Curve.SECP256K1),
    SOLANA(501, Curve.ED25519);

    /** The SLIP-44 number. */
    fun value(): Int = id

    fun deriveAddress(privateKey: PrivateKey): String = AnyAddress(privateKey.getPublicKey(this), this).description()
}

object Hash {
    @JvmStatic
    fun keccak256(data: ByteArray): ByteArray = Keccak.Digest256().digest(data)

    @JvmStatic
    fun sha256(data: ByteArray): ByteArray = SHA256.Digest().digest(data)

    internal fun sha256d(data: ByteArray): ByteArray = sha256(sha256(data))

    internal fun hash160(data: ByteArray): ByteArray {
        val sha = sha256(data)
        return ByteArray(20).also { RIPEMD160Digest().run { update(sha, 0, sha.size); doFinal(it, 0) } }
    }
}

object Base58 {
    private const val ALPHABET = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz"

    /** Base58Check: the data, then the first 4 bytes of its double SHA-256. */
    @JvmStatic
    fun encode(data: ByteArray): String = encodeNoCheck(data + Hash.sha256d(data).copyOfRange(0, 4))

    /** The data of a Base58Check string; null if it isn't one. */
    @JvmStatic
    fun decode(string: String): ByteArray? {
        val raw = decodeNoCheck(string) ?: return null
        if (raw.size < 4) return null
        val data = raw.copyOfRange(0, raw.size - 4)
        return data.takeIf { Hash.sha256d(it).copyOfRange(0, 4).contentEquals(raw.copyOfRange(raw.size - 4, raw.size)) }
    }

    @JvmStatic
    fun encodeNoCheck(data: ByteArray): String {
        val zeros = data.takeWhile { it == 0.toByte() }.size
        var n = BigInteger(1, data)
        val out = StringBuilder()
        while (n.signum() > 0) {
            val (q, r) = n.divideAndRemainder(BigInteger.valueOf(58))
            out.append(ALPHABET[r.toInt()])
            n = q
        }
        repeat(zeros) { out.append('1') }
        return out.reverse().toString()
    }

    /** The bytes of a Base58 string; null if it has a character outside the alphabet. */
    @JvmStatic
    fun decodeNoCheck(string: String): ByteArray? {
        var n = BigInteger.ZERO
        for (c in string) {
            val digit = ALPHABET.indexOf(c)
            if (digit < 0) return null
            n = n.multiply(BigInteger.valueOf(58)).add(BigInteger.valueOf(digit.toLong()))
        }
        val zeros = string.takeWhile { it == '1' }.length
        val body = if (n.signum() == 0) ByteArray(0) else n.toByteArray().dropWhile { it == 0.toByte() }.toByteArray()
        return ByteArray(zeros) + body
    }
}

class AnyAddress {
    private val coin: CoinType
    private val text: String

    /** The coin's address of [publicKey]; for Bitcoin a P2WPKH address under [hrp] ("bc" unless given). */
    @JvmOverloads
    constructor(publicKey: PublicKey, coin: CoinType, hrp: String = "bc") {
        this.coin = coin
        text = when (coin) {
            CoinType.ETHEREUM -> checksum(ethereumHash(publicKey))
            CoinType.TRON -> Base58.encode(byteArrayOf(0x41) + ethereumHash(publicKey))
            CoinType.BITCOIN -> Bech32.encodeSegwit(hrp, 0, Hash.hash160(publicKey.compressed().data()))
            CoinType.SOLANA -> Base58.encodeNoCheck(publicKey.data())
        }
    }

    /** A parsed address; throws IllegalArgumentException if [string] isn't one of [coin]'s. */
    constructor(string: String, coin: CoinType) {
        require(isValid(string, coin)) { "Invalid address" }
        this.coin = coin
        text = if (coin == CoinType.ETHEREUM) checksum(hexBytes(string.substring(2))) else string
    }

    fun description(): String = text

    companion object {
        @JvmStatic
        fun isValid(string: String, coin: CoinType): Boolean = when (coin) {
            CoinType.ETHEREUM -> Regex("^0x[0-9a-fA-F]{40}$").matches(string)
            CoinType.TRON -> Base58.decode(string)?.let { it.size == 21 && it[0] == 0x41.toByte() } ?: false
            CoinType.BITCOIN -> Bech32.decodeSegwit("bc", string) != null
            CoinType.SOLANA -> Base58.decodeNoCheck(string)?.size == 32
        }

        private fun ethereumHash(publicKey: PublicKey): ByteArray =
            Hash.keccak256(publicKey.uncompressed().data().copyOfRange(1, 65)).copyOfRange(12, 32)

        /** EIP-55: a hex digit is upper case where the Keccak-256 of the lower-case hex has a nibble of 8 or more. */
        private fun checksum(address: ByteArray): String {
            val hex = address.joinToString("") { "%02x".format(it) }
            val hash = Hash.keccak256(hex.toByteArray())
            return "0x" + hex.mapIndexed { i, c ->
                val nibble = (hash[i / 2].toInt() shr (if (i % 2 == 0) 4 else 0)) and 0xf
                if (nibble >= 8) c.uppercaseChar() else c
            }.joinToString("")
        }
    }
}

internal fun hexBytes(hex: String): ByteArray = ByteArray(hex.length / 2) { hex.substring(2 * it, 2 * it + 2).toInt(16).toByte() }

/** Solana addresses: the associated token account of an owner. */
class SolanaAddress(private val address: String) {
    /** The owner's associated token account for [tokenMintAddress] under the SPL Token program; null if either isn't an address. */
    fun defaultTokenAddress(tokenMintAddress: String): String? {
        val owner = Base58.decodeNoCheck(address)?.takeIf { it.size == 32 } ?: return null
        val mint = Base58.decodeNoCheck(tokenMintAddress)?.takeIf { it.size == 32 } ?: return null
        return Base58.encodeNoCheck(programAddress(listOf(owner, Base58.decodeNoCheck(TOKEN_PROGRAM)!!, mint), ASSOCIATED_TOKEN_PROGRAM))
    }

    internal companion object {
        const val TOKEN_PROGRAM = "TokenkegQfeZyiNwAJbNbGKPFXCWuBvf9Ss623VQ5DA"
        const val ASSOCIATED_TOKEN_PROGRAM = "ATokenGPvbdGVxr1b2hvZbsiqW5xWH25efTNsLJA8knL"
        private val P = BigInteger.ONE.shiftLeft(255).subtract(BigInteger.valueOf(19))
        private val D = BigInteger.valueOf(-121665).multiply(BigInteger.valueOf(121666).modInverse(P)).mod(P)

        /** The program-derived address: the first bump seed from 255 down whose hash is not an ed25519 point. */
        fun programAddress(seeds: List<ByteArray>, program: String): ByteArray {
            val programId = Base58.decodeNoCheck(program)!!
            for (bump in 255 downTo 0) {
                val hash = Hash.sha256(seeds.fold(ByteArray(0)) { a, s -> a + s } + byteArrayOf(bump.toByte()) + programId + "ProgramDerivedAddress".toByteArray())
                if (!onCurve(hash)) return hash
            }
            throw IllegalStateException("no program address")
        }

        /** Whether [point] decompresses to an ed25519 point: (y² − 1) / (d·y² + 1) must be a square mod p. */
        private fun onCurve(point: ByteArray): Boolean {
            val y = BigInteger(1, point.reversedArray().also { it[0] = (it[0].toInt() and 0x7f).toByte() }).mod(P)
            val y2 = y.multiply(y).mod(P)
            val x2 = y2.subtract(BigInteger.ONE).multiply(D.multiply(y2).add(BigInteger.ONE).modInverse(P)).mod(P)
            return x2.signum() == 0 || x2.modPow(P.subtract(BigInteger.ONE).shiftRight(1), P) == BigInteger.ONE
        }
    }
}

/** Bech32 (BIP173) and bech32m (BIP350) segwit addresses. */
internal object Bech32 {
    private const val CHARSET = "qpzry9x8gf2tvdw0s3jn54khce6mua7l"

    private fun polymod(values: IntArray): Int {
        var chk = 1
        for (v in values) {
            val top = chk ushr 25
            chk = ((chk and 0x1ffffff) shl 5) xor v
            for (i in 0 until 5) if ((top shr i) and 1 == 1) chk = chk xor intArrayOf(0x3b6a57b2, 0x26508e6d, 0x1ea119fa, 0x3d4233dd, 0x2a1462b3)[i]
        }
        return chk
    }

    private fun expand(hrp: String): IntArray = (hrp.map { it.code shr 5 } + 0 + hrp.map { it.code and 31 }).toIntArray()

    private fun convert(data: ByteArray, from: Int, to: Int, pad: Boolean): ByteArray? {
        var acc = 0
        var bits = 0
        val out = ArrayList<Byte>()
        for (b in data) {
            acc = (acc shl from) or (b.toInt() and ((1 shl from) - 1))
            bits += from
            while (bits >= to) {
                bits -= to
                out.add(((acc shr bits) and ((1 shl to) - 1)).toByte())
            }
        }
        if (pad && bits > 0) out.add(((acc shl (to - bits)) and ((1 shl to) - 1)).toByte())
        else if (!pad && (bits >= from || ((acc shl (to - bits)) and ((1 shl to) - 1)) != 0)) return null
        return out.toByteArray()
    }

    fun encodeSegwit(hrp: String, version: Int, program: ByteArray): String {
        val data = intArrayOf(version) + convert(program, 8, 5, true)!!.map { it.toInt() }
        val const = if (version == 0) 1 else 0x2bc830a3
        val mod = polymod(expand(hrp) + data + IntArray(6)) xor const
        val checksum = IntArray(6) { (mod shr (5 * (5 - it))) and 31 }
        return hrp + "1" + (data + checksum).joinToString("") { CHARSET[it].toString() }
    }

    /** The (version, program) of a segwit address under [hrp]; null if it isn't one. */
    fun decodeSegwit(hrp: String, address: String): Pair<Int, ByteArray>? {
        if (address != address.lowercase() && address != address.uppercase()) return null
        val text = address.lowercase()
        val sep = text.lastIndexOf('1')
        if (text.substring(0, maxOf(sep, 0)) != hrp || text.length - sep < 7 || text.length > 90) return null
        val data = text.substring(sep + 1).map { CHARSET.indexOf(it).takeIf { i -> i >= 0 } ?: return null }.toIntArray()
        val version = data[0]
        val const = if (version == 0) 1 else 0x2bc830a3
        if (version > 16 || polymod(expand(hrp) + data) != const) return null
        val program = convert(data.copyOfRange(1, data.size - 6).map { it.toByte() }.toByteArray(), 5, 8, false) ?: return null
        if (program.size !in 2..40 || (version == 0 && program.size != 20 && program.size != 32)) return null
        return version to program
    }
}
