/*
 * Shared set-up of the signing tests: the wallet they sign with, requests sent the way the module's
 * signTransaction sends them ({chain, path, params}: path check, the statement shown first, then
 * ChainSigner), and checks made apart from the code under test: keys derived again with web3j's
 * BIP-32 and SLIP-10 over BouncyCastle, signers recovered with web3j, Ed25519 verified with
 * BouncyCastle, and builders for the TRON raw data and Solana messages the requests carry.
 */
package app.signing

import java.io.ByteArrayOutputStream
import java.math.BigInteger
import org.bouncycastle.crypto.digests.RIPEMD160Digest
import org.bouncycastle.crypto.digests.SHA512Digest
import org.bouncycastle.crypto.macs.HMac
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters
import org.bouncycastle.crypto.params.KeyParameter
import org.bouncycastle.crypto.signers.Ed25519Signer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.web3j.crypto.Bip32ECKeyPair
import org.web3j.crypto.Keys
import org.web3j.crypto.MnemonicUtils
import org.web3j.crypto.Sign
import wallet.core.jni.Base58
import wallet.core.jni.HDWallet
import wallet.core.jni.SolanaAddress

abstract class SigningChecks {
    protected val mnemonic = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"
    protected val wallet = HDWallet(mnemonic, "")
    private val seed = MnemonicUtils.generateSeed(mnemonic, "")

    protected val main = "m/44'/60'/0'/0/0"
    protected val tronMain = "m/44'/195'/0'/0/0"
    protected val solanaMain = "m/44'/501'/0'/0'"

    /** What the prompt showed for the last request. */
    protected var statement = ""

    /** The address the vault holds for [path] (derived here by the code under test, as the module does). */
    protected fun address(chain: String, path: String) = ChainSigner.deriveAddress(wallet, chain, path).first

    /** A transaction sent as signTransaction sends it: path checked, statement built, then signed. */
    protected fun signTx(chain: String, path: String, params: JSONObject): ChainSigner.TxResult {
        val coin = ChainSigner.resolveChain(chain, params)
        ChainSigner.checkDerivationPath(coin, path)
        val signers = if (path == AgentSummary.AGENT_PATH) setOf(address("evm", path)) else setOf(address(coin, path))
        statement = SignRequest.create(chain, params, signers, path, address("evm", main)).statement
        return ChainSigner.signForChain(wallet, chain, path, params)
    }

    /** A message or typed request: the statement, then the signature. */
    protected fun signMessage(chain: String, path: String, params: JSONObject): ChainSigner.MessageResult {
        statement = SignRequest.create(chain, params, setOf(address(chain, path)), path, address("evm", main)).statement
        return ChainSigner.signMessageForChain(wallet, chain, path, params)
    }

    /** The refusal [block] ends in; its message must contain [part]. */
    protected fun refused(part: String, block: () -> Unit) {
        try {
            block()
        } catch (e: InvalidRequestException) {
            assertTrue("'${e.message}' should contain '$part'", e.message!!.contains(part))
            return
        }
        fail("not refused: $part")
    }

    // ----- keys, derived apart from the code under test -----

    private fun indexes(path: String) = path.removePrefix("m/").split("/").map {
        if (it.endsWith("'")) it.dropLast(1).toInt() or Bip32ECKeyPair.HARDENED_BIT else it.toInt()
    }.toIntArray()

    protected fun secpKey(path: String): Bip32ECKeyPair = Bip32ECKeyPair.deriveKeyPair(Bip32ECKeyPair.generateKeyPair(seed), indexes(path))

    protected fun evmAddress(path: String) = "0x" + Keys.getAddress(secpKey(path).publicKey)

    /** 0x41 and the last 20 bytes of keccak of the public key: a TRON account's bytes. */
    protected fun tronBytes(publicKey: BigInteger) = byteArrayOf(0x41) + Hex.decode(Keys.getAddress(publicKey))

    /** SLIP-10 Ed25519 key at a hardened path. */
    protected fun ed25519Key(path: String): Ed25519PrivateKeyParameters {
        fun hmac(key: ByteArray, data: ByteArray) = ByteArray(64).also {
            HMac(SHA512Digest()).apply { init(KeyParameter(key)); update(data, 0, data.size); doFinal(it, 0) }
        }
        var i = hmac("ed25519 seed".toByteArray(), seed)
        for (index in indexes(path)) {
            val ser32 = byteArrayOf((index ushr 24).toByte(), (index ushr 16).toByte(), (index ushr 8).toByte(), index.toByte())
            i = hmac(i.copyOfRange(32, 64), byteArrayOf(0) + i.copyOfRange(0, 32) + ser32)
        }
        return Ed25519PrivateKeyParameters(i, 0)
    }

    protected fun ed25519Verifies(publicKey: ByteArray, message: ByteArray, signature: ByteArray): Boolean =
        Ed25519Signer().run { init(false, Ed25519PublicKeyParameters(publicKey, 0)); update(message, 0, message.size); verifySignature(signature) }

    protected fun hash160(data: ByteArray): ByteArray {
        val sha = java.security.MessageDigest.getInstance("SHA-256").digest(data)
        return ByteArray(20).also { RIPEMD160Digest().apply { update(sha, 0, sha.size); doFinal(it, 0) } }
    }

    protected fun sha256(data: ByteArray): ByteArray = java.security.MessageDigest.getInstance("SHA-256").digest(data)

    /** The address whose key made [signature] (r, s, v with v 27/28 or 0/1) over [digest]. */
    protected fun recover(digest: ByteArray, signature: ByteArray): BigInteger {
        val v = signature[64].toInt() and 0xff
        return Sign.signedMessageHashToKey(
            digest,
            Sign.SignatureData((if (v < 27) v + 27 else v).toByte(), signature.copyOfRange(0, 32), signature.copyOfRange(32, 64)),
        )
    }

    // ----- request builders -----

    protected fun json(vararg pairs: Pair<String, Any?>) = JSONObject().apply { for ((k, v) in pairs) put(k, v) }

    protected val refBlock = json(
        "number" to "51000000", "timestamp" to "1700000000000", "txTrieRoot" to "00".repeat(32),
        "parentHash" to "0000000003" + "11".repeat(27), "witnessAddress" to "41" + "22".repeat(20), "version" to 30,
    )

    /** A TRON transaction request's common fields and [pairs]. */
    protected fun tronParams(vararg pairs: Pair<String, Any?>) =
        json("timestamp" to "1700000000000", "expiration" to "1700000060000", "refBlock" to refBlock, *pairs)

    /** Protobuf field writers, for TRON raw_data. */
    protected fun varintField(n: Int, v: Long): ByteArray = if (v == 0L) ByteArray(0) else varint((n shl 3).toLong()) + varint(v)

    protected fun bytesField(n: Int, b: ByteArray): ByteArray = if (b.isEmpty()) ByteArray(0) else varint(((n shl 3) or 2).toLong()) + varint(b.size.toLong()) + b

    protected fun varint(value: Long): ByteArray {
        val out = ByteArrayOutputStream()
        var v = value
        do {
            var b = (v and 0x7f).toInt()
            v = v ushr 7
            if (v != 0L) b = b or 0x80
            out.write(b)
        } while (v != 0L)
        return out.toByteArray()
    }

    /** Solana compact-u16 (short) length. */
    protected fun short(n: Int): ByteArray = if (n < 0x80) byteArrayOf(n.toByte()) else byteArrayOf(((n and 0x7f) or 0x80).toByte(), (n shr 7).toByte())

    protected fun le(value: Long, bytes: Int) = ByteArray(bytes) { if (it < 8) ((value shr (8 * it)) and 0xff).toByte() else 0 }

    /** A v0 message: [header], [keys], a blockhash, instructions (program, accounts, data), no lookup tables. */
    protected fun v0Message(header: List<Int>, keys: List<String>, instructions: List<Triple<Int, List<Int>, ByteArray>>): ByteArray {
        var out = byteArrayOf(0x80.toByte()) + header.map { it.toByte() }.toByteArray() + short(keys.size)
        for (k in keys) out += Base58.decodeNoCheck(k)!!
        out += ByteArray(32) { 7 } + short(instructions.size)
        for ((program, accounts, data) in instructions)
            out += byteArrayOf(program.toByte()) + short(accounts.size) + accounts.map { it.toByte() }.toByteArray() + short(data.size) + data
        return out + short(0)
    }

    protected fun ata(owner: String, mint: String) = SolanaAddress(owner).defaultTokenAddress(mint)!!

    protected fun base58(bytes: ByteArray): String = Base58.encodeNoCheck(bytes)

    protected fun jsonArray(vararg items: Any?) = JSONArray().apply { items.forEach { put(it) } }

    protected fun assertHex(expected: ByteArray, actual: ByteArray) = assertEquals(Hex.encode(expected), Hex.encode(actual))

    /** An x402 payment of 1.5 USDC from [user] to [payTo], the sponsor paying the fees (rules X1 to X6 hold). */
    protected inner class X402Fixture(val user: String) {
        val sponsor = base58(ByteArray(32) { 6 })
        val payTo = base58(ByteArray(32) { 5 })
        val keys = listOf(sponsor, user, ata(user, USDC_SOLANA), ata(payTo, USDC_SOLANA), COMPUTE_BUDGET, USDC_SOLANA, TOKEN_PROGRAM, MEMO)
        var header = listOf(2, 1, 4)
        val instructions = mutableListOf(
            Triple(4, listOf(), byteArrayOf(2) + le(200000, 4)),
            Triple(4, listOf(), byteArrayOf(3) + le(1000, 8)),
            Triple(6, listOf(2, 5, 3, 1), byteArrayOf(12) + le(1500000, 8) + byteArrayOf(6)),
            Triple(7, listOf(), "order 42".toByteArray()),
        )

        fun message() = v0Message(header, keys, instructions)

        fun request(message: ByteArray = message()) =
            json("message" to android.util.Base64.encodeToString(message, android.util.Base64.NO_WRAP), "payTo" to payTo)
    }

    /** ABI words. */
    protected fun word(n: Long) = le(n, 32).reversedArray()

    protected fun addressWord(address: String) = ByteArray(12) + Hex.decode(address)

    /**
     * A grant from the agent [pocket] to [agent]: no native coin, at most 10 USDC a day from
     * 2025-01-01, only to [agent] itself, until 2026-01-01; Base Sepolia's DelegationManager.
     */
    protected fun agentGrant(pocket: String, agent: String, chainId: Int = 84532, token: String = "036cbd53842c5426634e7929541ec2318f3dcf7e"): String {
        fun caveat(enforcer: String, terms: ByteArray) = json("enforcer" to enforcer, "terms" to "0x" + Hex.encode(terms))
        fun bytes(b: ByteArray) = word(b.size.toLong()) + b + ByteArray((32 - b.size % 32) % 32)
        // LogicalOr terms: one group holding one AllowedCalldata caveat pinning transfer's recipient (index 4).
        val pin = word(4) + addressWord(agent)
        val pinCaveat = addressWord("0xc2b0d624c1c4319760c96503ba27c347f3260f55") + word(96) + word(96 + bytes(pin).size.toLong()) + bytes(pin) + bytes(ByteArray(0))
        val group = word(32) + word(1) + word(32) + pinCaveat
        val logicalOr = word(32) + word(1) + word(32) + group
        val usdc = Hex.decode(token)
        fun field(name: String, type: String) = json("name" to name, "type" to type)
        return json(
            "types" to json(
                "EIP712Domain" to jsonArray(field("name", "string"), field("version", "string"), field("chainId", "uint256"), field("verifyingContract", "address")),
                "Delegation" to jsonArray(field("delegate", "address"), field("delegator", "address"), field("authority", "bytes32"), field("caveats", "Caveat[]"), field("salt", "uint256")),
                "Caveat" to jsonArray(field("enforcer", "address"), field("terms", "bytes")),
            ),
            "primaryType" to "Delegation",
            "domain" to json("name" to "DelegationManager", "version" to "1", "chainId" to chainId, "verifyingContract" to "0xdb9b1e94b5b69df7e401ddbede43491141047db3"),
            "message" to json(
                "delegate" to agent, "delegator" to pocket, "authority" to "0x" + "f".repeat(64), "salt" to "1",
                "caveats" to jsonArray(
                    caveat("0x92bf12322527caa612fd31a0e810472bbb106a8f", word(0)),
                    caveat("0x474e3ae7e169e940607cc624da8a15eb120139ab", usdc + word(10_000_000) + word(86400) + word(1735689600)),
                    caveat("0xe1302607a3251af54c3a6e69318d6aa07f5eb46c", logicalOr),
                    caveat("0x1046bb45c8d673d4ea75321280db34899413c069", word(1767225600)),
                ),
            ),
        ).toString()
    }

    /** A paid-message offer of 12.5 USDC on Sepolia, from a buyer who is not us. */
    protected fun paidOffer(amount: String = "12500000", confirmSeconds: Long = 86400, reclaimSeconds: Long = 172800) = json(
        "offerId" to "0x" + "01".repeat(32), "buyerIdentity" to "0x" + "22".repeat(20), "asset" to "usdc-sepolia",
        "payout" to "0x" + "33".repeat(20), "amount" to amount, "hS" to "0x" + "0a".repeat(32), "hP" to "0x" + "0b".repeat(32),
        "hK" to "0x" + "0c".repeat(32), "hC" to "0x" + "0d".repeat(32), "expiresAt" to 1767225600L,
        "confirmSeconds" to confirmSeconds, "reclaimSeconds" to reclaimSeconds,
    )

    companion object {
        const val USDC_SOLANA = "EPjFWdd5AufqSSqeM2qN1xzybapC8G4wEGGkZwyTDt1v"
        const val USDT_SOLANA = "Es9vMFrzaCERmJfrF4H2FYD4KCoNkY11McCe8BenwNYB"
        const val TOKEN_PROGRAM = "TokenkegQfeZyiNwAJbNbGKPFXCWuBvf9Ss623VQ5DA"
        const val COMPUTE_BUDGET = "ComputeBudget111111111111111111111111111111"
        const val MEMO = "MemoSq4gqABAXKb96qnH8TysNcWxMyWCqXgDLGmfcHr"
        const val JUPITER = "JUP6LkbZbjS1jKKwapdHNy74zcZ3tLUZoi5QNyVTaV4"
    }
}
