/*
 * Derives per-chain addresses from an HD wallet, builds the plain-language statement a user
 * approves, and signs transactions and messages for EVM, TRON, Bitcoin and Solana through
 * WalletCore. A request arrives as a chain id, a derivation path and JSON params. describeRequest
 * produces the statement to show first. signForChain, signWithKey, signMessageForChain or
 * signImportedMessage then route by chain and by which mode keys appear in params to a
 * chain-specific builder. Each builder fills a WalletCore protobuf SigningInput and calls
 * AnySigner.sign; a non-OK signing error becomes IllegalStateException, while policy refusals
 * raise InvalidRequestException. The object keeps no mutable state; its regex tables are built
 * once, when the object is first used.
 */
package app.signing

import android.util.Base64

import com.google.protobuf.ByteString

import java.math.BigInteger

import org.json.JSONObject

import wallet.core.java.AnySigner
import wallet.core.jni.AnyAddress
import wallet.core.jni.Base58
import wallet.core.jni.CoinType
import wallet.core.jni.Curve
import wallet.core.jni.EthereumAbi
import wallet.core.jni.HDWallet
import wallet.core.jni.Hash
import wallet.core.jni.PrivateKey
import wallet.core.jni.proto.Bitcoin
import wallet.core.jni.proto.BitcoinV2
import wallet.core.jni.proto.BitcoinV2.InputSelector
import wallet.core.jni.proto.BitcoinV2.TransactionVersion
import wallet.core.jni.proto.Common.SigningError
import wallet.core.jni.proto.Ethereum
import wallet.core.jni.proto.Ethereum.TransactionMode
import wallet.core.jni.proto.Solana
import wallet.core.jni.proto.Tron
import wallet.core.jni.proto.Utxo

/**
 * Key derivation plus transaction and message signing over WalletCore.
 *
 * Private key bytes are copied into a ByteString for the protobuf input and
 * the derived data array is zeroed right after.
 */
object ChainSigner {

    /** A signed transaction: the encoded bytes plus its txid (hex), where known. */
    data class TxResult(val encoding: String, val signed: String, val txid: String?) {
        /**
         * Prints under the name "Result" with all three fields, including the full signed payload.
         */
        override fun toString(): String = "Result(encoding=$encoding, signed=$signed, txid=$txid)"
    }

    /** Derive the address (and public key, hex) for a chain + path. */
    fun deriveAddress(wallet: HDWallet, chain: String, path: String): Pair<String, String> {
        // An unknown chain throws IllegalArgumentException here, before any key is derived; "evm"
        // and "ethereum" both map to the Ethereum coin.
        val coin = coinTypeOf(chain)
        // Only the public key of the derived private key is used; nothing secret leaves this
        // method.
        val publicKey = wallet.getKey(coin, path).getPublicKey(coin)
        // "bitcoin-testnet" shares CoinType.BITCOIN with mainnet, so only the explicit "tb" prefix
        // makes its address a testnet one; every other chain uses the coin's default address
        // format.
        val address = when (chain) {
            "bitcoin-testnet" -> AnyAddress(publicKey, coin, "tb")
            else -> AnyAddress(publicKey, coin)
        }.description()
        // Returns the pair (address, hex public key), in that order; callers read the address with
        // .first.
        return address to Hex.encode(publicKey.data())
    }

    /** Maps the wire's chain id to WalletCore's coin type. */
    fun coinTypeOf(chain: String): CoinType = when (chain) {
        "ethereum" -> CoinType.ETHEREUM
        "evm" -> CoinType.ETHEREUM
        "tron" -> CoinType.TRON
        "bitcoin" -> CoinType.BITCOIN
        "bitcoin-testnet" -> CoinType.BITCOIN
        "solana" -> CoinType.SOLANA
        else -> throw IllegalArgumentException("unsupported chain: $chain")
    }

    /**
     * Allowed derivation-path patterns per chain, full match. Indices are
     * bounded to 0..999999999; Solana paths are hardened throughout.
     */
    private val chainPatterns: Map<String, Regex> = run {
        // The alternation rejects leading zeros and allows one to nine digits: "7" and "999999999"
        // match, while "07" and "1000000000" do not.
        val unhardened = "(?:0|[1-9]\\d{0,8})" // 0..999999999
        // A hardened index is the same number followed by an apostrophe, e.g. "3'".
        val hardened = "$unhardened'"
        // Only the account level is free among the hardened levels. EVM and TRON fix the next
        // level to 0, Bitcoin allows 0 or 1, and Solana allows an optional "/0'" suffix. For
        // example, "m/44'/60'/3'/0/12" passes for evm but "m/44'/60'/3'/1/12" fails, and both
        // "m/44'/501'/0'" and "m/44'/501'/0'/0'" pass for solana.
        mapOf(
            "evm" to "^m/44'/60'/$hardened/0/$unhardened$",
            "ethereum" to "^m/44'/60'/$hardened/0/$unhardened$",
            "tron" to "^m/44'/195'/$hardened/0/$unhardened$",
            "bitcoin" to "^m/84'/0'/$hardened/[01]/$unhardened$",
            "bitcoin-testnet" to "^m/84'/1'/$hardened/[01]/$unhardened$",
            "solana" to "^m/44'/501'/$hardened(/0')?$",
        ).mapValues { Regex(it.value) }
    }

    /**
     * Used with containsMatchIn, so any primaryType containing the word in any case, such as
     * "PermitSingle" or "MyPERMIT", is refused.
     */
    private val permitPattern = Regex("permit", RegexOption.IGNORE_CASE)

    /** A signed message: its format tag (hex|base58) and the signature. */
    data class MessageResult(val encoding: String, val signature: String)

    /**
     * Fail-closed derivation-path policy for a chain. Throws
     * [InvalidDerivationPath] for anything not a well-formed path for that chain.
     */
    fun checkDerivationPath(chain: String, path: String) {
        // An unknown chain throws IllegalArgumentException, while a known chain with a bad path
        // throws InvalidDerivationPath, so callers can tell the two cases apart.
        val pattern = chainPatterns[chain]
            ?: throw IllegalArgumentException("unsupported chain: $chain")
        // Regex.matches requires the whole path to match, so trailing segments or surrounding
        // spaces fail.
        if (!pattern.matches(path)) throw InvalidDerivationPath(chain, path)
    }

    /** EIP-55 mixed-case checksum of a hex address. */
    fun toChecksumAddress(address: String): String {
        // The first two characters are dropped as the 0x prefix, and the lowercase hex text itself
        // (not the decoded address bytes) is hashed as ASCII.
        val body = address.substring(2).lowercase(java.util.Locale.ROOT)
        val hash = Hash.keccak256(body.toByteArray(Charsets.US_ASCII))
        val out = StringBuilder("0x")
        // Hex character i is paired with one nibble of the hash: byte i/2, taking the high nibble
        // for even i and the low nibble for odd i.
        for (i in 0 until 40) {
            // shr and and are infix calls of equal precedence, applied left to right. For i = 3,
            // hash[1] is not shifted and is masked with 0xf; the mask also discards the sign bits
            // that toInt() spreads from a negative byte.
            val byte = hash[i / 2].toInt() shr (if (i % 2 == 0) 4 else 0) and 0xf
            val c = body[i]
            // A nibble of 8 through 15 uppercases the character; uppercaseChar leaves digits
            // unchanged.
            out.append(if (byte >= 8) c.uppercaseChar() else c)
        }
        return out.toString()
    }

    /**
     * A plain-language statement of a message to be signed (EIP-191, EIP-712,
     * TRON or Solana); throws InvalidRequestException if it is out of policy.
     */
    private fun describeMessage(chain: String, params: JSONObject, account: String?): String =
        when ("$chain/${params.getString("type")}") {
            "evm/personal" -> {
                // The checks below run in order and the first match wins: identity request,
                // 32-byte message, own sign-in, sign-in request, then plain text or hex.
                val bytes = Hex.decode(params.getString("message"))
                when {
                    // An identity request recognized by XmtpIdentity is refused as a personal
                    // message; describeRequest describes it only through its own type, which also pins
                    // the main-account path.
                    XmtpIdentity.isIdentityRequest(bytes) -> throw InvalidRequestException(
                        "an XMTP identity request can only be signed by Corvane itself",
                    )
                    // A 32-byte message can be the hash that approves a Safe
                    // transaction: what the user reads is not what gets
                    // authorized, so it is refused.
                    bytes.size == 32 -> throw InvalidRequestException("32 bytes can approve a Safe transaction; not signed")
                    // Our own sign-in string is refused here, before the SIWE
                    // check that it would also pass.
                    ChainRegistry.signInConfig().account.lowercase(java.util.Locale.ROOT).let {
                        // An empty configured account disables this branch. Otherwise the account
                        // that signInAccount reads from the message is compared with the
                        // configured account in lowercase.
                        it.isNotEmpty() && ChainRegistry.signInAccount(bytes) == it
                    } -> throw InvalidRequestException(
                        "a Corvane sign-in can only be signed from Corvane's own sign-in",
                    )
                    // A sign-in request is described only after describeSignIn confirms that it
                    // names the caller's account.
                    ChainRegistry.isSiweLogin(bytes) -> describeSignIn(bytes, account)
                    else -> {
                        // Text that passes decodeUtf8Text is shown as text. Anything else (empty,
                        // over 4096 bytes, invalid UTF-8 or containing control characters) is
                        // shown as hex with its byte count.
                        decodeUtf8Text(bytes)?.let { Strings.textMessage(it) }
                            ?: Strings.hexMessage(bytes.size, Hex.encode(bytes))
                    }
                }
            }

            "evm/typedData" -> {
                // Strict validation first: malformed typed data is refused.
                GroupVaultCodec.parseJson(params.getString("typedData"), requireDomain = true)
                // The result of the validating parse above is discarded; that call is made only so
                // it can throw, and the JSON is parsed again here for plain field access.
                val typed = JSONObject(params.getString("typedData"))
                // A missing or non-string primaryType is refused rather than summarized.
                val primary = typed.opt("primaryType") as? String
                    ?: throw InvalidRequestException("typed data has no primary type")
                // The word match runs on primaryType only, not on the types it references.
                if (permitPattern.containsMatchIn(primary))
                    throw InvalidRequestException("typed data '$primary' grants a token allowance; not supported")
                // A missing domain becomes an empty object, so optString below yields "" and
                // opt(...) as? String yields null.
                val domain = typed.optJSONObject("domain") ?: JSONObject()
                // The name check here receives "" when the domain has no name.
                if (PaidOffers.isPaidOfferType(primary, domain.optString("name")))
                    throw InvalidRequestException("a paid-message offer can only be signed by Corvane itself")
                // Unlike the calls around it, this check receives null, not "", for a missing name
                // or verifying contract.
                if (GroupVaultCodec.isVaultOrSafeType(primary, domain.opt("name") as? String, domain.opt("verifyingContract") as? String))
                    throw InvalidRequestException("typed data '$primary' could approve a Safe or group vault transaction; not signed")
                // The summary is built only from the primary type, the domain name and the
                // verifying contract; the message body itself is not shown.
                Strings.typedDataSummary(primary, domain.optString("name"), domain.optString("verifyingContract"))
            }

            "tron/message" -> {
                // TRON accepts only text that passes decodeUtf8Text; binary messages are refused
                // rather than shown as hex.
                Strings.textMessage(decodeUtf8Text(Hex.decode(params.getString("message")))
                    ?: throw InvalidRequestException("tron: only text messages can be signed"))
            }

            "solana/message" -> {
                // Solana applies the same text-only rule as TRON.
                Strings.textMessage(decodeUtf8Text(Hex.decode(params.getString("message")))
                    ?: throw InvalidRequestException("solana: only text messages can be signed"))
            }

            else -> throw InvalidRequestException("unsupported message: $chain/${params.optString("type")}")
        }

    /** Main-account sign-in: the SIWE message is parsed against our account. */
    private fun describeSiwe(params: JSONObject, path: String, account: String?): String {
        // Only this exact path may sign in; any other account index, even on the same chain, is
        // refused.
        if (path != PrivateFeedsBridge.MAIN_PATH)
            throw InvalidRequestException("sign-in: only the main account signs in")
        // parseSiwe receives the caller's account along with the decoded message bytes.
        val siwe = ChainRegistry.parseSiwe(Hex.decode(params.getString("message")), account)
        // When a chain id has no entry in chainNames, the bare number is shown, e.g. "10".
        return Strings.siweMessage(
            siwe.domain, siwe.address,
            ChainRegistry.chainNames()[siwe.chainId] ?: siwe.chainId.toString(), siwe.uri!!)
    }

    /**
     * A sign-in request inside a personal message: refused when malformed or
     * not for our account; otherwise described by its origin, address and chain.
     */
    private fun describeSignIn(bytes: ByteArray, account: String?): String {
        // A parse failure is turned into InvalidRequestException carrying the parser's reason, so
        // callers see a policy refusal rather than a parser error.
        val request = try {
            ChainRegistry.parseSignIn(bytes)
        } catch (e: ChainRegistry.SignInParseException) {
            throw InvalidRequestException("this sign-in request is malformed (${e.reason})")
        }
        // A null account is always refused. The address comparison ignores case, so checksummed
        // and lowercase forms of the same address match.
        if (account == null || !request.address.equals(account, ignoreCase = true))
            throw InvalidRequestException("this sign-in is for another account")
        val origin = if (request.scheme != null) request.scheme + "://" + request.domain else request.domain
        // An unknown chain id is labelled with its number, e.g. "chain 8453".
        return Strings.signInMessage(
            origin, request.address,
            ChainRegistry.chainLabels()[request.chainId] ?: "chain ${request.chainId}",
            request.statement, request.uri,
        )
    }

    /** The statement shown for approval before a message or request is signed. */
    fun describeRequest(
        chain: String,
        params: JSONObject,
        path: String = "",
        account: String? = null,
        mainAddress: String? = null,
    ): String {
        // Special request types are diverted to their own describers before generic message
        // handling, and the first match wins. Reordering these checks would change which parser,
        // and which path rules, apply to a request.
        if (chain == "tron" && params.optString("type") in TronVault.TYPES)
            return TronVault.describeRequest(params, path, account, mainAddress)
        // Solana request types listed by SolanaVault are described there, not by describeMessage.
        if (chain == "solana" && params.optString("type") in SolanaVault.supportedTypes())
            return SolanaVault.describeRequest(params, path, account, mainAddress)
        // An explicit "siweLogin" request must come from the main path, whereas a sign-in request
        // sent as "personal" reaches describeSignIn without a path check.
        if (chain == "evm" && params.optString("type") == "siweLogin")
            return describeSiwe(params, path, account)
        // Paid offers get the path and account so PaidOffers can apply its own rules.
        if (chain == "evm" && params.optString("type") == "paidOffer")
            return PaidOffers.offerSignPayload(params, path, account)
        // Every vault transaction type listed by GroupVaultCodec is described there.
        if (chain == "evm" && params.optString("type") in GroupVaultCodec.getVaultTxTypes())
            return GroupVaultCodec.describeRequest(params, path, account)
        if (chain == "evm" && params.optString("type") == "xmtpIdentity") {
            // Identity requests are accepted only from the main EVM account.
            if (path != PrivateFeedsBridge.MAIN_PATH)
                throw InvalidRequestException("xmtp: only the main account signs identity requests")
            // parseIdentity receives the caller's account along with the decoded message bytes;
            // its fields feed the statement.
            val req = XmtpIdentity.parseIdentity(Hex.decode(params.getString("message")), account)
            return Strings.xmtpIdentityMessage(req.address, req.chainId, req.nonce, req.issuedAt)
        }
        if (chain == "evm") {
            // The parser returns null for requests it does not recognize, which then fall through
            // to describeMessage.
            val summary = AgentSummary.parseTypedData(params, path, account)
            if (summary != null) return Strings.summarize(summary)
        }
        // Any chain and type pair not handled above throws InvalidRequestException inside
        // describeMessage.
        return describeMessage(chain, params, account)
    }

    /**
     * Accepts an optional 0x and exactly 64 hex digits, i.e. 32 bytes; parsePrivateKey trims
     * whitespace before matching.
     */
    private val hexKeyPattern = Regex("""^(0x)?[0-9a-fA-F]{64}$""")

    /** The Ethereum address of a raw secp256k1 private key. */
    fun addressFromKey(key: ByteArray): String =
        AnyAddress(PrivateKey(key).getPublicKeySecp256k1(false), CoinType.ETHEREUM).description()

    /** A standalone private key entered as text, or null if it is not one. */
    fun parsePrivateKey(text: String): ByteArray? {
        val hex = text.trim()
        // Input with 63 or 65 digits, an inner space or a "0X" prefix returns null without
        // decoding anything.
        if (!hexKeyPattern.matches(hex)) return null
        val bytes = Hex.decode(hex.removePrefix("0x"))
        // Text with the right shape can still fall outside the secp256k1 key range; the decoded
        // bytes are zeroed before null is returned.
        if (!PrivateKey.isValid(bytes, Curve.SECP256K1)) {
            bytes.fill(0)
            return null
        }
        // The caller owns the returned array and is responsible for clearing it.
        return bytes
    }

    /** The effective chain id: bitcoin with a testnet network → bitcoin-testnet. */
    fun resolveChain(chain: String, params: JSONObject): String =
        if (chain == "bitcoin" && params.optString("network") == "testnet") "bitcoin-testnet" else chain

    /** Sign a transaction request for a chain. Bitcoin derives a key per input;
     *  for the other chains the derived key data is zeroed once copied. */
    fun signForChain(wallet: HDWallet, chain: String, path: String, params: JSONObject): TxResult {
        // Bitcoin is routed before coinTypeOf and key derivation because signBitcoin derives one
        // key per input; path serves there as the default input path.
        if (chain == "bitcoin") {
            return signBitcoin(wallet, path, params)
        }
        // An x402 payment is accepted only from the first Solana account's path.
        if (chain == "solana" && params.has("x402Pay") && path != "m/44'/501'/0'/0'")
            throw InvalidRequestException("x402: only from m/44'/501'/0'/0'")
        val coin = coinTypeOf(chain)
        // The derived key is used for both the secret bytes and, for TRON and Solana, the owner
        // address.
        val privateKey = wallet.getKey(coin, path)
        val data = privateKey.data()
        val key = ByteString.copyFrom(data)
        // The array returned by data() is zeroed once copied; the ByteString copy lives on as the
        // protobuf input.
        data.fill(0)
        // TRON and Solana also receive the address of the same key so their builders can check it
        // against the request. "ethereum" and "bitcoin-testnet" reach else and throw after
        // derivation.
        return when (chain) {
            "evm" -> signEvmTransaction(key, params)
            "tron" -> signTron(key, AnyAddress(privateKey.getPublicKey(coin), coin).description(), params)
            "solana" -> signSolana(key, AnyAddress(privateKey.getPublicKey(coin), coin).description(), params)
            else -> throw IllegalArgumentException("unsupported chain: $chain")
        }
    }

    /** Sign an EVM transaction with an imported account's key. */
    fun signWithKey(key: ByteArray, params: JSONObject): TxResult {
        // An imported key may use any other EVM mode, but never the paid lock or reclaim.
        if (params.has("paidLock") || params.has("paidReclaim"))
            throw InvalidRequestException("paid: only the wallet's own account pays")
        // The key is copied into a ByteString; the caller's array is left as it is.
        return signEvmTransaction(ByteString.copyFrom(key), params)
    }

    /** Sign a message for a chain (EIP-191 personal, EIP-712 typed data, TRON
     *  or Solana message). Returns "hex"/"base58". */
    fun signMessageForChain(wallet: HDWallet, chain: String, path: String, params: JSONObject): MessageResult {
        // Only evm, tron and solana are handled; others throw InvalidRequestException.
        return when (chain) {
            "evm" -> signEvm(wallet.getKey(CoinType.ETHEREUM, path), params)
            "tron" -> {
                // TRON typed requests listed by TronVault are signed there with their own digest.
                if (params.optString("type") in TronVault.TYPES)
                    return TronVault.signTypedRequest(wallet, path, params)
                // TRON message signing mirrors EIP-191 under its own prefix.
                val bytes = Hex.decode(params.getString("message"))
                val digest = Hash.keccak256(("\u0019TRON Signed Message:\n${bytes.size}").toByteArray() + bytes)
                // The returned signature is r, s and a one-byte recovery id.
                val sig = wallet.getKey(CoinType.TRON, path).sign(digest, Curve.SECP256K1)
                    ?: throw IllegalStateException("tron: signing failed")
                // Anything other than 65 bytes is treated as a failure.
                if (sig.size != 65) throw IllegalStateException("tron: signing failed")
                // Recovery id 0 or 1 becomes 27 or 28, the form used by Ethereum-style verifiers.
                sig[64] = (sig[64] + 27).toByte()
                MessageResult("hex", Hex.encode(sig))
            }
            "solana" -> {
                if (params.optString("type") in SolanaVault.supportedTypes())
                    // Solana request types listed by SolanaVault are signed there.
                    return SolanaVault.signRequest(wallet, path, params)
                val key = wallet.getKey(CoinType.SOLANA, path)
                // The raw message bytes are signed directly with Ed25519; no prefix or hash is
                // applied here.
                val sig = key.sign(Hex.decode(params.getString("message")), Curve.ED25519)
                    ?: throw IllegalStateException("solana: signing failed")
                // An Ed25519 signature is always 64 bytes; any other size is treated as a failure.
                if (sig.size != 64) throw IllegalStateException("solana: signing failed")
                // The message result is tagged base58, matching the encoding of the signature.
                MessageResult("base58", Base58.encodeNoCheck(sig))
            }
            else -> throw InvalidRequestException("unsupported chain: $chain")
        }
    }

    /** Sign a personal message or typed data with an imported account's key. */
    fun signImportedMessage(key: ByteArray, params: JSONObject): MessageResult {
        // getString throws JSONException when type is absent; any other type, including vault or
        // paid requests, is refused.
        if (params.getString("type") !in setOf("personal", "typedData"))
            throw InvalidRequestException("an imported account signs only messages and typed data")
        // PrivateKey wraps the caller's raw key bytes for this one signature.
        return signEvm(PrivateKey(key), params)
    }

    // MARK: Solana — x402 payment, swap, SOL transfer, SPL token transfer

    /**
     * x402 payment: the payload's message is signed only when its signer is our
     * own signing address. The returned transaction holds two signature slots
     * (an empty first slot, then ours) followed by the message, base64-encoded.
     *
     * Throws [InvalidRequestException] when the signer is not our address.
     */
    private fun signSolana(key: ByteString, account: String, params: JSONObject): TxResult {
        // Modes are tried in order: x402 payment, then swap, then a WalletCore-built transfer.
        params.optJSONObject("x402Pay")?.let { x402 ->
            val message = X402PaymentVerifier.decodeMessage(x402)
            // The second signer named in the payload must equal our base58 address exactly.
            if (X402PaymentVerifier.getSecondSigner(x402) != account)
                throw InvalidRequestException("x402: the user is not the signing key")
            val signature = PrivateKey(key.toByteArray()).sign(message, Curve.ED25519)
                ?: throw IllegalStateException("solana: signing failed")
            if (signature.size != 64) throw IllegalStateException("solana: signing failed")
            // Solana wire layout: a compact-u16 count of 2 (one byte, since it is below 128), an
            // all-zero first signature slot, our signature, then the message. A 200-byte message
            // gives 1 + 64 + 64 + 200 = 329 bytes.
            val signed = byteArrayOf(2) +
                ByteArray(64) +
                signature +
                message
            // x402 results are base64 with no line breaks, unlike the base58 results below.
            return TxResult("base64", Base64.encodeToString(signed, Base64.NO_WRAP), null)
        }

        (params.optJSONObject("swapPay") ?: params.optJSONObject("swap"))?.let { swap ->
            val message = SolanaSwap.decodeMessage(swap)
            // We sign only when our address is the fee payer named in the message.
            if (SolanaSwap.getFeePayer(swap) != account)
                throw InvalidRequestException("swap: the fee payer is not the signing key")
            val signature = PrivateKey(key.toByteArray()).sign(message, Curve.ED25519)
                ?: throw IllegalStateException("solana: signing failed")
            if (signature.size != 64) throw IllegalStateException("solana: signing failed")
            // One signature slot (ours), then the message.
            val signed = byteArrayOf(1) + signature + message
            // One count byte of 1, then our 64-byte signature and the message, encoded as base58.
            return TxResult("base58", Base58.encodeNoCheck(signed), null)
        }

        // recentBlockhash is required here; getString throws JSONException if it is missing.
        val input = Solana.SigningInput.newBuilder()
            .setPrivateKey(key)
            .setRecentBlockhash(params.getString("recentBlockhash"))

        // Without token this is a native transfer of lamports. With token, createRecipientAccount
        // decides between creating the recipient's token account first and transferring to an
        // existing one.
        val token = params.optJSONObject("token")
        when {
            token == null -> {
                input.setTransferTransaction(
                    Solana.Transfer.newBuilder()
                        .setRecipient(params.getString("to"))
                        .setValue(BigInt.uint(params.getString("lamports")))
                )
            }
            // getBoolean throws when createRecipientAccount is missing, so token requests must
            // state it explicitly.
            token.getBoolean("createRecipientAccount") -> {
                input.setCreateAndTransferTokenTransaction(
                    Solana.CreateAndTransferToken.newBuilder()
                        .setRecipientMainAddress(token.getString("recipient"))
                        .setTokenMintAddress(token.getString("mint"))
                        .setSenderTokenAddress(token.getString("senderTokenAccount"))
                        .setRecipientTokenAddress(token.getString("recipientTokenAccount"))
                        .setAmount(BigInt.uint(token.getString("amount")))
                        .setDecimals(token.getInt("decimals"))
                )
            }
            else -> {
                input.setTokenTransferTransaction(
                    Solana.TokenTransfer.newBuilder()
                        .setTokenMintAddress(token.getString("mint"))
                        .setSenderTokenAddress(token.getString("senderTokenAccount"))
                        .setRecipientTokenAddress(token.getString("recipientTokenAccount"))
                        .setAmount(BigInt.uint(token.getString("amount")))
                        .setDecimals(token.getInt("decimals"))
                )
            }
        }

        val out = AnySigner.sign(input.build(), CoinType.SOLANA, Solana.SigningOutput.parser())
        // A failure inside WalletCore is reported through the error field, not thrown, so it is
        // checked here.
        if (out.error != SigningError.OK)
            throw IllegalStateException("solana: ${out.errorMessage}")
        // out.encoded is already a string, returned under the base58 tag; no txid is reported for
        // Solana.
        return TxResult("base58", out.encoded, null)
    }

    // MARK: TRON — modes: swap-pay / paid-lock / paid-reclaim / TRX transfer / TRC-20 transfer

    private fun signTron(key: ByteString, account: String, params: JSONObject): TxResult {
        // Mode precedence: swapPay, paidLock, paidReclaim, then a TRX transfer or a TRC-20
        // transfer.
        if (params.has("swapPay")) return signTronSwap(key, account, params)
        if (params.has("paidLock")) return signTronPaidLock(key, account, params)
        if (params.has("paidReclaim")) return signTronPaidReclaim(key, account, params)
        // The reference block's hashes and witness address arrive as hex and are decoded to raw
        // bytes.
        val ref = params.getJSONObject("refBlock")
        val tron = Tron.Transaction.newBuilder()
            .setTimestamp(BigInt.uint(params.getString("timestamp")))
            .setExpiration(BigInt.uint(params.getString("expiration")))
            .setFeeLimit(BigInt.uint(params.optString("feeLimit", "0")))
            .setBlockHeader(
                Tron.BlockHeader.newBuilder()
                    .setNumber(BigInt.uint(ref.getString("number")))
                    .setTimestamp(BigInt.uint(ref.getString("timestamp")))
                    .setTxTrieRoot(ByteString.copyFrom(Hex.decode(ref.getString("txTrieRoot"))))
                    .setParentHash(ByteString.copyFrom(Hex.decode(ref.getString("parentHash"))))
                    .setWitnessAddress(ByteString.copyFrom(Hex.decode(ref.getString("witnessAddress"))))
                    .setVersion(ref.getInt("version"))
            )
        // A trx object makes this a TRX transfer; without one, trc20 is required and getJSONObject
        // throws if it is absent too.
        params.optJSONObject("trx")?.let {
            tron.setTransfer(
                Tron.TransferContract.newBuilder()
                    .setOwnerAddress(account)
                    .setToAddress(it.getString("to"))
                    .setAmount(BigInt.uint(it.getString("amount")))
            )
        } ?: run {
            // The TRC-20 amount goes through toQuantityBytes, while the TRX amount is an unsigned
            // integer.
            val trc20 = params.getJSONObject("trc20")
            tron.setTransferTrc20Contract(
                Tron.TransferTRC20Contract.newBuilder()
                    .setContractAddress(trc20.getString("contract"))
                    .setOwnerAddress(account)
                    .setToAddress(trc20.getString("to"))
                    .setAmount(toQuantityBytes(trc20.getString("amount")))
            )
        }

        val input = Tron.SigningInput.newBuilder()
            .setPrivateKey(key)
            .setTransaction(tron)
            .build()
        val out = AnySigner.sign(input, CoinType.TRON, Tron.SigningOutput.parser())
        if (out.error != SigningError.OK) throw IllegalStateException("tron: ${out.errorMessage}")
        // The txid is the hex of WalletCore's transaction id; the signed transaction is returned
        // as JSON.
        return TxResult("json", out.json, Hex.encode(out.id.toByteArray()))
    }

    /**
     * Sign a TRON paid-message lock: an approve to the token, then the lock on
     * the escrow, each with its own fee limit, returned together as
     * `{"approve":..,"lock":..}` JSON. The txid is the lock's.
     */
    private fun signTronPaidLock(key: ByteString, account: String, params: JSONObject): TxResult {
        // parseLock is called with no chain id or expected value, and with the offer type
        // required.
        val lock = PaidOffers.parseLock(params, null, null, requireBuyer = false)
        // One fee limit for each leg, the approve and the lock.
        val (approveLimit, lockLimit) = PaidOffers.parseFeeLimits(params)
        val ref = params.getJSONObject("refBlock")
        // Both legs share the timestamp, expiration and reference block; only the contract,
        // calldata and fee limit differ.
        fun tron(contract: String, data: ByteArray, feeLimit: Long): Tron.SigningOutput {
            val tron = Tron.Transaction.newBuilder()
                .setTimestamp(BigInt.uint(params.getString("timestamp")))
                .setExpiration(BigInt.uint(params.getString("expiration")))
                .setFeeLimit(feeLimit)
                .setBlockHeader(
                    Tron.BlockHeader.newBuilder()
                        .setNumber(BigInt.uint(ref.getString("number")))
                        .setTimestamp(BigInt.uint(ref.getString("timestamp")))
                        .setTxTrieRoot(ByteString.copyFrom(Hex.decode(ref.getString("txTrieRoot"))))
                        .setParentHash(ByteString.copyFrom(Hex.decode(ref.getString("parentHash"))))
                        .setWitnessAddress(ByteString.copyFrom(Hex.decode(ref.getString("witnessAddress"))))
                        .setVersion(ref.getInt("version"))
                )
                .setTriggerSmartContract(
                    Tron.TriggerSmartContract.newBuilder()
                        .setOwnerAddress(account)
                        .setContractAddress(contract)
                        .setData(ByteString.copyFrom(data))
                )
            val input = Tron.SigningInput.newBuilder()
                .setPrivateKey(key)
                .setTransaction(tron)
                .build()
            val out = AnySigner.sign(input, CoinType.TRON, Tron.SigningOutput.parser())
            if (out.error != SigningError.OK) throw IllegalStateException("tron: ${out.errorMessage}")
            return out
        }
        // The approve goes to the token and the lock to the escrow. If either signing fails, an
        // exception is thrown and nothing is returned.
        val approve = tron(lock.offer.asset.token, PaidOffers.approveCalldata(lock), approveLimit.toLong())
        val lockTx = tron(lock.offer.asset.escrow, PaidOffers.lockCalldata(lock), lockLimit.toLong())
        // The two JSON objects are joined as raw text, not re-serialized; the txid is the lock's.
        return TxResult(
            "json",
            "{\"approve\":" + approve.json + ",\"lock\":" + lockTx.json + "}",
            Hex.encode(lockTx.id.toByteArray()),
        )
    }

    /** Sign a TRON reclaim of a paid message's escrow. */
    private fun signTronPaidReclaim(key: ByteString, account: String, params: JSONObject): TxResult {
        // parseReclaim is called without a chain id, unlike the EVM reclaim.
        val reclaim = PaidOffers.parseReclaim(params, null)
        val ref = params.getJSONObject("refBlock")
        // The fee limit comes from parseReclaimFeeLimit, not from the feeLimit parameter.
        val tron = Tron.Transaction.newBuilder()
            .setTimestamp(BigInt.uint(params.getString("timestamp")))
            .setExpiration(BigInt.uint(params.getString("expiration")))
            .setFeeLimit(PaidOffers.parseReclaimFeeLimit(params).toLong())
            .setBlockHeader(
                Tron.BlockHeader.newBuilder()
                    .setNumber(BigInt.uint(ref.getString("number")))
                    .setTimestamp(BigInt.uint(ref.getString("timestamp")))
                    .setTxTrieRoot(ByteString.copyFrom(Hex.decode(ref.getString("txTrieRoot"))))
                    .setParentHash(ByteString.copyFrom(Hex.decode(ref.getString("parentHash"))))
                    .setWitnessAddress(ByteString.copyFrom(Hex.decode(ref.getString("witnessAddress"))))
                    .setVersion(ref.getInt("version"))
            )
            .setTriggerSmartContract(
                Tron.TriggerSmartContract.newBuilder()
                    .setOwnerAddress(account)
                    .setContractAddress(reclaim.asset.escrow)
                    .setData(ByteString.copyFrom(PaidOffers.reclaimCalldata(reclaim)))
            )
        val input = Tron.SigningInput.newBuilder()
            .setPrivateKey(key)
            .setTransaction(tron)
            .build()
        val out = AnySigner.sign(input, CoinType.TRON, Tron.SigningOutput.parser())
        if (out.error != SigningError.OK) throw IllegalStateException("tron: ${out.errorMessage}")
        // One signed reclaim is returned, with its own txid.
        return TxResult("json", out.json, Hex.encode(out.id.toByteArray()))
    }

    /**
     * Sign a TRON swap-and-pay: the swap contract trigger, then a TRC-20
     * payment, returned together as `{"swap":..,"pay":..}` JSON. The txid is
     * the payment's.
     */
    private fun signTronSwap(key: ByteString, account: String, params: JSONObject): TxResult {
        // SwapPayParser supplies the contract, call value, two fee limits and the payment details;
        // the same refBlock serves both legs.
        val swap = SwapPayParser.parse(params)
        val ref = params.getJSONObject("refBlock")

        // Leg 1: the swap contract trigger.
        val swapTx = Tron.Transaction.newBuilder()
            .setTimestamp(BigInt.uint(params.getString("timestamp")))
            .setExpiration(BigInt.uint(params.getString("expiration")))
            .setFeeLimit(swap.fee)
            .setBlockHeader(
                Tron.BlockHeader.newBuilder()
                    .setNumber(BigInt.uint(ref.getString("number")))
                    .setTimestamp(BigInt.uint(ref.getString("timestamp")))
                    .setTxTrieRoot(ByteString.copyFrom(Hex.decode(ref.getString("txTrieRoot"))))
                    .setParentHash(ByteString.copyFrom(Hex.decode(ref.getString("parentHash"))))
                    .setWitnessAddress(ByteString.copyFrom(Hex.decode(ref.getString("witnessAddress"))))
                    .setVersion(ref.getInt("version"))
            )
            .setTriggerSmartContract(
                Tron.TriggerSmartContract.newBuilder()
                    .setOwnerAddress(account)
                    .setContractAddress(swap.contract)
                    .setCallValue(swap.value.toLong())
                    .setData(ByteString.copyFrom(SwapPayParser.triggerData(swap, account)))
            )
        val swapInput = Tron.SigningInput.newBuilder()
            .setPrivateKey(key)
            .setTransaction(swapTx)
            .build()
        val swapOut = AnySigner.sign(swapInput, CoinType.TRON, Tron.SigningOutput.parser())
        // A failed swap leg throws before the payment leg is built, so a payment is never returned
        // without its swap.
        if (swapOut.error != SigningError.OK) throw IllegalStateException("tron: ${swapOut.errorMessage}")

        // Leg 2: the TRC-20 payment.
        val payTx = Tron.Transaction.newBuilder()
            .setTimestamp(BigInt.uint(params.getString("timestamp")))
            .setExpiration(BigInt.uint(params.getString("expiration")))
            .setFeeLimit(swap.fee2)
            .setBlockHeader(
                Tron.BlockHeader.newBuilder()
                    .setNumber(BigInt.uint(ref.getString("number")))
                    .setTimestamp(BigInt.uint(ref.getString("timestamp")))
                    .setTxTrieRoot(ByteString.copyFrom(Hex.decode(ref.getString("txTrieRoot"))))
                    .setParentHash(ByteString.copyFrom(Hex.decode(ref.getString("parentHash"))))
                    .setWitnessAddress(ByteString.copyFrom(Hex.decode(ref.getString("witnessAddress"))))
                    .setVersion(ref.getInt("version"))
            )
            .setTransferTrc20Contract(
                Tron.TransferTRC20Contract.newBuilder()
                    .setContractAddress(swap.payToken)
                    .setOwnerAddress(account)
                    .setToAddress(swap.payTo)
                    .setAmount(toQuantityBytes(swap.payAmount.toString()))
            )
        val payInput = Tron.SigningInput.newBuilder()
            .setPrivateKey(key)
            .setTransaction(payTx)
            .build()
        val payOut = AnySigner.sign(payInput, CoinType.TRON, Tron.SigningOutput.parser())
        if (payOut.error != SigningError.OK) throw IllegalStateException("tron: ${payOut.errorMessage}")

        // The txid reported is the payment's, not the swap's.
        return TxResult("json", "{\"swap\":${swapOut.json},\"pay\":${payOut.json}}", Hex.encode(payOut.id.toByteArray()))
    }

    /** Strict UTF-8 text of at most 4096 bytes with no control characters but
     *  newline, carriage return and tab; null otherwise. */
    private fun decodeUtf8Text(bytes: ByteArray): String? {
        // Empty input or more than 4096 bytes yields null; exactly 4096 bytes is allowed.
        if (bytes.isEmpty() || bytes.size > 4_096) return null
        // The decoder reports malformed input instead of replacing it with U+FFFD as String(bytes)
        // would, so non-UTF-8 data is rejected rather than altered.
        val text = try {
            Charsets.UTF_8.newDecoder()
                .onMalformedInput(java.nio.charset.CodingErrorAction.REPORT)
                .onUnmappableCharacter(java.nio.charset.CodingErrorAction.REPORT)
                .decode(java.nio.ByteBuffer.wrap(bytes))
                .toString()
        } catch (_: java.nio.charset.CharacterCodingException) {
            return null
        }
        return text.takeIf { value -> value.none { it.isISOControl() && it != '\n' && it != '\r' && it != '\t' } }
    }

    private fun toQuantityBytes(quantity: String): ByteString {
        val big = BigInt.parse(quantity)
        // Zero is encoded as an empty ByteString, the minimal form of zero.
        if (big.signum() == 0) return ByteString.EMPTY
        // 255 gives [0x00, 0xff], stripped to [0xff]; 127 gives [0x7f] and stays unchanged.
        var bytes = big.toByteArray()
        // Drop the sign byte BigInteger adds for values with the high bit set —
        // WalletCore wants a minimal big-endian magnitude.
        if (bytes[0] == 0.toByte()) bytes = bytes.copyOfRange(1, bytes.size)
        return ByteString.copyFrom(bytes)
    }

    private fun signEvm(key: PrivateKey, params: JSONObject): MessageResult {
        // How the digest is built depends on the request type; see hashEvmMessage.
        val digest = hashEvmMessage(key, params)
        val sig = key.sign(digest, Curve.SECP256K1)
            ?: throw IllegalStateException("evm: signing failed")
        if (sig.size != 65) throw IllegalStateException("evm: signing failed")
        // Only EIP-7702 authorizations keep the raw recovery id 0 or 1; every other type gets 27
        // or 28.
        if (params.getString("type") != "authorization7702")
            sig[64] = (sig[64] + 27).toByte()
        return MessageResult("hex", Hex.encode(sig))
    }

    /** The 32-byte digest to sign for an EVM message request of the given type. */
    private fun hashEvmMessage(key: PrivateKey, params: JSONObject): ByteArray = when (params.getString("type")) {
        "xmtpIdentity", "personal", "siweLogin" -> {
            // EIP-191 personal message hash.
            val message = Hex.decode(params.getString("message"))
            val prefix = ("\u0019Ethereum Signed Message:\n" + message.size).toByteArray()
            Hash.keccak256(prefix + message)
        }
        "paidOffer" -> PaidOffers.encodeOfferTypedData(params)
        "typedData" -> EthereumAbi.encodeTyped(params.getString("typedData"))
        "authorization7702" -> {
            // EIP-7702: keccak256(0x05 || rlp([chainId, address, nonce])).
            val tuple = listOf(
                rlpQuantity(params.getString("chainId")),
                rlpEncodeItem(Hex.decode(params.getString("address"))),
                rlpQuantity(params.getString("nonce")),
            )
            // With chainId "1", a 20-byte address and nonce "0", the items are 0x01, 0x94 plus 20
            // bytes, and 0x80. Their 23-byte payload gets the list header 0xd7, and 0x05 is placed
            // in front before hashing.
            Hash.keccak256(byteArrayOf(5) + rlpEncodeList(tuple))
        }
        "vaultQueueTx", "vaultConsent", "vaultRulesTx", "vaultAllowanceTx",
        "vaultCancelTx", "vaultAllowanceClaim", "vaultSafeTx",
        -> GroupVaultCodec.hashRequest(
            params,
            AnyAddress(key.getPublicKeySecp256k1(false), CoinType.ETHEREUM).description(),
        )
        else -> throw InvalidRequestException("unsupported evm message type")
    }

    private fun rlpEncodeItem(b: ByteArray): ByteArray {
        // A single byte below 0x80 is its own RLP encoding, with no header.
        if (b.size == 1 && (b[0].toInt() and 0xff) < 0x80) return b
        // Only the short form is produced, so items longer than 55 bytes are refused.
        if (b.size > 55) throw InvalidRequestException("rlp: item too long")
        // A 20-byte address gets the header 0x80 + 20 = 0x94.
        return RlpEncoder.encode(b)
    }

    private fun rlpEncodeList(items: List<ByteArray>): ByteArray {
        var payload = byteArrayOf()
        // The items must already be RLP-encoded; they are concatenated as they are.
        for (i in items) payload += i
        // Only short-form lists are produced, with a payload of at most 55 bytes.
        if (payload.size > 55) throw InvalidRequestException("rlp: list too long")
        return byteArrayOf((0xc0 + payload.size).toByte()) + payload
    }

    /**
     * RLP scalar encoding: the minimal big-endian magnitude with zero as the
     * empty string — BigInteger.toByteArray adds a sign byte for high-bit
     * values and yields a single zero byte for 0, so all leading 0x00 bytes
     * are dropped.
     */
    private fun rlpQuantity(quantity: String): ByteArray {
        // BigInteger(String) parses decimal only; a hex string such as "0x1" throws
        // NumberFormatException.
        // "0" gives [0x00], stripped to empty, which encodes as 0x80; "128" gives [0x00, 0x80],
        // stripped to [0x80], which encodes as 0x81 0x80.
        return rlpEncodeItem(RlpEncoder.toMinimalBytes(BigInteger(quantity)))
    }

    private fun signBitcoin(wallet: HDWallet, defaultPath: String, params: JSONObject): TxResult {
        // network alone chooses between mainnet and testnet, both for the chain info and for the
        // path policy.
        val testnet = params.getString("network") == "testnet"
        val coinId = if (testnet) "bitcoin-testnet" else "bitcoin"

        // Each input may name its own derivation path; absent, the signing
        // account's path is used. Keys are derived once per path.
        val keys = mutableMapOf<String, Pair<ByteString, ByteString>>() // path → (key, pubkey)
        // getOrPut caches by path, so inputs that share a path derive and add one key. Every path,
        // including the default one, is checked against the Bitcoin policy before derivation.
        fun input(path: String): Pair<ByteString, ByteString> = keys.getOrPut(path) {
            checkDerivationPath(coinId, path)
            val privateKey = wallet.getKey(CoinType.BITCOIN, path)
            val data = privateKey.data()
            val k = ByteString.copyFrom(data)
            data.fill(0)
            // The compressed public key is the form P2WPKH expects.
            val pub = ByteString.copyFrom(privateKey.getPublicKeySecp256k1(true).data())
            k to pub
        }

        val chainInfo = BitcoinV2.ChainInfo.newBuilder()
            .setP2PkhPrefix(if (testnet) 111 else 0) // testnet / mainnet P2PKH version
            .setP2ShPrefix(if (testnet) 196 else 5)  // testnet / mainnet P2SH version
            .setHrp(if (testnet) "tb" else "bc")

        // UseAll spends every listed input, with no coin selection by WalletCore.
        val txBuilder = BitcoinV2.TransactionBuilder.newBuilder()
            .setVersion(TransactionVersion.V2)
            .setInputSelector(InputSelector.UseAll)
            .setFixedDustThreshold(546)

        val inputs = params.getJSONArray("inputs")
        for (i in 0 until inputs.length()) {
            val o = inputs.getJSONObject(i)
            // An input without its own path signs with the key at the request's path.
            val (_, pub) = input(if (o.has("path")) o.getString("path") else defaultPath)
            txBuilder.addInputs(
                BitcoinV2.Input.newBuilder()
                    .setOutPoint(
                        Utxo.OutPoint.newBuilder()
                            .setHash(ByteString.copyFrom(Hex.decode(o.getString("txid")).reversedArray()))
                            .setVout(o.getInt("vout"))
                    )
                    .setValue(BigInt.uint(o.getString("amount")))
                    .setSighashType(1) // SIGHASH_ALL only
                    .setSequence(
                        BitcoinV2.Input.Sequence.newBuilder().setSequence(o.getLong("sequence").toInt())
                    )
                    .setScriptBuilder(
                        BitcoinV2.Input.InputBuilder.newBuilder()
                            // P2WPKH: the pubkey builds the segwit program and selects the key to sign with.
                            .setP2Wpkh(BitcoinV2.PublicKeyOrHash.newBuilder().setPubkey(pub))
                    )
            )
        }

        val outputs = params.getJSONArray("outputs")
        for (i in 0 until outputs.length()) {
            val o = outputs.getJSONObject(i)
            // Output addresses are taken from the request as they are.
            txBuilder.addOutputs(
                BitcoinV2.Output.newBuilder()
                    .setValue(BigInt.uint(o.getString("amount")))
                    .setToAddress(o.getString("address"))
            )
        }
        // The change output pays an address derived from the wallet at a checked path, never an
        // address supplied in the request.
        params.optJSONObject("change")?.let { change ->
            val changePath = change.getString("path")
            checkDerivationPath(coinId, changePath)
            txBuilder.addOutputs(
                BitcoinV2.Output.newBuilder()
                    .setValue(BigInt.uint(change.getString("amount")))
                    .setToAddress(deriveAddress(wallet, coinId, changePath).first)
            )
        }

        // Each distinct key from the cache is added once; WalletCore matches keys to inputs
        // through the public keys set above.
        val signingInput = BitcoinV2.SigningInput.newBuilder()
            .setChainInfo(chainInfo)
            .setBuilder(txBuilder)
            .apply { keys.values.forEach { addPrivateKeys(it.first) } }

        // The V2 input is wrapped in the Bitcoin.SigningInput envelope, and the result is read
        // from signingResultV2.
        val out = AnySigner.sign(
            Bitcoin.SigningInput.newBuilder().setCoinType(CoinType.BITCOIN.value()).setSigningV2(signingInput).build(),
            CoinType.BITCOIN, Bitcoin.SigningOutput.parser(),
        )
        val result = out.signingResultV2
        if (result.error != SigningError.OK) throw IllegalStateException("bitcoin: ${result.errorMessage}")
        // Returns the hex-encoded transaction and the txid bytes in hex, as WalletCore gives them.
        return TxResult("hex", Hex.encode(result.encoded.toByteArray()), Hex.encode(result.txid.toByteArray()))
    }

    // MARK: EVM — modes: paid lock / ERC-20 transfer / ERC-20 approve revoke / paid reclaim / raw call / plain transfer

    private fun signEvmTransaction(key: ByteString, params: JSONObject): TxResult {
        // A paid lock produces two transactions and is handled separately, before any mode below.
        if (params.has("paidLock")) return signEvmPaidLock(key, params)
        // Paid reclaim: refund a paid message's escrow.
        val reclaim = if (params.has("paidReclaim"))
            // parseReclaim receives the request's chainId.
            PaidOffers.parseReclaim(params, params.getString("chainId")) else null
        val token = params.optJSONObject("token")
        val approve = params.optJSONObject("approve")
        val call = params.optJSONObject("call")
        val tx = Ethereum.Transaction.newBuilder()
        // Mode precedence: token transfer, approve, reclaim, raw call, then native transfer.
        when {
            token != null -> {
                // ERC-20 transfer: recipient + raw-unit amount.
                tx.setErc20Transfer(
                    Ethereum.Transaction.ERC20Transfer.newBuilder()
                        .setTo(token.getString("to"))
                        .setAmount(toQuantityBytes(token.getString("amount")))
                )
            }
            approve != null -> {
                // ERC-20 approve — only allowance revocation (amount "0") is allowed.
                if (approve.getString("amount") != "0")
                    throw InvalidRequestException("evm: only revoking an approval (amount 0) is supported")
                tx.setErc20Approve(
                    Ethereum.Transaction.ERC20Approve.newBuilder()
                        .setSpender(approve.getString("spender"))
                        .setAmount(toQuantityBytes("0"))
                )
            }
            reclaim != null -> {
                // A reclaim is a zero-value call carrying the reclaim calldata.
                tx.setContractGeneric(
                    Ethereum.Transaction.ContractGeneric.newBuilder()
                        .setAmount(toQuantityBytes("0"))
                        .setData(ByteString.copyFrom(PaidOffers.reclaimCalldata(reclaim))),
                )
            }
            call != null -> {
                // Raw call: `to` is the call target, `value` is wei.
                tx.setContractGeneric(
                    Ethereum.Transaction.ContractGeneric.newBuilder()
                        .setAmount(toQuantityBytes(call.getString("value")))
                        .setData(ByteString.copyFrom(Hex.decode(call.getString("data")))),
                )
            }
            else -> {
                // Native transfer: wei amount; the recipient is the toAddress.
                tx.setTransfer(
                    Ethereum.Transaction.Transfer.newBuilder()
                        .setAmount(toQuantityBytes(params.getString("value")))
                )
            }
        }

        val input = Ethereum.SigningInput.newBuilder()
            .setChainId(toQuantityBytes(params.getString("chainId")))
            .setNonce(toQuantityBytes(params.getString("nonce")))
            .setGasLimit(toQuantityBytes(params.getString("gasLimit")))
            .apply {
                // gasPrice selects a legacy transaction, and combining it with EIP-1559 fields is
                // refused. Without it both EIP-1559 fields are required, and getString throws if
                // either is missing.
                if (params.has("gasPrice")) {
                    if (params.has("maxFeePerGas") || params.has("maxPriorityFeePerGas"))
                        throw InvalidRequestException("evm: gasPrice together with EIP-1559 fees")
                    txMode = TransactionMode.Legacy
                    gasPrice = toQuantityBytes(params.getString("gasPrice"))
                } else {
                    txMode = TransactionMode.Enveloped
                    maxFeePerGas = toQuantityBytes(params.getString("maxFeePerGas"))
                    maxInclusionFeePerGas = toQuantityBytes(params.getString("maxPriorityFeePerGas"))
                }
            }
            // toAddress is the token contract for transfer/approve, the escrow
            // for a reclaim, the call target for a raw call, and otherwise the
            // recipient.
            .setToAddress(
                token?.getString("contract") ?: approve?.getString("contract")
                    ?: reclaim?.asset?.escrow ?: call?.getString("to") ?: params.getString("to"),
            )
            .setPrivateKey(key)
            .setTransaction(tx)
            .build()

        val out = AnySigner.sign(input, CoinType.ETHEREUM, Ethereum.SigningOutput.parser())
        if (out.error != SigningError.OK) throw IllegalStateException("evm: ${out.errorMessage}")
        // No txid is reported for EVM transactions.
        return TxResult("hex", Hex.encode(out.encoded.toByteArray()), null)
    }

    /**
     * Sign an EVM paid-message lock: an approve to the token, then the lock on
     * the escrow — two signed txs on consecutive nonces, each a value-0 call
     * with its calldata. Returned as `{"approve":"..","lock":".."}` JSON.
     */
    private fun signEvmPaidLock(key: ByteString, params: JSONObject): TxResult {
        // parseLock receives the request's chainId and requires the offer type.
        val lock = PaidOffers.parseLock(params, params.getString("chainId"), null, requireBuyer = false)
        // The nonce is parsed with the bound BigInt.max before it is used.
        val base = BigInt.parse(params.getString("nonce"), BigInt.max, "evm nonce")
        val nonce = base.toString()
        val gasLimit = params.getString("gasLimit")
        // The approve uses the top-level gasLimit and calls the token address, given a 0x prefix.
        val approve = signEvmGasTx(params, key, nonce, gasLimit, "0x" + lock.token20, PaidOffers.approveCalldata(lock))
        // The lock takes the next nonce, so it can only be mined after the approve: nonce 7 gives
        // approve 7 and lock 8.
        val next = base.add(BigInteger.ONE).toString()
        // The lock's gas limit comes from the paidLock object, not from the top level.
        val lockGasLimit = params.getJSONObject("paidLock").getString("lockGasLimit")
        val lockTx = signEvmGasTx(params, key, next, lockGasLimit, "0x" + lock.escrow20, PaidOffers.lockCalldata(lock))
        // Both signed transactions are hex strings inside a JSON object; no txid is returned.
        return TxResult("json", "{\"approve\":\"$approve\",\"lock\":\"$lockTx\"}", null)
    }

    private fun signEvmGasTx(
        params: JSONObject,
        key: ByteString,
        nonce: String,
        gasLimit: String,
        to: String,
        calldata: ByteArray,
    ): String {
        // Same fee-mode rules as signEvmTransaction; the transaction is always a zero-value call
        // carrying the calldata.
        val input = Ethereum.SigningInput.newBuilder()
            .setChainId(toQuantityBytes(params.getString("chainId")))
            .setNonce(toQuantityBytes(nonce))
            .setGasLimit(toQuantityBytes(gasLimit))
            .apply {
                if (params.has("gasPrice")) {
                    if (params.has("maxFeePerGas") || params.has("maxPriorityFeePerGas"))
                        throw InvalidRequestException("evm: gasPrice together with EIP-1559 fees")
                    txMode = TransactionMode.Legacy
                    gasPrice = toQuantityBytes(params.getString("gasPrice"))
                } else {
                    txMode = TransactionMode.Enveloped
                    maxFeePerGas = toQuantityBytes(params.getString("maxFeePerGas"))
                    maxInclusionFeePerGas = toQuantityBytes(params.getString("maxPriorityFeePerGas"))
                }
            }
            .setToAddress(to)
            .setPrivateKey(key)
            .setTransaction(
                Ethereum.Transaction.newBuilder().setContractGeneric(
                    Ethereum.Transaction.ContractGeneric.newBuilder()
                        .setAmount(toQuantityBytes("0"))
                        .setData(ByteString.copyFrom(calldata)),
                ),
            )
            .build()
        val out = AnySigner.sign(input, CoinType.ETHEREUM, Ethereum.SigningOutput.parser())
        if (out.error != SigningError.OK) throw IllegalStateException("evm: ${out.errorMessage}")
        // Returns the signed transaction as hex.
        return Hex.encode(out.encoded.toByteArray())
    }
}
