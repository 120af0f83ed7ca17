/*
 * Checks pay-to-see offers and the escrow lock and reclaim requests built on them, and turns the
 * verified fields into what the user is shown and what gets signed. Every request first passes a
 * whitelist: a key outside the allowed set or a missing required key fails, and then each value is
 * checked for type, pattern and range. parseOffer is the shared core that offer signing, locks and
 * typed-data encoding all go through. parseLock adds the asset's chain and the buyer, and
 * parseReclaim checks reclaims. The build* functions then make SignSummary values and calldata
 * only from the parsed objects, so raw request values never reach them. Every failure throws a
 * InvalidRequestException whose message starts with "paid: ".
 */
package app.signing

import java.math.BigInteger
import org.json.JSONArray
import org.json.JSONObject
import wallet.core.jni.AnyAddress
import wallet.core.jni.Base58
import wallet.core.jni.CoinType
import wallet.core.jni.EthereumAbi
import wallet.core.jni.Hash

/**
 * Pay-to-see offers: EIP-712 `SheliakPaidOffer` messages and the escrow lock and reclaim requests
 * built from them.
 *
 * Everything an offer or a request can say is checked here against a fixed set of fields. The
 * commitment and the calldata are computed by our code from the verified fields, never read back
 * from the payload.
 */
internal object PaidOffers {
    /**
     * A null chainId marks the TRON asset, and the chain checks compare it against the chainId
     * argument, which is also null for TRON.
     */
    class Asset(
        val chainId: String?,        // EVM chain id, null for TRON
        val token: String,           // lower-case 0x or TRON base58
        val coin: AmountFormatter,
        val network: String,
        val escrow: String
    )

    // The assets paid offers may use: USDC on Sepolia and USDT on TRON Nile.
    private val assets = linkedMapOf(
        "usdc-sepolia" to Asset(
            "11155111",
            "0xab5850e7cc300462629a1515ff765b86ed40a6d3",
            AmountFormatter("USDC", 6), "Sepolia",
            "0x8d59844d465c6fbca0b74fedea5ed3a87e131987"
        ),
        "usdt-nile" to Asset(
            null,
            "TXYZopYRdj2D9XRtbG411XZZ3kM5VkAeBf",
            AmountFormatter("USDT", 6), "TRON Nile",
            "TQJKr2XndDBWHuz5R7zMPYRN1QeR6ViFRr"
        )
    )

    /** Highest price, in whole units of the asset. */
    private val maxPriceUnits = BigInteger.valueOf(50)
    /**
     * Upper bound for every TRON fee limit (approve, lock and reclaim); the lower bound is 1 sun,
     * because 0 is refused separately.
     */
    private val maxFeeLimit = BigInteger.valueOf(100_000_000)           // 100 TRX in sun

    /** The exact fields of a paid transaction -- a missing or extra field fails. */
    private val chainLockFields = setOf("offer", "reclaimAfter", "lockGasLimit")
    /**
     * Only the TRON set has fee limits, because a TRON lock is two transactions, each with its own
     * limit.
     */
    private val tronLockFields = setOf("offer", "reclaimAfter", "approveFeeLimit", "lockFeeLimit")

    /** The exact fields of an offer. */
    private val offerFields = listOf(
        "offerId", "buyerIdentity", "asset", "payout", "amount",
        "hS", "hP", "hK", "hC", "expiresAt", "confirmSeconds", "reclaimSeconds"
    )

    /** The exact fields of a reclaim -- `lockId` is the contract's own id. */
    private val chainReclaimFields = setOf("asset", "lockId")
    /**
     * The TRON reclaim adds its own feeLimit, which parseReclaimFeeLimit checks.
     */
    private val tronReclaimFields = setOf("asset", "lockId", "feeLimit")

    /**
     * Builds one {name, type} entry of the typed-data types table in offerTypedDataJson.
     */
    private fun abiParam(name: String, type: String): JSONObject = JSONObject().put("name", name).put("type", type)
    /**
     * Allows lower-case hex only. The hex digits never include 'x', so commitmentOf can safely
     * strip "0x" from a concatenation of these values.
     */
    private val hash32Pattern = Regex("^0x[0-9a-f]{64}$")
    /**
     * Lower-case only, so a plain string comparison with a lowercased account works in
     * offerSignPayload and parseLock.
     */
    private val address40Pattern = Regex("^0x[0-9a-f]{40}$")

    /** A verified offer, with its asset resolved. */
    class Offer(
        val offerId: String,
        val buyerIdentity: String,
        val assetId: String,
        val asset: Asset,
        val payout: String,
        val amount: BigInteger,
        val hS: String,
        val hP: String,
        val hK: String,
        val hC: String,
        val expiresAt: Long,
        val confirmSeconds: Long,
        val reclaimSeconds: Long
    )

    /** A verified reclaim request: the asset (so the escrow and chain are unambiguous) and the lock's id. */
    class Reclaim(val asset: Asset, val lockId: BigInteger)

    /** A verified `paidLock`: the offer, the escrow, token and seller as 20-byte hex, and the offer's commitment. */
    class PaidLock(
        val offer: Offer,
        val reclaimAfter: Long,
        val escrow20: String,
        val token20: String,
        val seller20: String,
        val commit: String
    )

    /** True when the EIP-712 primaryType/domain is a paid-offer message. */
    fun isPaidOfferType(primaryType: String, domainName: String): Boolean =
        primaryType == "SheliakPaidOffer" || domainName == "Sheliak Paid Message"

    /** The chain id offers are signed for; fails unless the build runs on chain 84532. */
    fun chainIdFor(built: ChainRegistry.ChainConfig = ChainRegistry.SignerConfig.current()): Long {
        // The whole paid-offer feature is gated on this configured chain id; every caller of
        // chainIdFor fails here in any other build.
        if (built.chainId != 84532L) {
            fail("pay-to-see isn't offered in this build (test builds only until audited)")
        }
        // This is the chainId that goes into the EIP-712 domain of every offer that gets signed.
        return 11155111L
    }

    /** Checks an offer-signing request and returns the text shown to the user. Only the main
     *  account (the chat identity) may sign an offer, no other field is accepted, and an offer to
     *  `signerAddress` itself is refused. */
    fun offerSignPayload(p: JSONObject, path: String, signerAddress: String?): String {
        // Only this one derivation path may sign; any other account fails before the payload is
        // even read.
        if (path != PrivateFeedsBridge.MAIN_PATH) {
            fail("only the main account (the chat identity) signs offers")
        }
        // The request may contain only "type" and "offer"; any other key fails.
        for (key in p.keys()) if (key != "type" && key != "offer") {
            fail("unsupported field '$key'")
        }
        // Fails in builds that don't offer pay-to-see.
        chainIdFor()
        // An offer that is missing or is not a JSON object fails here, before parseOffer runs.
        val offerJson = p.optJSONObject("offer") ?: run { fail("offer must be an object") }
        val offer = parseOffer(offerJson)
        // buyerIdentity already matched the lower-case pattern, so only the signer address needs
        // lowercasing before the compare.
        if (signerAddress != null && offer.buyerIdentity == signerAddress.lowercase()) {
            fail("an offer to yourself")
        }
        // The user sees the amount formatted by the asset's own AmountFormatter, not the raw base
        // units.
        return Localizer.describePaidOffer(
            offer.asset.coin.format(offer.amount), offer.asset.network,
            offer.buyerIdentity, offer.payout, offer.expiresAt
        )
    }

    /** The typed-data JSON the signer encodes and signs. */
    fun offerTypedDataJson(o: Offer, chainId: Long): String = JSONObject()
        .put("types", JSONObject()
            .put("EIP712Domain", JSONArray().put(abiParam("name", "string")).put(abiParam("version", "string"))
                .put(abiParam("chainId", "uint256")))
            .put("SheliakPaidOffer", JSONArray()
                .put(abiParam("offerId", "bytes32")).put(abiParam("buyerIdentity", "address"))
                .put(abiParam("asset", "string")).put(abiParam("payout", "string")).put(abiParam("amount", "uint256"))
                .put(abiParam("hS", "bytes32")).put(abiParam("hP", "bytes32")).put(abiParam("hK", "bytes32"))
                .put(abiParam("hC", "bytes32")).put(abiParam("expiresAt", "uint64"))
                .put(abiParam("confirmSeconds", "uint64")).put(abiParam("reclaimSeconds", "uint64"))))
        .put("primaryType", "SheliakPaidOffer")
        .put("domain", JSONObject().put("name", "Sheliak Paid Message").put("version", "1")
            .put("chainId", chainId.toString()))
        .put("message", JSONObject()
            .put("offerId", o.offerId).put("buyerIdentity", o.buyerIdentity)
            .put("asset", o.assetId).put("payout", o.payout).put("amount", o.amount.toString())
            .put("hS", o.hS).put("hP", o.hP).put("hK", o.hK).put("hC", o.hC)
            .put("expiresAt", o.expiresAt.toString())
            .put("confirmSeconds", o.confirmSeconds.toString())
            .put("reclaimSeconds", o.reclaimSeconds.toString())).toString()

    // ========= paid transactions =========

    private fun fail(message: String): Nothing { throw InvalidRequestException("paid: $message") }
    /**
     * Writes a non-negative value as 64 hex characters, which is one ABI word. For example, 255
     * becomes 62 zeros followed by "ff".
     */
    private fun toHex32(n: BigInteger): String = n.toString(16).padStart(64, '0')
    /**
     * An 0x address just loses its prefix and is lowercased. A TRON base58 address must decode to
     * 21 bytes starting with 0x41, and the 20 bytes after that byte are kept.
     */
    private fun normalizeAddress(token: String): String =
        if (token.startsWith("0x")) token.substring(2).lowercase()
        else Base58.decode(token)?.takeIf { it.size == 21 && it[0].toInt() == 0x41 }
            ?.let { Hex.encode(it.copyOfRange(1, 21)) }
            ?: run { fail("invalid TRON address") }

    /** The offer's commitment: keccak256 over offerId, hS, hP, hK and hC. */
    fun commitmentOf(o: Offer): String {
        // The five values are all 0x-prefixed 64-hex strings, concatenated in this fixed order.
        // Reordering them changes the commitment.
        val concat = o.offerId + o.hS + o.hP + o.hK + o.hC
        // Removing the five prefixes leaves 320 hex characters, so 160 bytes are hashed.
        return "0x" + Hex.encode(Hash.keccak256(Hex.decode(concat.replace("0x", ""))))
    }

    /** The escrow's lock calldata: offer id, seller, token, amount, commitment and reclaim delay. */
    fun lockCalldata(l: PaidLock): ByteArray {
        // offerId is already exactly 64 hex characters, one full word, so dropping "0x" is enough.
        val offerId = l.offer.offerId.substring(2)
        // The 40-hex addresses are left-padded with zeros to a full 32-byte word.
        val seller = l.seller20.padStart(64, '0')
        val token = l.token20.padStart(64, '0')
        val amount = toHex32(l.offer.amount)
        // The commitment here is always the one commitmentOf computed in parseLock.
        val commit = l.commit.substring(2)
        val reclaimAfter = toHex32(BigInteger.valueOf(l.reclaimAfter))
        // A 4-byte selector followed by six words gives 196 bytes of calldata, and the word order
        // must match the escrow's parameter order.
        return Hex.decode("92bcc78b" + offerId + seller + token + amount + commit + reclaimAfter)
    }

    /**
     * A selector, then the escrow as spender, then exactly the offer amount: 68 bytes. The
     * approval therefore covers just this one lock.
     */
    fun approveCalldata(l: PaidLock): ByteArray =
        Hex.decode("095ea7b3" + l.escrow20.padStart(64, '0') + toHex32(l.offer.amount))

    /**
     * A selector plus one word, the lockId: 36 bytes.
     */
    fun reclaimCalldata(r: Reclaim): ByteArray = Hex.decode("2dabbeed" + toHex32(r.lockId))

    /**
     * The offer's payout is shown as the recipient, and the escrow, network and reclaimAfter go
     * into PaidInfo. feeIsMax marks the fee as a limit rather than an exact cost.
     */
    private fun buildLockRequest(lock: PaidLock, fee: String?): SignSummary = SignSummary(
        recipients = listOf(lock.offer.payout),
        amount = lock.offer.asset.coin.format(lock.offer.amount),
        fee = fee, feeIsMax = true,
        action = "paidLock", asset = lock.offer.asset.coin.symbol,
        paid = PaidInfo(lock.offer.asset.escrow, lock.offer.asset.network, lock.reclaimAfter)
    )

    /** An EVM lock, built on verified fields; the fee shown is (gasLimit + lockGasLimit) times perGas. */
    fun buildLockTx(
        p: JSONObject, account: String?, chainId: String,
        gasLimit: BigInteger, perGas: BigInteger, native: AmountFormatter
    ): SignSummary {
        // Generic transfer keys are refused, so a paid lock can't be combined with another action
        // in the same request.
        for (key in listOf("to", "value", "token", "approve", "call")) if (p.has(key)) {
            fail("a paid lock is the whole request")
        }
        val lock = parseLock(p, chainId, account)
        val paid = p.getJSONObject("paidLock")
        // lockGasLimit must be a JSON string; a JSON number fails here.
        val lockGasLimit = if (paid.opt("lockGasLimit") is String) paid.getString("lockGasLimit")
        else { fail("lockGasLimit must be a decimal string") }
        // The string is parsed as a decimal no larger than uint256Max.
        val gas = ObjectGuard.parseDecimal(lockGasLimit, ObjectGuard.uint256Max, "lockGasLimit")
        // The request's gasLimit and the lock's own gas limit must both be non-zero.
        if (gas.signum() == 0 || gasLimit.signum() == 0) {
            fail("a gas limit of 0")
        }
        if (BigInteger(p.getString("nonce")) >= ObjectGuard.uint256Max) {
            fail("nonce out of range")
        }
        // The shown fee covers both gas limits. For example, gasLimit 60000 plus lockGasLimit
        // 120000 at perGas 2 gives 360000 base units of the native coin.
        return buildLockRequest(lock, native.format((gasLimit + gas).multiply(perGas)))
    }

    // ========= reclaims =========

    /** Checks a `paidReclaim` request; its asset must be on `chainId` (null for TRON). */
    fun parseReclaim(p: JSONObject, chainId: String?): Reclaim {
        val r = p.optJSONObject("paidReclaim") ?: run { fail("paidReclaim must be an object") }
        // A non-null chainId selects the EVM field set, and null selects the TRON set with
        // feeLimit.
        val allowed = if (chainId != null) chainReclaimFields else tronReclaimFields
        for (key in r.keys()) if (key !in allowed) {
            fail("unsupported paidReclaim field '$key'")
        }
        // Together with the loop above, this makes the key set of paidReclaim match the allowed
        // set exactly.
        for (key in allowed) if (!r.has(key)) {
            fail("paidReclaim field '$key' missing")
        }
        val asset = assets[requireString(r, "asset")] ?: run { fail("asset isn't offered") }
        // For TRON, both sides of this compare are null, so it passes only for the TRON asset.
        if (asset.chainId != chainId) { fail("the asset is on another chain") }
        val lockId = ObjectGuard.parseDecimal(requireString(r, "lockId"), ObjectGuard.uint256Max, "lockId")
        // Zero is refused, so a valid lockId lies in 1..uint256Max.
        if (lockId.signum() == 0) { fail("lockId out of range") }
        return Reclaim(asset, lockId)
    }

    /**
     * A reclaim moves no amount of its own, so amount is null and reclaimAfter is 0. The escrow is
     * shown as the recipient, and the lockId goes into PaidInfo as a decimal string.
     */
    private fun buildReclaimRequest(reclaim: Reclaim, fee: String?): SignSummary = SignSummary(
        recipients = listOf(reclaim.asset.escrow),
        amount = null, fee = fee, feeIsMax = true,
        action = "paidReclaim", asset = reclaim.asset.coin.symbol,
        paid = PaidInfo(reclaim.asset.escrow, reclaim.asset.network, 0L, reclaim.lockId.toString())
    )

    /** An EVM reclaim; the fee shown is gasLimit times perGas. */
    fun buildReclaimTx(
        p: JSONObject, chainId: String, gasLimit: BigInteger, perGas: BigInteger, native: AmountFormatter
    ): SignSummary {
        // Besides the transfer keys, a paidLock key is refused too, so one request can't be both a
        // lock and a reclaim.
        for (key in listOf("to", "value", "token", "approve", "call", "paidLock")) if (p.has(key)) {
            fail("a reclaim is the whole request")
        }
        // This check runs before parseReclaim, so a zero gas limit fails even when the reclaim
        // itself is valid.
        if (gasLimit.signum() == 0) { fail("a gas limit of 0") }
        val reclaim = parseReclaim(p, chainId)
        // For example, gasLimit 80000 at perGas 3 shows a fee of 240000 base units of the native
        // coin.
        return buildReclaimRequest(reclaim, native.format(gasLimit * perGas))
    }

    /** A TRON lock is two transactions, an approve and a lock; the fee shown is the sum of both fee limits. */
    fun buildTrxLock(p: JSONObject, account: String?, trx: AmountFormatter): SignSummary {
        // These keys belong to other TRON request kinds, so their presence fails.
        for (key in listOf("trx", "trc20", "feeLimit", "swapPay")) if (p.has(key)) {
            fail("a paid lock is the whole request")
        }
        val lock = parseLock(p, null, account)
        // parseLock has already confirmed paidLock exists and holds both limits. first is the
        // approve limit and second is the lock limit; for example, 30 TRX plus 50 TRX shows
        // 80,000,000 sun.
        val fees = parseFeeLimits(p)
        return buildLockRequest(lock, trx.format(fees.first + fees.second))
    }

    private fun parseFeeLimit(lock: JSONObject, key: String): BigInteger {
        // A missing value or a JSON number both fail, because only a string passes the cast.
        val raw = lock.opt(key) as? String ?: run {
            fail("$key must be a decimal string")
        }
        val limit = ObjectGuard.parseDecimal(raw, label = key)
        // The limit must lie in 1..100,000,000 sun.
        if (limit.signum() == 0 || limit > maxFeeLimit) { fail("$key outside 0–100 TRX") }
        return limit
    }

    /**
     * Returns the pair in the order (approve, lock), which is the order the two transactions use.
     */
    fun parseFeeLimits(p: JSONObject): Pair<BigInteger, BigInteger> {
        val lock = p.getJSONObject("paidLock")
        return parseFeeLimit(lock, "approveFeeLimit") to parseFeeLimit(lock, "lockFeeLimit")
    }

    /** Builds on verified fields only. The reclaim's own feeLimit is bounded like a lock's. */
    fun buildTrxReclaim(p: JSONObject, trx: AmountFormatter): SignSummary {
        // paidLock is refused alongside the other TRON request keys.
        for (key in listOf("trx", "trc20", "feeLimit", "swapPay", "paidLock")) if (p.has(key)) {
            fail("a reclaim is the whole request")
        }
        val reclaim = parseReclaim(p, null)
        return buildReclaimRequest(reclaim, trx.format(parseReclaimFeeLimit(p)))
    }

    fun parseReclaimFeeLimit(p: JSONObject): BigInteger {
        // The same string-only and range rules apply as for the lock's fee limits, in
        // 1..100,000,000 sun.
        val raw = p.getJSONObject("paidReclaim").opt("feeLimit") as? String ?: run {
            fail("feeLimit must be a decimal string")
        }
        val limit = ObjectGuard.parseDecimal(raw, label = "feeLimit")
        if (limit.signum() == 0 || limit > maxFeeLimit) { fail("feeLimit outside 0–100 TRX") }
        return limit
    }

    /** The EIP-712 encoding of the request's offer, for the chain offers are signed for. */
    fun encodeOfferTypedData(p: JSONObject): ByteArray {
        // The offer goes through parseOffer again, so the same checks apply here. What gets
        // encoded is the JSON rebuilt from verified fields, for the chain id from chainIdFor,
        // which fails outside the gated build.
        val offer = parseOffer(p.getJSONObject("offer"))
        return EthereumAbi.encodeTyped(offerTypedDataJson(offer, chainIdFor()))
    }

    // ========= verification =========

    private fun requireString(json: JSONObject, key: String): String =
        json.opt(key) as? String ?: run { fail("$key must be a string") }

    /** Reads a whole number in 0..max; any other value fails. */
    private fun readBoundedLong(json: JSONObject, key: String, max: Long = 1_099_511_627_776L): Long {
        // Only JSON integers pass; a string, a fractional number or null fails.
        val value = when (val raw = json.opt(key)) {
            is Int -> raw.toLong()
            is Long -> raw
            else -> { fail("$key must be a whole number") }
        }
        // For example, with the default max, both -1 and any value above 1,099,511,627,776 fail.
        if (value < 0 || value > max) { fail("$key out of range") }
        return value
    }

    fun parseOffer(o: JSONObject): Offer {
        // This check and the next together require exactly the twelve offer fields, no more and no
        // fewer.
        for (key in o.keys()) if (key !in offerFields) {
            fail("unsupported offer field '$key'")
        }
        for (key in offerFields) if (!o.has(key)) { fail("offer field '$key' missing") }

        // The list order matters, because indices 0 to 4 are read back as offerId, hS, hP, hK and
        // hC when the Offer is built.
        val lowers = listOf("offerId", "hS", "hP", "hK", "hC").map {
            requireString(o, it).also { value ->
                if (!hash32Pattern.matches(value)) {
                    fail("$it must be 32 bytes of lower-case hex")
                }
            }
        }

        val buyerIdentity = requireString(o, "buyerIdentity")
        if (!address40Pattern.matches(buyerIdentity)) {
            fail("buyerIdentity must be a lower-case 0x address")
        }

        val assetId = requireString(o, "asset")
        val asset = assets[assetId] ?: run { fail("asset $assetId isn't offered") }

        val payout = requireString(o, "payout")
        // An EVM asset needs a lower-case 0x payout. A TRON asset needs a base58 address that
        // starts with "T" and that AnyAddress accepts for TRON.
        if (asset.chainId != null) {
            if (!address40Pattern.matches(payout)) {
                fail("payout must be a lower-case 0x address")
            }
        } else if (!payout.startsWith("T") || !AnyAddress.isValid(payout, CoinType.TRON)) {
            fail("payout must be a TRON address")
        }

        val raw = requireString(o, "amount")
        val amount = ObjectGuard.parseDecimal(raw, label = "paid amount")
        // The cap is in base units. For a 6-decimal asset, 50 × 10^6 = 50,000,000, so "50000000"
        // passes, while "50000001" and "0" fail.
        if (amount.signum() == 0 || amount > maxPriceUnits * BigInteger.TEN.pow(asset.coin.decimals)) {
            fail("price outside 0–${maxPriceUnits} ${asset.coin.symbol}")
        }

        val expiresAt = readBoundedLong(o, "expiresAt")
        val confirmSeconds = readBoundedLong(o, "confirmSeconds")
        val reclaimSeconds = readBoundedLong(o, "reclaimSeconds")
        // confirmSeconds must lie between 1 hour and 7 days, and reclaimSeconds must be at least
        // one hour longer but at most 30 days. For example, confirmSeconds 86400 needs
        // reclaimSeconds between 90000 and 2,592,000.
        if (expiresAt == 0L || confirmSeconds < 3600 || confirmSeconds > 604_800 ||
            reclaimSeconds < confirmSeconds + 3600 || reclaimSeconds > 2_592_000
        ) {
            fail("expiry, confirmation or reclaim time out of range")
        }

        // offerId and the four hashes come from the validated list, in the order it was built.
        return Offer(
            offerId = lowers[0], buyerIdentity = buyerIdentity,
            assetId = assetId, asset = asset, payout = payout, amount = amount,
            hS = lowers[1], hP = lowers[2], hK = lowers[3], hC = lowers[4],
            expiresAt = expiresAt, confirmSeconds = confirmSeconds, reclaimSeconds = reclaimSeconds
        )
    }

    /** Checks a `paidLock` request; its offer's asset must be on `chainId` (null for TRON), and with
     *  `requireBuyer` the offer must be addressed to `account`. */
    fun parseLock(p: JSONObject, chainId: String?, account: String?, requireBuyer: Boolean = true): PaidLock {
        // Any value that isn't a JSON object fails, including a missing key.
        val lock = p.optJSONObject("paidLock") ?: run { fail("paidLock must be an object") }
        val allowed = if (chainId != null) chainLockFields else tronLockFields
        for (key in lock.keys()) if (key !in allowed) {
            fail("unsupported paidLock field '$key'")
        }
        for (key in allowed) if (!lock.has(key)) { fail("paidLock field '$key' missing") }

        val offerJson = lock.optJSONObject("offer") ?: run { fail("offer must be an object") }
        val offer = parseOffer(offerJson)
        // The offer's asset must match the chain of the request. For example, usdc-sepolia carries
        // "11155111", so it is refused when chainId is null.
        if (offer.asset.chainId != chainId) { fail("the offer's asset is on another chain") }
        // With requireBuyer, a null account always fails, and any other account must equal
        // buyerIdentity once lowercased.
        if (requireBuyer && (account == null || offer.buyerIdentity != account.lowercase())) {
            fail("this offer is for someone else")
        }
        val reclaimAfter = readBoundedLong(lock, "reclaimAfter")
        // A value of 0 is refused, so reclaimAfter lies in 1 up to the readBoundedLong default
        // max.
        if (reclaimAfter == 0L) { fail("reclaimAfter out of range") }

        // The escrow, token and payout are all reduced to 20-byte hex here, so EVM and TRON
        // addresses fit the same calldata words. The commitment is always computed from the offer,
        // never read from the request.
        return PaidLock(
            offer, reclaimAfter, normalizeAddress(offer.asset.escrow),
            normalizeAddress(offer.asset.token), normalizeAddress(offer.payout), commitmentOf(offer)
        )
    }
}
