/*
 * The rules the signing jobs rest on, through the same calls the module makes (the statement first,
 * then ChainSigner): the message and typed-data refusals, the transaction refusals, the request
 * shapes (one transaction, the SPL recipient's token account, each chain's fields), the paid-offer
 * limits and the build's chain gates, the agent pocket's chains and token, the x402 rules X1 to X6,
 * the TRON vault codes T1 to T7, and the derivation-path policy.
 */
package app.signing

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.web3j.crypto.Keys
import wallet.core.jni.Base58

@RunWith(RobolectricTestRunner::class)
class ChainSignerRulesTest : SigningChecks() {
    /**
     * Personal-sign request with the text hex-encoded.
     */
    private fun personal(text: String) = json("type" to "personal", "message" to Hex.encode(text.toByteArray()))

    /**
     * Builds a sign-in text for domain and address, with the optional statement between blank
     * lines, a fixed URI, version 1, chain 84532 and a nonce; tests alter one part of it to hit
     * each refusal.
     */
    private fun siwe(domain: String, address: String, statement: String? = null) =
        "$domain wants you to sign in with your Ethereum account:\n$address\n\n" + (statement?.let { "$it\n\n" } ?: "") +
            "URI: https://$domain/login\nVersion: 1\nChain ID: 84532\nNonce: abcdefgh12\nIssued At: 2025-01-01T00:00:00Z"

    /**
     * Minimal typed data with a single uint256 field, so only primaryType and the domain name vary
     * between refusal cases.
     */
    private fun typed(primaryType: String, domainName: String) = json("type" to "typedData", "typedData" to json(
        "types" to json("EIP712Domain" to jsonArray(json("name" to "name", "type" to "string")), primaryType to jsonArray(json("name" to "v", "type" to "uint256"))),
        "primaryType" to primaryType, "domain" to json("name" to domainName), "message" to json("v" to 1),
    ).toString())

    @Test fun messageRefusals() {
        val me = address("evm", main)
        // refused is given the refusal text each case should produce; this one is a sign-in whose
        // statement asks for an XMTP identity.
        refused("XMTP identity request") { signMessage("evm", main, personal(siwe("chat.example", me, "XMTP: start your chat inbox"))) }
        // Passed raw, 64 hex digits is 32 bytes, the length of a hash, and is refused.
        refused("32 bytes can approve a Safe") { signMessage("evm", main, json("type" to "personal", "message" to "ab".repeat(32))) }
        refused("can only be signed from") { signMessage("evm", main, personal(siwe("localhost", me))) }
        refused("this sign-in is for another account") { signMessage("evm", main, personal(siwe("shop.example", "0x" + "44".repeat(20)))) }
        refused("this sign-in request is malformed") { signMessage("evm", main, personal(siwe("shop.example", me).replace("Version: 1", "Version: 2"))) }
        refused("grants a token allowance") { signMessage("evm", main, typed("PermitSingle", "Any Token")) }
        // The offer's own primaryType under another domain is refused, so offers sign only through
        // the paidOffer request type.
        val offerType = JSONObject(PaidOffers.offerTypedDataJson(PaidOffers.parseOffer(paidOffer()), 11155111)).getString("primaryType")
        refused("a paid-message offer can only be signed") { signMessage("evm", main, typed(offerType, "Shop")) }
        refused("could approve a Safe or group vault") { signMessage("evm", main, typed("Ballot", "Example Group Vault")) }
        // TRON message signing takes text only, so the bytes 00 ff are refused.
        refused("only text messages") { signMessage("tron", tronMain, json("type" to "message", "message" to "00ff")) }
        // A website's sign-in for our account is described, then signed.
        signMessage("evm", main, personal(siwe("shop.example", me)))
        assertTrue(statement, statement.startsWith("Sign in to https://shop.example") || statement.startsWith("Sign in to shop.example"))
    }

    /**
     * Legacy EVM request at a gas price of 1 wei; extra pairs choose the kind.
     */
    private fun evm(vararg pairs: Pair<String, Any?>) =
        json("chainId" to "84532", "nonce" to "1", "gasLimit" to "60000", "gasPrice" to "1", *pairs)

    @Test fun transactionRefusals() {
        val usdc = "0x036cbd53842c5426634e7929541ec2318f3dcf7e"
        // A non-zero approve is refused; ChainSignerJobsTest shows that amount 0 passes.
        refused("only revoking an approval") {
            signTx("evm", main, evm("approve" to json("contract" to usdc, "spender" to usdc, "amount" to "1")))
        }
        refused("gasPrice together with EIP-1559") {
            signTx("evm", main, evm("to" to usdc, "value" to "1", "maxFeePerGas" to "2", "maxPriorityFeePerGas" to "1"))
        }
        // An imported key never pays into escrow.
        val lock = json("offer" to paidOffer(), "reclaimAfter" to 1767225600L, "lockGasLimit" to "90000")
        // signWithKey takes a raw 32-byte key, and paying into escrow from such a key is refused.
        refused("only the wallet's own account pays") { ChainSigner.signWithKey(ByteArray(32) { 1 }, evm("paidLock" to lock)) }
        refused("fee payer is not the signing key") {
            val other = base58(ByteArray(32) { 3 })
            // A v0 message with one required signer and only one key, which is not ours, so its
            // fee payer is not the signing key.
            val message = v0Message(listOf(1, 0, 0), listOf(other), listOf())
            ChainSigner.signForChain(wallet, "solana", solanaMain, json("swap" to json("message" to android.util.Base64.encodeToString(message, android.util.Base64.NO_WRAP))))
        }
    }

    @Test fun requestShapes() {
        // One transaction a request: the pocket's call together with a token transfer is refused before any prompt.
        val usdc = "0x036cbd53842c5426634e7929541ec2318f3dcf7e"
        refused("more than one of") {
            // The agent path with both a call and a token transfer is refused as more than one
            // kind in one request.
            signTx("evm", AgentSummary.AGENT_PATH, evm("call" to json("to" to usdc, "value" to "0", "data" to "0x3ed01015"), "token" to json("contract" to usdc, "to" to usdc, "amount" to "1")))
        }
        // An SPL transfer pays the shown recipient's token account for the mint, not another owner's.
        val me = address("solana", solanaMain)
        val token = json("mint" to USDC_SOLANA, "decimals" to 6, "amount" to "1", "senderTokenAccount" to ata(me, USDC_SOLANA),
            "recipient" to address("solana", "m/44'/501'/1'/0'"), "recipientTokenAccount" to ata(address("solana", "m/44'/501'/2'/0'"), USDC_SOLANA), "createRecipientAccount" to false)
        refused("isn't the recipient's") { signTx("solana", solanaMain, json("recentBlockhash" to base58(ByteArray(32) { 9 }), "token" to token)) }
        // Each chain's request holds only the fields ChainConfig lists for it.
        refused("unsupported field 'memo'") { signTx("tron", tronMain, tronParams("trx" to json("to" to payee, "amount" to "1"), "memo" to "x")) }
        // A vault transaction's permission id wider than 31 bits is refused, not re-encoded as a negative number.
        val transfer = "0a1541" + "11".repeat(20) + "121541" + "22".repeat(20) + "1801"
        // Contract: type 1, a 97-byte (0x61) Any holding the 45-byte (0x2d) type URL and the
        // transfer, then field 5, the permission id, as the varint ff ff ff ff 0f, which is
        // 4,294,967,295.
        val contract = "080112610a2d" + Hex.encode("type.googleapis.com/protocol.TransferContract".toByteArray()) + "1230" + transfer + "28ffffffff0f"
        // Raw data: 2 reference-block bytes (field 1), an 8-byte hash (field 4) and the 107-byte
        // (0x6b) contract as field 11; decoding it must refuse the permission id.
        refused("permission id") { TronVault.decodeRawTransaction("0a0200012208" + "00".repeat(8) + "5a6b" + contract) }
    }

    @Test fun paidOfferLimitsAndChainGate() {
        fun offer(o: JSONObject) = json("type" to "paidOffer", "offer" to o)
        // 50,000,001 at 6 decimals is 50.000001 USDC, just over 50.
        refused("price outside 0–50 USDC") { signMessage("evm", main, offer(paidOffer(amount = "50000001"))) }
        // A confirm window of 3599 seconds is refused as out of range.
        refused("reclaim time out of range") { signMessage("evm", main, offer(paidOffer(confirmSeconds = 3599))) }
        // An offer signed from any EVM path but the main one is refused.
        refused("only the main account") { signMessage("evm", "m/44'/60'/1'/0/0", offer(paidOffer())) }
        refused("an offer to yourself") {
            // buyerIdentity lowercased still matches our address, so the comparison ignores case.
            signMessage("evm", main, offer(paidOffer().put("buyerIdentity", address("evm", main).lowercase())))
        }
        // The gates read the build's configuration: chain 84532 here; any other build is refused.
        val base = ChainRegistry.ChainConfig(8453L, "", "", "")
        assertEquals(84532L, ChainRegistry.SignerConfig.current().chainId)
        assertEquals(11155111L, PaidOffers.chainIdFor())
        refused("test builds only until audited") { PaidOffers.chainIdFor(base) }
        assertEquals(setOf(3448148188L), TronVault.chainsFor())
        assertEquals(emptySet<Long>(), TronVault.chainsFor(base))
    }

    @Test fun agentPocketPaysOnlyOnBaseInUsdc() {
        val path = AgentSummary.AGENT_PATH
        val pocket = evmAddress(path)
        val agent = "0x" + "12".repeat(20)
        // A grant on chain 1 is refused, and so is one for a token other than this chain's USDC.
        refused("isn't an agent-payment chain") { signMessage("evm", path, json("type" to "typedData", "typedData" to agentGrant(pocket, agent, chainId = 1))) }
        refused("in this chain's USDC") { signMessage("evm", path, json("type" to "typedData", "typedData" to agentGrant(pocket, agent, token = "11".repeat(20)))) }
        // The main account may not sign the pocket's grant.
        refused("only the agent pocket signs this") { signMessage("evm", main, json("type" to "typedData", "typedData" to agentGrant(pocket, agent))) }
        // A withdrawal goes back to the wallet only.
        refused("only back to your wallet") { signTx("evm", path, evm("to" to agent, "value" to "1")) }
        signTx("evm", path, evm("to" to address("evm", main), "value" to "1"))
        assertTrue(statement, statement.startsWith("Move funds into your wallet"))
    }

    /**
     * Creates the sign request directly, with signer as the only allowed address, so each x402
     * refusal comes from SignRequest.create itself.
     */
    private fun x402(fixture: X402Fixture, message: ByteArray = fixture.message(), path: String = solanaMain, signer: String = fixture.user) =
        SignRequest.create("solana", json("x402Pay" to fixture.request(message)), setOf(signer), path)

    @Test fun x402Rules() {
        val user = address("solana", solanaMain)
        // x402 signs only from the main Solana path, so account 1' is refused.
        refused("x402: only from m/44'/501'/0'/0'") { x402(X402Fixture(user), path = "m/44'/501'/1'/0'") }
        // Changing the message's first byte breaks X1.
        refused("x402 X1") { x402(X402Fixture(user), X402Fixture(user).message().also { it[0] = 2 }) }
        // Header 1, 0, 4 and a fee payer other than the signer both break X2.
        refused("x402 X2") { x402(X402Fixture(user).apply { header = listOf(1, 0, 4) }) }
        refused("x402 X2") { x402(X402Fixture(base58(ByteArray(32) { 8 })), signer = user) }
        // Dropping an instruction, or a first instruction with tag 2 and a u32 of 200,001, breaks
        // X3.
        refused("x402 X3") { x402(X402Fixture(user).apply { instructions.removeAt(1) }) }
        refused("x402 X3") { x402(X402Fixture(user).apply { instructions[0] = Triple(4, listOf(), byteArrayOf(2) + le(200001, 4)) }) }
        // A transferChecked (tag 12, 6 decimals) of 5,000,001 breaks X4, and so does 1,000 with
        // its first and third accounts swapped.
        refused("x402 X4") { x402(X402Fixture(user).apply { instructions[2] = Triple(6, listOf(2, 5, 3, 1), byteArrayOf(12) + le(5000001, 8) + byteArrayOf(6)) }) }
        refused("x402 X4") { x402(X402Fixture(user).apply { instructions[2] = Triple(6, listOf(3, 5, 2, 1), byteArrayOf(12) + le(1000, 8) + byteArrayOf(6)) }) }
        // A fourth instruction carrying text with an account breaks X5; text with a zero-width
        // space, or 257 bytes of text, breaks X6.
        refused("x402 X5") { x402(X402Fixture(user).apply { instructions[3] = Triple(7, listOf(0), "order 42".toByteArray()) }) }
        refused("x402 X6") { x402(X402Fixture(user).apply { instructions[3] = Triple(7, listOf(), "order\u200b42".toByteArray()) }) }
        refused("x402 X6") { x402(X402Fixture(user).apply { instructions[3] = Triple(7, listOf(), ByteArray(257) { 'a'.code.toByte() }) }) }
    }

    // ----- TRON vault -----

    private val owners = (0..2).map { address("tron", "m/44'/195'/$it'/0/0") }
    /**
     * Vault and payee sit at their own TRON account indices (9' and 5'), apart from the owners at
     * 0' to 2'.
     */
    private val vault = address("tron", "m/44'/195'/9'/0/0")
    private val payee = address("tron", "m/44'/195'/5'/0/0")

    /**
     * Decoded TRON address bytes, the form the protobuf fields carry.
     */
    private fun account(a: String) = Base58.decode(a)!!

    /**
     * Hand-encodes raw_data: reference block bytes (1), hash (4), expiration (8), the contract
     * (11) with type, Any and permission id (5), and a timestamp (14) from TronVault.clock(), the
     * same clock payment's expiration is based on.
     */
    private fun rawData(type: Int, typeUrl: String, value: ByteArray, permission: Int, expiration: Long) = Hex.encode(
        bytesField(1, byteArrayOf(0x12, 0x34)) + bytesField(4, ByteArray(8) { 1 }) + varintField(8, expiration) +
            bytesField(11, varintField(1, type.toLong()) + bytesField(2, bytesField(1, typeUrl.toByteArray()) + bytesField(2, value)) + varintField(5, permission.toLong())) +
            varintField(14, TronVault.clock()),
    )

    /**
     * Defaults: vault to payee, 2,000,000 sun (2 TRX), permission 2, expiring an hour after
     * clock().
     */
    private fun payment(from: String = vault, to: String = payee, permission: Int = 2, expiresIn: Long = 3_600_000) = rawData(
        1, "type.googleapis.com/protocol.TransferContract",
        bytesField(1, account(from)) + bytesField(2, account(to)) + varintField(3, 2_000_000), permission, TronVault.clock() + expiresIn,
    )

    /** An owner change to three new keys, two to sign, under [permission]. */
    private fun ownerChange(permission: Int): String {
        // Three new keys, each a key field (7) holding an address and weight 1.
        val keys = (3..5).map { address("tron", "m/44'/195'/$it'/0/0") }.fold(ByteArray(0)) { acc, k -> acc + bytesField(7, bytesField(1, account(k)) + varintField(2, 1)) }
        // Operations mask with bit 1 (in byte 0) and bit 31 (the top bit of byte 3) set.
        val mask = ByteArray(32).also { it[0] = 0x02; it[3] = 0x80.toByte() }
        // An owner permission named owner with threshold 2, plus an active permission (field 4) of
        // type 2 named vault with the mask, the same keys and threshold 2.
        val update = bytesField(1, account(vault)) + bytesField(2, bytesField(3, "owner".toByteArray()) + varintField(4, 2) + keys) +
            bytesField(4, varintField(1, 2) + bytesField(3, "vault".toByteArray()) + varintField(4, 2) + bytesField(6, mask) + keys)
        return rawData(46, "type.googleapis.com/protocol.AccountPermissionUpdateContract", update, permission, TronVault.clock() + 3_600_000)
    }

    /**
     * Vault request: chain, vault, three owners with threshold 2, the payee labelled Rent, and the
     * raw data hex.
     */
    private fun vaultTx(raw: String) = json("type" to "tronVaultTx", "request" to json(
        "chainId" to 3448148188L, "vault" to vault, "tronOwners" to jsonArray(*owners.toTypedArray()), "threshold" to 2,
        "applicable" to jsonArray(json("account" to payee, "label" to "Rent")), "rawDataHex" to raw,
    ).toString())

    @Test fun tronVaultCodes() {
        // A payment from the vault to a listed payee signs: the signature over SHA-256 of raw_data is ours.
        val raw = payment()
        val signature = Hex.decode(signMessage("tron", tronMain, vaultTx(raw)).signature)
        // The signature recovers to our key over SHA-256 of the raw bytes, compared as addresses.
        assertEquals(Keys.getAddress(secpKey(tronMain).publicKey), Keys.getAddress(recover(sha256(Hex.decode(raw)), signature)))
        assertTrue(statement, statement.contains("2 TRX") && statement.contains("Rent"))

        // Signing from a non-main TRON path is T1.
        refused("tron vault T1") { signMessage("tron", "m/44'/195'/1'/0/0", vaultTx(raw)) }
        // A payer other than the vault is T2; an already expired transaction is T3.
        refused("tron vault T2") { signMessage("tron", tronMain, vaultTx(payment(from = owners[1]))) }
        refused("tron vault T3") { signMessage("tron", tronMain, vaultTx(payment(expiresIn = -1000))) }
        // The owner change under permission 2 is T4, while under permission 0 it passes below.
        refused("tron vault T4") { signMessage("tron", tronMain, vaultTx(ownerChange(permission = 2))) }
        // A payee not in the applicable list, or a payment under permission 0, is T5.
        refused("tron vault T5") { signMessage("tron", tronMain, vaultTx(payment(to = owners[2]))) }
        refused("tron vault T5") { signMessage("tron", tronMain, vaultTx(payment(permission = 0))) }
        // Uppercase hex and a trailing field 15 (tag 0x78) with value 1 are both T6, so only the
        // exact encoding passes.
        refused("tron vault T6") { signMessage("tron", tronMain, vaultTx(raw.uppercase())) }
        refused("tron vault T6") { signMessage("tron", tronMain, vaultTx(raw + "7801")) }
        // An extra field on the outer request is T7.
        refused("tron vault T7") { signMessage("tron", tronMain, vaultTx(raw).put("note", "x")) }
        // The owner change itself passes under the owner permission.
        signMessage("tron", tronMain, vaultTx(ownerChange(permission = 0)))
        assertTrue(statement, statement.contains("Change the owners to:"))
    }

    @Test fun derivationPaths() {
        // Each path here must be refused: change index 1 on EVM, a leading zero in 01', a Solana
        // path with an unhardened last level, and a testnet path with coin type 0.
        for ((chain, path) in listOf(
            "evm" to "m/44'/60'/0'/1/0", "evm" to "m/44'/60'/01'/0/0", "solana" to "m/44'/501'/0'/0",
            "bitcoin-testnet" to "m/84'/0'/0'/0/0",
        )) {
            try {
                ChainSigner.checkDerivationPath(chain, path)
                // The AssertionError isn't caught by the InvalidDerivationPath handler, so an
                // accepted path fails the test.
                throw AssertionError("$chain $path allowed")
            } catch (_: InvalidDerivationPath) {
            }
        }
        // A three-level hardened Solana path is accepted.
        ChainSigner.checkDerivationPath("solana", "m/44'/501'/3'")
        // A Bitcoin input's own path is held to the policy too, before any key is derived.
        val params = json("network" to "mainnet", "outputs" to jsonArray(), "inputs" to jsonArray(
            json("txid" to "aa".repeat(32), "vout" to 0, "amount" to "1000", "sequence" to 0, "path" to "m/44'/0'/0'/0/0"),
        ))
        try {
            ChainSigner.signForChain(wallet, "bitcoin", "m/84'/0'/0'/0/0", params)
            throw AssertionError("input path allowed")
        } catch (_: InvalidDerivationPath) {
        }
        try {
            // An unknown chain is expected to throw IllegalArgumentException rather than pass.
            ChainSigner.checkDerivationPath("dogecoin", "m/44'/3'/0'/0/0")
            throw AssertionError("unknown chain allowed")
        } catch (_: IllegalArgumentException) {
        }
    }
}
