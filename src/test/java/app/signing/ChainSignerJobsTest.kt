/*
 * Each kind of request that signs, sent as the module's signTransaction and message signing send it
 * (the statement first, then ChainSigner), and each result checked apart from the code under test:
 * EVM transactions decoded and their sender recovered by web3j, messages' signers recovered from the
 * digest computed here, TRON txids re-derived and signers recovered, Solana signatures verified
 * with the key derived here, and the Bitcoin txid re-derived from the transaction's bytes.
 */
package app.signing

import android.util.Base64
import java.math.BigInteger
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.web3j.crypto.Keys
import org.web3j.crypto.SignedRawTransaction
import org.web3j.crypto.StructuredDataEncoder
import org.web3j.crypto.TransactionDecoder
import org.web3j.crypto.transaction.type.Transaction1559
import org.web3j.crypto.transaction.type.TransactionType
import wallet.core.jni.Base58

@RunWith(RobolectricTestRunner::class)
class ChainSignerJobsTest : SigningChecks() {
    /**
     * Token contract for the ERC-20 and approve cases; tx.to is compared to it exactly as written
     * here.
     */
    private val usdc = "0x036cbd53842c5426634e7929541ec2318f3dcf7e"
    private val friend = "0x1111111111111111111111111111111111111111"

    /**
     * Legacy fee fields on chain 84532 with nonce 7, which decoded checks; extra pairs add the
     * request kind, and eip1559Transfer swaps gasPrice out.
     */
    private fun evmParams(vararg pairs: Pair<String, Any?>) =
        json("chainId" to "84532", "nonce" to "7", "gasLimit" to "60000", "gasPrice" to "2000000000", *pairs)

    /** The decoded transaction, after checking that our main key sent it on chain 84532. */
    private fun decoded(result: ChainSigner.TxResult): SignedRawTransaction {
        assertEquals("hex", result.encoding)
        // The signed transaction comes back as hex without a 0x prefix, so one is added for web3j,
        // which recovers the sender from the signature.
        val tx = TransactionDecoder.decode("0x" + result.signed) as SignedRawTransaction
        assertEquals(evmAddress(main), tx.from.lowercase())
        // A type-2 transaction carries its own chainId; for a legacy one web3j derives it from the
        // signature's v value.
        assertEquals(84532L, (tx.transaction as? Transaction1559)?.chainId ?: tx.chainId)
        assertEquals(BigInteger.valueOf(7), tx.nonce)
        return tx
    }

    /**
     * A value of 1,500,000,000,000,000 wei is 0.0015 ETH, and the fee of 60,000 gas ×
     * 2,000,000,000 wei is 120,000,000,000,000 wei, 0.00012 ETH; both amounts and the recipient
     * must appear in the statement.
     */
    @Test fun evmTransfer() {
        val tx = decoded(signTx("evm", main, evmParams("to" to friend, "value" to "1500000000000000")))
        assertEquals(friend, tx.to)
        assertEquals(BigInteger("1500000000000000"), tx.value)
        assertEquals(TransactionType.LEGACY, tx.type)
        assertTrue(statement, statement.contains("0.0015 ETH") && statement.contains(friend) && statement.contains("0.00012 ETH"))
    }

    @Test fun erc20Transfer() {
        val tx = decoded(signTx("evm", main, evmParams("token" to json("contract" to usdc, "to" to friend, "amount" to "2500000"))))
        assertEquals(usdc, tx.to)
        // Transfer calldata is selector a9059cbb, then the recipient left-padded to 32 bytes, then
        // 2,500,000 (0x2625a0) in a 32-byte word; at 6 decimals that is the 2.5 USDC the statement
        // shows.
        assertEquals("0xa9059cbb" + "0".repeat(24) + friend.drop(2) + "2625a0".padStart(64, '0'), tx.data.let { if (it.startsWith("0x")) it else "0x$it" })
        assertTrue(statement, statement.contains("2.5 USDC"))
    }

    @Test fun approveRevoke() {
        // An approve of amount 0 is described as a revoke; ChainSignerRulesTest shows that a
        // non-zero approve is refused.
        val tx = decoded(signTx("evm", main, evmParams("approve" to json("contract" to usdc, "spender" to friend, "amount" to "0"))))
        assertEquals(usdc, tx.to)
        assertEquals("095ea7b3" + "0".repeat(24) + friend.drop(2) + "0".repeat(64), tx.data.removePrefix("0x"))
        assertTrue(statement, statement.startsWith("Revoke"))
    }

    @Test fun rawCall() {
        // Arbitrary calldata passes through unchanged; its first four bytes are the approve
        // selector, which the statement is expected to name.
        val tx = decoded(signTx("evm", main, evmParams("call" to json("to" to friend, "value" to "5", "data" to "0x095ea7b3ab"))))
        assertEquals(friend, tx.to)
        assertEquals(BigInteger.valueOf(5), tx.value)
        assertEquals("095ea7b3ab", tx.data.removePrefix("0x"))
        assertTrue(statement, statement.contains("approve"))
    }

    @Test fun eip1559Transfer() {
        // Replacing gasPrice with both 1559 fee caps makes the signer emit a type-2 transaction.
        val params = evmParams("to" to friend, "value" to "1").apply {
            remove("gasPrice"); put("maxFeePerGas", "3000000000"); put("maxPriorityFeePerGas", "1000000000")
        }
        val tx = decoded(signTx("evm", main, params))
        assertEquals(TransactionType.EIP1559, tx.type)
        assertEquals(BigInteger.valueOf(3000000000), (tx.transaction as Transaction1559).maxFeePerGas)
        assertTrue(statement, statement.contains("Max network fee"))
    }

    /** The TRON transaction's txid re-derived from its raw data, and its signer, as TRON bytes. */
    private fun tronSigner(json: JSONObject, txid: String?): ByteArray {
        // The txid is SHA-256 of raw_data's bytes. When the result gives no txid, the one inside
        // the JSON is checked instead, and the first signature must recover to our key, returned
        // in TRON address form.
        val id = sha256(Hex.decode(json.getString("raw_data_hex")))
        assertEquals(Hex.encode(id), txid ?: json.getString("txID"))
        return tronBytes(recover(id, Hex.decode(json.getJSONArray("signature").getString(0))))
    }

    @Test fun tronTrx() {
        val to = address("tron", "m/44'/195'/1'/0/0")
        // 1,500,000 sun is 1.5 TRX, and the result comes back as JSON rather than hex.
        val result = signTx("tron", tronMain, tronParams("trx" to json("to" to to, "amount" to "1500000")))
        assertEquals("json", result.encoding)
        assertHex(Base58.decode(address("tron", tronMain))!!, tronSigner(JSONObject(result.signed), result.txid))
        assertTrue(statement, statement.contains("1.5 TRX") && statement.contains(to))
    }

    @Test fun tronTrc20() {
        val usdt = "TXYZopYRdj2D9XRtbG411XZZ3kM5VkAeBf"
        val to = address("tron", "m/44'/195'/1'/0/0")
        // A feeLimit of 30,000,000 sun is the 30 TRX shown, and 2,000,000 at 6 decimals is 2 USDT.
        val params = tronParams("feeLimit" to "30000000", "trc20" to json("contract" to usdt, "to" to to, "amount" to "2000000"))
        val result = signTx("tron", tronMain, params)
        val signed = JSONObject(result.signed)
        assertHex(Base58.decode(address("tron", tronMain))!!, tronSigner(signed, result.txid))
        // The call is transfer(to, 2 USDT) on the token contract.
        assertTrue(signed.getString("raw_data_hex").contains("a9059cbb" + "0".repeat(24) + Hex.encode(Base58.decode(to)!!).drop(2)))
        assertTrue(statement, statement.contains("2 USDT") && statement.contains("30 TRX"))
    }

    @Test fun tronPaidLock() {
        // A usdt-nile offer to the wallet's main account: the approve, then the lock, both signed by our TRON key.
        val offer = paidOffer().put("asset", "usdt-nile").put("payout", address("tron", "m/44'/195'/1'/0/0")).put("buyerIdentity", evmAddress(main))
        // The approve and lock fee limits, 30 and 50 TRX, add up to the 80 TRX the statement must
        // show.
        val lock = json("offer" to offer, "reclaimAfter" to 1767225600L, "approveFeeLimit" to "30000000", "lockFeeLimit" to "50000000")
        val result = signTx("tron", tronMain, tronParams("paidLock" to lock))
        val signed = JSONObject(result.signed)
        // The result holds two signed transactions; the top-level txid belongs to the lock, so the
        // approve is checked against its own txID.
        assertHex(Base58.decode(address("tron", tronMain))!!, tronSigner(signed.getJSONObject("approve"), null))
        assertHex(Base58.decode(address("tron", tronMain))!!, tronSigner(signed.getJSONObject("lock"), result.txid))
        assertTrue(statement, statement.contains("12.5 USDT") && statement.contains("80 TRX"))
    }

    /** The signed Solana transaction: one signature, by our key, over the message that follows. */
    private fun solanaMessage(result: ChainSigner.TxResult, path: String = solanaMain): ByteArray {
        assertEquals("base58", result.encoding)
        // Wire format is a compact count of signatures (one here), each 64 bytes, then the
        // message; so the signature is bytes 1 to 64 and the message starts at 65.
        val bytes = Base58.decodeNoCheck(result.signed)!!
        assertEquals(1, bytes[0].toInt())
        val message = bytes.copyOfRange(65, bytes.size)
        // Verified against the public key derived here for the same path, not against one the
        // signer reports.
        assertTrue(ed25519Verifies(ed25519Key(path).generatePublicKey().encoded, message, bytes.copyOfRange(1, 65)))
        return message
    }

    /**
     * A fixed 32-byte blockhash, base58-encoded the way Solana requests carry it.
     */
    private val blockhash = base58(ByteArray(32) { 9 })

    @Test fun solanaTransfer() {
        val to = address("solana", "m/44'/501'/1'/0'")
        val message = solanaMessage(signTx("solana", solanaMain, json("to" to to, "lamports" to "25000000", "recentBlockhash" to blockhash)))
        // The recipient's 32-byte key must be among the message's accounts.
        assertTrue(Hex.encode(message).contains(Hex.encode(Base58.decodeNoCheck(to)!!)))
        // System transfer data is instruction index 2 as a little-endian u32, then 25,000,000
        // lamports as a u64, which is 0.025 SOL.
        assertTrue(Hex.encode(message).contains("02000000" + Hex.encode(le(25000000, 8))))
        assertTrue(statement, statement.contains("0.025 SOL"))
    }

    private fun splParams(create: Boolean): JSONObject {
        // Both token accounts are derived with ata for the USDC mint, so the recipient's account
        // matches the named recipient, which ChainSignerRulesTest shows is required.
        val me = address("solana", solanaMain)
        val to = address("solana", "m/44'/501'/1'/0'")
        return json("recentBlockhash" to blockhash, "token" to json(
            "mint" to USDC_SOLANA, "decimals" to 6, "amount" to "1250000", "senderTokenAccount" to ata(me, USDC_SOLANA),
            "recipient" to to, "recipientTokenAccount" to ata(to, USDC_SOLANA), "createRecipientAccount" to create,
        ))
    }

    @Test fun splTransfer() {
        val message = Hex.encode(solanaMessage(signTx("solana", solanaMain, splParams(false))))
        // transferChecked of 1.25 USDC, 6 decimals.
        assertTrue(message.contains("0c" + Hex.encode(le(1250000, 8)) + "06"))
        assertTrue(statement, statement.contains("1.25 USDC"))
    }

    @Test fun splTransferCreatingTheAccount() {
        val message = Hex.encode(solanaMessage(signTx("solana", solanaMain, splParams(true))))
        // Creating the recipient's account adds the associated token account program to the
        // message keys, and the statement is expected to show 0.00203928 SOL for it.
        assertTrue(message.contains(Hex.encode(Base58.decodeNoCheck("ATokenGPvbdGVxr1b2hvZbsiqW5xWH25efTNsLJA8knL")!!)))
        assertTrue(message.contains("0c" + Hex.encode(le(1250000, 8)) + "06"))
        assertTrue(statement, statement.contains("0.00203928 SOL"))
    }

    @Test fun bitcoinWithChange() {
        val to = address("bitcoin", "m/84'/0'/1'/0/0")
        // Inputs total 60,000 + 40,000 = 100,000 sats; the 70,000 payment and 29,000 change leave
        // a 1,000-sat fee, shown as 0.00001 BTC beside 0.0007 BTC. Only the second input names its
        // own derivation path.
        val params = json(
            "network" to "mainnet",
            "inputs" to jsonArray(
                json("txid" to "aa".repeat(31) + "01", "vout" to 1, "amount" to "60000", "sequence" to 4294967293L),
                json("txid" to "bb".repeat(32), "vout" to 0, "amount" to "40000", "sequence" to 4294967293L, "path" to "m/84'/0'/0'/0/1"),
            ),
            "outputs" to jsonArray(json("address" to to, "amount" to "70000")),
            "change" to json("path" to "m/84'/0'/0'/1/0", "amount" to "29000"),
        )
        val result = signTx("bitcoin", "m/84'/0'/0'/0/0", params)
        val tx = Hex.decode(result.signed)
        // Segwit serialization: version, marker and flag, inputs, outputs, witnesses, lock time.
        assertEquals("0200000000" + "01" + "02", Hex.encode(tx.copyOfRange(0, 7)))
        var o = 7
        // Skips each input: a 32-byte txid and 4-byte vout (36), a one-byte script length plus the
        // script, and the 4-byte sequence; this assumes every length fits in one byte.
        repeat(2) { o += 36; o += 1 + tx[o]; o += 4 }
        val outputs = tx[o++].toInt()
        assertEquals(2, outputs)
        // Each output is an 8-byte amount, a one-byte script length and the script, so o ends just
        // past the last output.
        val scripts = (0 until outputs).map { o += 8; val n = tx[o].toInt(); tx.copyOfRange(o + 1, o + 1 + n).also { o += 1 + n } }
        // The change pays our own key at the change path.
        assertHex(byteArrayOf(0, 20) + hash160(secpKey("m/84'/0'/0'/1/0").publicKeyPoint.getEncoded(true)), scripts[1])
        // The txid leaves out marker, flag and witnesses: version (bytes 0–3), then from the input
        // count at byte 6 to the end of the outputs, then the 4-byte lock time.
        val noWitness = tx.copyOfRange(0, 4) + tx.copyOfRange(6, o) + tx.copyOfRange(tx.size - 4, tx.size)
        // Double SHA-256, shown byte-reversed as txids are displayed.
        assertEquals(Hex.encode(sha256(sha256(noWitness)).reversedArray()), result.txid)
        assertTrue(statement, statement.contains("0.0007 BTC") && statement.contains("0.00001 BTC"))
    }

    @Test fun personalMessage() {
        val text = "Hello from the test"
        val result = signMessage("evm", main, json("type" to "personal", "message" to Hex.encode(text.toByteArray())))
        // EIP-191 prefix followed by the text's length; the length in characters equals the byte
        // count here because the text is ASCII.
        val digest = org.web3j.crypto.Hash.sha3(("\u0019Ethereum Signed Message:\n${text.length}" + text).toByteArray())
        // recover returns the public key, and Keys.getAddress gives its address without 0x.
        assertEquals(evmAddress(main), "0x" + Keys.getAddress(recover(digest, Hex.decode(result.signature))))
        assertTrue(statement, statement.contains(text))
    }

    /**
     * Minimal EIP-712 document: a domain with name and chainId, and a Mail type with two fields.
     */
    private val mailTypedData = """{"types":{"EIP712Domain":[{"name":"name","type":"string"},{"name":"chainId","type":"uint256"}],
        "Mail":[{"name":"to","type":"address"},{"name":"contents","type":"string"}]},"primaryType":"Mail",
        "domain":{"name":"Mail App","chainId":1},"message":{"to":"$friend","contents":"hi"}}"""

    @Test fun typedDataMessage() {
        val result = signMessage("evm", main, json("type" to "typedData", "typedData" to mailTypedData))
        val digest = StructuredDataEncoder(mailTypedData).hashStructuredData()
        assertEquals(evmAddress(main), "0x" + Keys.getAddress(recover(digest, Hex.decode(result.signature))))
        // The statement names the primary type followed by the domain name in parentheses.
        assertTrue(statement, statement.contains("Mail (Mail App)"))
    }

    @Test fun paidOfferMessage() {
        val offer = paidOffer()
        val result = signMessage("evm", main, json("type" to "paidOffer", "offer" to offer))
        // The typed data as the offer's own code writes it, hashed here by web3j.
        val digest = StructuredDataEncoder(PaidOffers.offerTypedDataJson(PaidOffers.parseOffer(offer), 11155111)).hashStructuredData()
        assertEquals(evmAddress(main), "0x" + Keys.getAddress(recover(digest, Hex.decode(result.signature))))
        assertTrue(statement, statement.contains("12.5 USDC (Sepolia)"))
    }

    @Test fun x402Payment() {
        val fixture = X402Fixture(address("solana", solanaMain))
        val result = signTx("solana", solanaMain, json("x402Pay" to fixture.request()))
        // The x402 payment comes back as base64 with two signature slots: the first left as 64
        // zero bytes, ours in the second (bytes 65–128), and the fixture's message from byte 129.
        assertEquals("base64", result.encoding)
        val bytes = Base64.decode(result.signed, Base64.NO_WRAP)
        assertEquals(2, bytes[0].toInt())
        assertHex(ByteArray(64), bytes.copyOfRange(1, 65))
        assertHex(fixture.message(), bytes.copyOfRange(129, bytes.size))
        assertTrue(ed25519Verifies(ed25519Key(solanaMain).generatePublicKey().encoded, fixture.message(), bytes.copyOfRange(65, 129)))
        assertTrue(statement, statement.contains("1.50 USDC (Solana)") && statement.contains(fixture.payTo))
    }

    @Test fun jupiterSwap() {
        val me = address("solana", solanaMain)
        // Sell at most 3 USDT (quoted 2.970297 at 100 bps) for exactly 2.5 USDC, between our own token accounts.
        val data = Hex.decode("d033ef977b2bed5c") + le(1, 4) + byteArrayOf(0, 0, 0, 0) + le(2500000, 8) + le(2970297, 8) + le(100, 2) + byteArrayOf(0)
        val keys = listOf(me, ata(me, USDT_SOLANA), ata(me, USDC_SOLANA), USDT_SOLANA, USDC_SOLANA, TOKEN_PROGRAM, JUPITER)
        // Header 1, 0, 4 means one signer and the last four keys read-only; the one instruction
        // runs key 6, the Jupiter program, over the listed account indices.
        val message = v0Message(listOf(1, 0, 4), keys, listOf(Triple(6, listOf(5, 0, 1, 2, 2, 3, 4, 6, 0, 0, 6), data)))
        val signed = signTx("solana", solanaMain, json("swap" to json("message" to Base64.encodeToString(message, Base64.NO_WRAP))))
        // The signer signs the given message bytes unchanged.
        assertHex(message, solanaMessage(signed))
        assertTrue(statement, statement.contains("at most 3 USDT") && statement.contains("2.5 USDC"))
        // Buying SOL: the unwrap back to us is signed, and nothing may follow it.
        val sol = "So11111111111111111111111111111111111111112"
        val solKeys = listOf(me, ata(me, USDT_SOLANA), ata(me, sol), USDT_SOLANA, sol, TOKEN_PROGRAM, JUPITER)
        val swap = Triple(6, listOf(5, 0, 1, 2, 2, 3, 4, 6, 0, 0, 6), data)
        // An instruction on key 5, the token program, with data 9 over the wrapped-SOL account
        // (index 2) and our key twice: the unwrap back to us.
        val unwrap = Triple(5, listOf(2, 0, 0), byteArrayOf(9))
        fun solSwap(vararg instructions: Triple<Int, List<Int>, ByteArray>) =
            json("swap" to json("message" to Base64.encodeToString(v0Message(listOf(1, 0, 4), solKeys, instructions.toList()), Base64.NO_WRAP)))
        // A swap followed by one unwrap signs; a second unwrap after it is refused.
        signTx("solana", solanaMain, solSwap(swap, unwrap))
        refused("SOL not unwrapped") { signTx("solana", solanaMain, solSwap(swap, unwrap, unwrap)) }
    }

    @Test fun agentGrant() {
        val path = AgentSummary.AGENT_PATH
        // Typed data granting friend a payment allowance from the agent pocket, signed at
        // AGENT_PATH by that pocket's own key.
        val typed = agentGrant(evmAddress(path), friend)
        val result = signMessage("evm", path, json("type" to "typedData", "typedData" to typed))
        val digest = StructuredDataEncoder(typed).hashStructuredData()
        assertEquals(evmAddress(path), "0x" + Keys.getAddress(recover(digest, Hex.decode(result.signature))))
        assertTrue(statement, statement.contains("Let agent $friend pay") && statement.contains("At most 10 USDC every day"))
    }
}
