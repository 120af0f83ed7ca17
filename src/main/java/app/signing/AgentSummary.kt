/*
 * Turns a signing request for the agent pocket into an AgentSummary the device can show, and
 * refuses anything it cannot read in full. parseTypedData routes typed-data and authorization
 * requests by their type, primary type or domain name to parseManage, parseOrderApproval,
 * parseUpgrade or the Delegation branch. parseCall handles transactions: either a
 * disableDelegation call or a withdrawal back to the wallet. Delegations are checked in three
 * ways: the ABI bytes are decoded, re-encoded and must match byte for byte; the EIP-712 hash is
 * rebuilt; and for revokes the signer is recovered. buildGrant turns a delegation's caveats into
 * the cap, period, recipients and deadline that are shown, and every refusal goes through fail.
 */
package app.signing

import wallet.core.jni.AnyAddress
import wallet.core.jni.CoinType
import wallet.core.jni.Hash
import wallet.core.jni.PublicKey
import java.math.BigDecimal
import java.math.BigInteger
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import org.json.JSONArray
import org.json.JSONObject

/**
 * What the agent pocket is asked to sign, in the words the device shows.
 *
 * The companion reads each request in full and checks it; anything it
 * cannot read or verify is refused with [InvalidRequestException].
 */
data class AgentSummary(
    /** grant, revoke, pair, restore, withdraw, upgrade or order. */
    val action: String,
    val chainId: String,
    /** The pocket that signs, lowercase. */
    val account: String,
    /** The delegate of a grant or revoke; the agent of a pair or order. */
    val agent: String? = null,
    val token: String? = null,
    /** USDC per period, decimal. */
    val perPeriod: String? = null,
    val periodSeconds: String? = null,
    val periodStart: String? = null,
    val recipients: List<String>? = null,
    /** grant: whether the agent itself is among the recipients. */
    val agentTopUp: Boolean? = null,
    /** grant: the deadline, "yyyy-MM-dd HH:mm UTC"; order: expiresAt. */
    val until: String? = null,
    /** grant/revoke: 0x<hex> - the hash of the permission. */
    val permission: String? = null,
    /** revoke: the revoked permission could not be read as a grant. */
    val legacy: Boolean? = null,
    /** order: the amount, decimal. */
    val amount: String? = null,
    /** order: where the money goes (lowercase). */
    val payee: String? = null,
    /** order: the order reference. */
    val orderRef: String? = null,
    val orderVersion: String? = null,
    /** order: always "2" - the agent pays. */
    val route: String? = null,
) {
    /** The epoch second of [until]; null for orders, whose [until] is not a date. */
    fun untilEpochSeconds(): Long? {
        // Orders keep expiresAt in until as raw epoch seconds, so there is no date string to parse
        // back.
        if (action == "order") return null
        // Reverses the form that buildGrant writes. A summary without until (withdraw, upgrade,
        // pair or a legacy revoke) yields null.
        val s = until?.removeSuffix(" UTC") ?: return null
        // Swapping the space for 'T' gives an ISO local date-time without seconds. buildGrant's
        // format drops the seconds, so the result is the deadline cut to its minute: a deadline 45
        // seconds into a minute comes back 45 seconds early.
        return LocalDateTime.parse(s.replace(' ', 'T')).toEpochSecond(ZoneOffset.UTC)
    }

    /**
     * Holds the parsers, the ABI and EIP-712 helpers they share, and the fixed allowlists. Nothing
     * here keeps state between calls.
     */
    companion object {
        /**
         * Every EIP-712 hash and type hash below goes through wallet-core's Hash.keccak256.
         */
        private fun keccak256(b: ByteArray): ByteArray = Hash.keccak256(b)
        private fun keccakUtf8(s: String): ByteArray =
            keccak256(s.toByteArray(Charsets.UTF_8))

        /**
         * Returning Nothing lets fail stand in any expression, such as the right side of ?: or a
         * when branch, as a refusal that ends the parse.
         */
        private fun fail(why: String): Nothing =
            throw InvalidRequestException("agent: $why")

        /**
         * Reads one 32-byte big-endian ABI word as an unsigned number. The signum-1 constructor
         * keeps a word with its top bit set positive, and a read past the end is refused rather
         * than padded.
         */
        private fun readUint256(b: ByteArray, at: Int): BigInteger {
            if (at < 0 || at + 32 > b.size) fail("ABI out of bounds")
            return BigInteger(1, b.copyOfRange(at, at + 32))
        }

        /**
         * A valid ABI address leaves the top 96 bits of its word zero. Anything there is refused,
         * so an address has only one accepted encoding.
         */
        private fun readAddress(b: ByteArray, at: Int): String {
            val v = readUint256(b, at)
            if (v.shiftRight(160).signum() != 0) fail("ABI address with high bits")
            // toString(16) drops leading zeros, so padStart restores all 40 hex digits. The result
            // is always lowercase.
            return "0x" + v.toString(16).padStart(40, '0')
        }

        /**
         * Encodes a non-negative BigInteger as one 32-byte word. toByteArray may add a sign byte:
         * 255 gives the two bytes 00 ff, which get 30 zero bytes in front. A 33-byte result, as
         * for a value with bit 255 set, keeps only its last 32 bytes.
         */
        private fun uintWord(bi: BigInteger): ByteArray {
            val raw = bi.toByteArray()
            val trimmed = if (raw.size > 32) raw.copyOfRange(raw.size - 32, raw.size) else raw
            return ByteArray(32 - trimmed.size) + trimmed
        }

        /**
         * Used for ABI lengths and offsets.
         */
        private fun uintWord(i: Int): ByteArray = uintWord(BigInteger.valueOf(i.toLong()))

        /**
         * Left-pads the 20 address bytes with 12 zero bytes to make a word. It expects a 40-digit
         * hex address so that the word comes out at 32 bytes.
         */
        private fun addressWord(addr: String): ByteArray =
            ByteArray(12) + Hex.decode(addr.removePrefix("0x"))

        /**
         * An ABI length or offset that doesn't fit uint32, or not a
         * non-negative Int, ends the statement.
         */
        private fun readLength(b: ByteArray, at: Int): Int {
            // Reading the word through readUint256 applies its bounds check first.
            val v = readUint256(b, at)
            // This check has to come before toInt. toInt keeps only the low 32 bits, so a huge
            // word could otherwise turn into a small, wrong offset.
            if (v > AgentSummary.uint32Max) fail("ABI offset or length too large")
            val n = v.toInt()
            // Values from 2^31 to 2^32 - 1 pass the uint32 check but become negative Ints, and are
            // refused here.
            if (n < 0) fail("ABI offset or length too large")
            return n
        }

        /** Bounds-checked ABI bytes. */
        private fun readBytes(b: ByteArray, at: Int): ByteArray {
            // The word at at is the length, and the content follows it directly.
            val len = readLength(b, at)
            // The sum is done in Long so a length near the Int limit cannot wrap past the check.
            // For example, length 5 at offset 0 needs 37 bytes.
            if (at.toLong() + 32 + len > b.size) fail("ABI bytes out of bounds")
            return b.copyOfRange(at + 32, at + 32 + len)
        }

        /**
         * ABI dynamic bytes are a length word, then the bytes, then zeros up to a multiple of 32.
         * For 5 bytes, padded is 5 + 27 = 32, so 64 bytes in all. For 0 bytes only the length word
         * remains, and 32 bytes get no padding.
         */
        private fun bytesWord(bytes: ByteArray): ByteArray {
            val padded = bytes.size + ((32 - bytes.size % 32) % 32)
            return uintWord(bytes.size) + bytes + ByteArray(padded - bytes.size)
        }

        /**
         * One delegation caveat: the enforcer address, its terms, and the args given at
         * redemption. args are part of the ABI calldata but not of the EIP-712 hash.
         */
        private class Caveat(val enforcer: String, val terms: ByteArray, val args: ByteArray)

        /**
         * Caveat is a tuple with two dynamic fields, so its head is three words (96 bytes) and its
         * offsets count from the tuple's start. With 64-byte terms, bytesWord gives 96 bytes, so
         * args start at 96 + 96 = 192.
         */
        private fun encodeCaveat(c: Caveat): ByteArray {
            // head: enforcer, terms=0x60, args-offset; tail: terms, args.
            return addressWord(c.enforcer) +
                uintWord(96) +
                uintWord(96 + bytesWord(c.terms).size) +
                bytesWord(c.terms) +
                bytesWord(c.args)
        }

        /** ABI Caveat[]: length, offsets, then the encoded caveats. */
        private fun encodeCaveats(caveats: List<Caveat>): ByteArray {
            // Each element is a dynamic tuple, so the array needs a table of offsets in front of
            // the elements.
            val encoded = caveats.map { encodeCaveat(it) }
            // Offsets count from the first word after the length, so the first element starts
            // right after the table, at count*32. With two caveats of 192 and 224 bytes, the
            // offsets are 64 and 256.
            var offset = encoded.size * 32
            // The fold writes the current offset, then advances it by that element's size.
            val offsets = encoded.fold(ByteArray(0)) { acc, e ->
                val piece = uintWord(offset)
                offset += e.size
                acc + piece
            }
            // The layout is length, offsets, elements, which is the same layout readCaveats reads.
            return uintWord(encoded.size) + offsets + encoded.fold(ByteArray(0)) { a, b -> a + b }
        }

        /**
         * Mirrors encodeCaveat: the enforcer word, then the offsets of terms and args, each
         * counted from this caveat's own start at.
         */
        private fun readCaveat(b: ByteArray, at: Int): Caveat {
            val enforcer = readAddress(b, at)
            // The offset word sits at at + 32 and the content at at plus that offset; readBytes
            // checks the bounds of both.
            val terms = readBytes(b, at + readLength(b, at + 32))
            val args = readBytes(b, at + readLength(b, at + 64))
            return Caveat(enforcer, terms, args)
        }

        private fun readCaveats(b: ByteArray, at: Int): List<Caveat> {
            // The cap of 32 limits the work a crafted count can cause before any caveat is read.
            val count = readLength(b, at)
            if (count > 32) fail("too many caveats")
            // the offsets count from the first word after the length
            val start = at + 32
            // Each offset is read from the table and resolved against start, not against at.
            return (0 until count).map { i ->
                readCaveat(b, start + readLength(b, start + i * 32))
            }
        }

        /**
         * Builds the EIP-712 struct hash of a Delegation. Each caveat hashes as keccak(typehash ++
         * enforcer ++ keccak(terms)), leaving args out. The Caveat[] field is the keccak of those
         * hashes laid end to end in list order, and an empty list hashes the empty byte string.
         */
        private fun delegationHash(d: Delegation): ByteArray {
            val caveats = d.caveats.fold(ByteArray(0)) { acc, c ->
                acc + keccak256(
                    caveatTypehash + addressWord(c.enforcer) + keccak256(c.terms)
                )
            }
            // The fields follow the type string's order: delegate, delegator, the 32-byte
            // authority as given, the caveats hash, and salt.
            return keccak256(
                delegationTypehash +
                    addressWord(d.delegate) +
                    addressWord(d.delegator) +
                    Hex.decode(d.authority.removePrefix("0x")) +
                    keccak256(caveats) +
                    uintWord(d.salt)
            )
        }

        /** disableDelegation calldata in its canonical ABI encoding. */
        private fun encodeDelegation(d: Delegation): ByteArray {
            // Rebuilds the exact calldata that parseDisableDelegation compares against: selector,
            // then the offset 32 to the single tuple argument, then the tuple.
            val caveats = encodeCaveats(d.caveats)
            // The tuple head has six words: delegate, delegator, authority, caveats offset, salt
            // and signature offset. Six words are 192 bytes, so the caveats start at 192 and the
            // signature at 192 plus the encoded caveats' size.
            val args =
                addressWord(d.delegate) +
                    addressWord(d.delegator) +
                    Hex.decode(d.authority.removePrefix("0x")) +
                    uintWord(192) +
                    uintWord(d.salt)
            // The tail order matches the head's offsets: caveats first, then the signature.
            val tail = caveats + bytesWord(d.signature)
            return Hex.decode(AgentSummary.disableSelector.removePrefix("0x")) +
                uintWord(32) + args + uintWord(caveats.size + 192) + tail
        }

        /**
         * Recovers who signed the EIP-712 digest
         * (0x19 ++ 0x01 ++ domainSeparator ++ structHash). The v may come as
         * 0/1 or 27/28; anything else is refused.
         */
        private fun recoverSigner(delegationHash: ByteArray, signature: ByteArray, chainId: String): String {
            // 65 bytes: r and s, 32 bytes each, then v.
            if (signature.size != 65) fail("the permission's signature must be 65 bytes")
            // The and 0xff undoes Kotlin's signed Byte, so 27 reads as 27 and not as a negative
            // number.
            val v0 = signature[64].toInt() and 0xff
            // Both encodings of v become the 0/1 recovery id that PublicKey.recover takes; 28, for
            // example, becomes 1.
            val v = when (v0) {
                in 0..1 -> v0
                in 27..28 -> v0 - 27
                else -> fail("the permission's signature")
            }
            // Builds the domain separator from domainTypehash, name, version, chain id and
            // verifying contract. The chain id comes from the request, so a signature made for
            // another chain recovers a different key and fails the caller's comparison.
            val domain = keccak256(
                AgentSummary.domainTypehash +
                    keccakUtf8("DelegationManager") +
                    keccakUtf8("1") +
                    uintWord(BigInteger(chainId)) +
                    addressWord(AgentSummary.delegationManager)
            )
            // The EIP-712 digest is the two prefix bytes, then the domain separator, then the
            // struct hash from delegationHash.
            val digest = keccak256(byteArrayOf(0x19, 0x01) + domain + delegationHash)
            // A failed recovery, whether it throws or returns null, becomes the same refusal.
            val pub = runCatching {
                PublicKey.recover(
                    signature.copyOfRange(0, 64) + byteArrayOf(v.toByte()), digest
                )?.uncompressed()
            }.getOrNull() ?: fail("the permission's signature")
            // Lowercased because callers compare it with the lowercase pocket address.
            return AnyAddress(pub, CoinType.ETHEREUM).description().lowercase()
        }

        /**
         * A decoded or typed delegation. authority is a 0x-prefixed, 64-digit hex string.
         * signature is empty when the delegation is built from typed data, which is not yet
         * signed.
         */
        private class Delegation(
            val delegate: String,
            val delegator: String,
            val authority: String,
            val caveats: List<Caveat>,
            val salt: BigInteger,
            val signature: ByteArray,
        )

        /** The OrderApproval EIP-712: the agent's key signs, and pays. */
        private fun parseOrderApproval(json: JSONObject, pocket: String): AgentSummary {
            /**
             * The checks go from types to domain to message, and each requires an exact set, so an
             * extra or missing key anywhere is refused.
             */
            if (json.getString("primaryType") != "OrderApproval") fail("primary type")
            val types = json.getJSONObject("types")
            /**
             * EIP712Domain may be listed or left out; no other type may be present.
             */
            val names = types.keys().asSequence().toSet()
            if (names != setOf("EIP712Domain", "OrderApproval") && names != setOf("OrderApproval")) {
                fail("types")
            }
            /**
             * typeFields keeps field order, so the fields must also appear in orderFields' order.
             */
            if (types.getJSONArray("OrderApproval").typeFields() != AgentSummary.orderFields) fail("types")
            if (types.has("EIP712Domain") &&
                types.getJSONArray("EIP712Domain").typeFields() !=
                listOf("name:string", "version:string", "chainId:uint256")
            ) fail("domain type")

            val domain = json.getJSONObject("domain")
            /**
             * The domain has exactly name, version and chainId, with no verifyingContract.
             */
            if (domain.keys().asSequence().toSet() != setOf("name", "version", "chainId")) fail("domain")
            if (domain.getString("name") != "Sheliak Agent Commerce" ||
                domain.getString("version") != "1"
            ) {
                fail("domain")
            }
            /**
             * toString accepts the chain id as a JSON number or a string; either way it must then
             * be a key of chainNames.
             */
            val chainId = domain.get("chainId").toString()
            if (chainId !in AgentSummary.chainNames) fail("chain $chainId isn't an agent-payment chain")

            val msg = json.getJSONObject("message")
            /**
             * The message must carry exactly the field names the type declares, taken from
             * orderFields before each colon.
             */
            if (msg.keys().asSequence().toSet() != AgentSummary.orderFields.map { it.substringBefore(':') }.toSet()) {
                fail("message fields")
            }
            val agent = msg.readAddressField("agent")
            val asset = msg.readAddressField("asset")
            val payee = msg.readAddressField("payee")
            /**
             * usdcAddresses holds lowercase addresses, which matches readAddressField's lowercase
             * output.
             */
            if (asset != AgentSummary.usdcAddresses[chainId]) fail("an order is paid in this chain's USDC")
            /**
             * A payee of zero, or the agent itself, is refused.
             */
            if (payee == AgentSummary.zeroAddress || payee == agent) fail("payee")
            /**
             * linkVersion is checked but not shown.
             */
            readDecimal(msg.opt("linkVersion"), AgentSummary.uint32Max, "linkVersion")
            val orderVersion = readDecimal(msg.opt("orderVersion"), AgentSummary.uint32Max, "orderVersion")
            /**
             * route may come as the number 2 or the string "2"; org.json gives a small JSON number
             * back as an Int.
             */
            val route = msg.opt("route")
            if (route != 2 && route != "2") {
                fail("route: the agent key pays (2)")
            }
            /**
             * expiresAt stays a decimal string of epoch seconds in until, which is why
             * untilEpochSeconds skips orders.
             */
            val until = readDecimal(msg.opt("expiresAt"), ObjectGuard.uint64Max(), "expiresAt")
            /**
             * orderRef must be a JSON string; the safe cast refuses a number.
             */
            val orderRef = (msg.opt("orderRef") as? String) ?: fail("orderRef")
            /**
             * 1 to 64 letters, digits, underscores or hyphens.
             */
            if (!Regex("^[A-Za-z0-9_-]{1,64}$").matches(orderRef)) fail("orderRef")
            /**
             * Each of the three must be 0x followed by 64 hex digits, lowercase only.
             */
            for (f in listOf("requestDigest", "quoteDigest", "nonce")) {
                val v = (msg.opt(f) as? String) ?: fail(f)
                if (!Regex("^0x[0-9a-f]{64}$").matches(v)) fail(f)
            }
            /**
             * Amounts must be strings even when small, unlike the uint32 fields, which readDecimal
             * also takes as numbers.
             */
            if (msg.opt("amount") !is String || msg.opt("maxAmount") !is String) {
                fail("amounts are decimal strings")
            }
            /**
             * The amount is shown as the raw integer string, without the decimal shift that
             * buildGrant applies to perPeriod.
             */
            val amount = readDecimal(msg.opt("amount"), AgentSummary.uint256Max, "amount")
            /**
             * Both values come back in canonical form, so string equality here means numeric
             * equality.
             */
            if (amount != readDecimal(msg.opt("maxAmount"), AgentSummary.uint256Max, "maxAmount")) {
                fail("a fixed price (amount equal to maxAmount)")
            }

            /**
             * The shown order holds agent, asset as token, payee, reference, version and the
             * deadline in epoch seconds; route is fixed.
             */
            return AgentSummary(
                action = "order",
                chainId = chainId,
                account = pocket,
                agent = agent,
                token = asset,
                until = until,
                amount = amount,
                payee = payee,
                orderRef = orderRef,
                orderVersion = orderVersion,
                route = "2",
            )
        }

        /**
         * Lists a type's fields as "name:type" in order, so a comparison catches reordering as
         * well as renaming.
         */
        private fun JSONArray.typeFields(): List<String> =
            (0 until length()).map { val f = getJSONObject(it); "${f.getString("name")}:${f.getString("type")}" }

        /**
         * Takes any mix of letter cases without checking a checksum, and returns the address
         * lowercase.
         */
        private fun JSONObject.readAddressField(field: String): String {
            val v = (opt(field) as? String) ?: fail(field)
            if (!Regex("^0x[0-9a-fA-F]{40}$").matches(v)) fail(field)
            return v.lowercase()
        }

        /**
         * A positive decimal, canonical and within [max]; a number is taken
         * only below 2^53, larger ones must come as strings.
         */
        private fun readDecimal(value: Any?, max: BigInteger, field: String): String {
            // Only a String, Int or Long is read. A Double or any other JSON value gives null and
            // is refused.
            val s = when (value) {
                is String -> value
                is Int, is Long -> {
                    val n = (value as Number).toLong()
                    // A number must lie in 0 until 2^53. 0 passes here but is refused by the regex
                    // below.
                    if (n !in 0 until (1L shl 53)) null else n.toString()
                }
                else -> null
            } ?: fail(field)
            // The regex enforces the canonical form: no sign, no leading zero, at most 78 digits
            // (the length of uint256's maximum). "007" and "0" are refused and "7" is kept, so
            // BigInteger(s) cannot throw once the regex matches.
            if (!Regex("^[1-9][0-9]{0,77}$").matches(s) || BigInteger(s) > max) fail(field)
            return s
        }

        /** Fails on any key of [json] outside [allowed]. */
        private fun checkKeys(json: JSONObject, allowed: Set<String>, what: String) {
            // Only looks for extra keys; the caller reads the fields it requires itself.
            for (key in json.keys()) {
                if (key !in allowed) fail("$what: unexpected field $key")
            }
        }

        /**
         * Reads a grant from delegation fields and expects pocket in lowercase, as both callers
         * pass it. The caveats must be exactly one of each of four kinds: a native-coin cap of 0,
         * a USDC period cap, a LogicalOr of recipient pins, and a deadline.
         */
        private fun buildGrant(
            chainId: String,
            agent: String,
            delegator: String,
            authority: String,
            caveats: List<Caveat>,
            pocket: String,
        ): AgentSummary {
            // Only the delegator is lowercased, since pocket already arrives lowercase.
            if (delegator.lowercase() != pocket) fail("the delegator must be the agent pocket")
            // maxHash, 64 f's, is the only authority accepted.
            if (authority.lowercase() != AgentSummary.maxHash) {
                fail("only a root permission (no re-delegation)")
            }
            // seen holds kind names, so two caveats of the same kind are caught even when their
            // terms differ.
            val seen = mutableSetOf<String>()
            val recipients = mutableListOf<String>()
            // All four values start at zero. The missing-caveat check after the loop ensures each
            // kind was present and so read.
            var perPeriod = BigInteger.ZERO
            var periodSeconds = BigInteger.ZERO
            var periodStart = BigInteger.ZERO
            var until = BigInteger.ZERO
            for (c in caveats) {
                // Enforcers are matched lowercase against enforcerNames, and an unknown one
                // refuses the whole grant.
                val name =
                    AgentSummary.enforcerNames[c.enforcer.lowercase()]
                        ?: fail("caveat enforcer ${c.enforcer} isn't one the pocket signs")
                if (!seen.add(name)) fail("caveat $name twice")
                when (name) {
                    "logicalOr" -> // each group: the recipient as an AllowedCalldata pin
                        for (group in parseLogicalOr(c.terms)) {
                            // One caveat per group means one recipient per group.
                            if (group.size != 1) fail("each recipient group is one caveat")
                            val recipient = group[0]
                            // allowedCalldataEnforcer is not in enforcerNames, so it is accepted
                            // only here, inside a group, and only with empty args.
                            if (recipient.enforcer.lowercase() != AgentSummary.allowedCalldataEnforcer ||
                                recipient.args.isNotEmpty()
                            ) {
                                fail("a recipient group must be AllowedCalldata")
                            }
                            // terms: the calldata index (4), then the recipient word
                            if (recipient.terms.size != 64 ||
                                readUint256(recipient.terms, 0) != BigInteger.valueOf(4)
                            ) {
                                fail("AllowedCalldata must pin transfer's recipient (index 4, one word)")
                            }
                            // The pinned word must be a clean address; readAddress refuses high
                            // bits and lowercases it.
                            recipients.add(readAddress(recipient.terms, 32))
                        }
                    "erc20Period" -> {
                        // 116 bytes: the 20-byte token address, then three words for the cap per
                        // period, the period length in seconds, and the start.
                        if (c.terms.size != 116) fail("ERC20PeriodTransfer terms")
                        // The token bytes, as 0x-prefixed hex, must equal the chain's entry in
                        // usdcAddresses.
                        if ("0x" + Hex.encode(c.terms.copyOfRange(0, 20)) != AgentSummary.usdcAddresses[chainId]) {
                            fail("the period cap must be in this chain's USDC")
                        }
                        val tail = c.terms.copyOfRange(20, 116)
                        // perPeriod is the raw token amount; the result turns it into a decimal
                        // with six places.
                        perPeriod = readUint256(tail, 0)
                        periodSeconds = readUint256(tail, 32)
                        periodStart = readUint256(tail, 64)
                        // a cap or a period of 0 is refused
                        if (perPeriod.signum() == 0 || periodSeconds.signum() == 0) {
                            fail("an empty period cap")
                        }
                        // the period must fit a Long to be shown
                        if (periodSeconds.bitLength() > 63) fail("a period too long to show")
                        // The start is shown as a date, so a zero start is refused.
                        if (periodStart.signum() == 0) fail("a period cap without a start date")
                    }
                    "valueLte" ->
                        if (c.terms.size != 32 || readUint256(c.terms, 0).signum() != 0) {
                            fail("ValueLte must be 0 (no native coin)")
                        }
                    "timestamp" -> {
                        if (c.terms.size != 32) fail("Timestamp terms")
                        // The word packs two 128-bit times: the start in the upper half and the
                        // deadline in the lower half.
                        val word = readUint256(c.terms, 0)
                        if (word.shiftRight(128).signum() != 0) fail("a permission with a start time")
                        // Masks off the low 128 bits; a word of 500 with a zero upper half gives
                        // until 500.
                        until = word.and(BigInteger.ONE.shiftLeft(128).subtract(BigInteger.ONE))
                        if (until.signum() == 0) fail("a permission without a deadline")
                        // Capping at maxDeadline also keeps until within a Long, so longValueExact
                        // later succeeds.
                        if (until > AgentSummary.maxDeadline) fail("a deadline after 2100")
                    }
                }
            }
            // all four kinds must be present; none may appear twice (above)
            for (k in listOf("valueLte", "erc20Period", "logicalOr", "timestamp")) {
                if (k !in seen) fail("missing caveat $k")
            }
            // With the deadline capped, this keeps periodStart within a Long as well.
            if (periodStart > until) fail("the periods start after the deadline")

            // A grant's agent is the delegate.
            val delegate = agent.lowercase()
            // perPeriod moves six places left, so 2500000 shows as 2.5 and 10000000 as 10.
            // toPlainString undoes the exponent that stripTrailingZeros leaves. Both times are
            // formatted to the minute in UTC.
            return AgentSummary(
                action = "grant",
                chainId = chainId,
                account = pocket,
                agent = delegate,
                token = "USDC",
                perPeriod = BigDecimal(perPeriod)
                    .movePointLeft(6)
                    .stripTrailingZeros()
                    .toPlainString(),
                periodSeconds = periodSeconds.toString(),
                periodStart = AgentSummary.timeFormat.format(
                    Instant.ofEpochSecond(periodStart.longValueExact())
                ) + " UTC",
                recipients = recipients,
                agentTopUp = delegate in recipients,
                until = AgentSummary.timeFormat.format(
                    Instant.ofEpochSecond(until.longValueExact())
                ) + " UTC",
            )
        }

        /**
         * disableDelegation(delegation) calldata: selector ++ ABI. The bytes
         * are decoded and re-encoded; only if they round-trip exactly is the
         * call accepted.
         */
        private fun parseDisableDelegation(data: String): Delegation {
            // Calldata may arrive with or without 0x.
            val b = Hex.decode(data.removePrefix("0x"))
            if (b.size < 4 ||
                "0x" + Hex.encode(b.copyOfRange(0, 4)) != AgentSummary.disableSelector
            ) {
                fail("only disableDelegation on the DelegationManager")
            }
            val args = b.copyOfRange(4, b.size)
            // The first word is the offset of the single tuple argument and must be 32. The tuple
            // head then starts at 32, so each field sits one word later than in encodeDelegation's
            // args.
            if (readLength(args, 0) != 32) fail("disableDelegation not canonical")
            // authority is kept as 64 hex digits so that re-encoding writes back the same word.
            val authority = "0x" + readUint256(args, 96).toString(16).padStart(64, '0')
            val delegation = Delegation(
                delegate = readAddress(args, 32),
                delegator = readAddress(args, 64),
                authority = authority,
                caveats = readCaveats(args, readLength(args, 128) + 32),
                salt = readUint256(args, 160),
                signature = readBytes(args, readLength(args, 192) + 32),
            )
            // Any non-canonical form, such as trailing bytes, nonzero padding or other offsets,
            // fails this comparison. That way the hash and signature checks that follow see
            // exactly the delegation the calldata carries.
            if (!encodeDelegation(delegation).contentEquals(b)) fail("disableDelegation not canonical")
            return delegation
        }

        /**
         * LogicalOr terms: 1 to 16 groups of caveats, accepted only if they
         * re-encode to the same bytes.
         */
        private fun parseLogicalOr(terms: ByteArray): List<List<Caveat>> {
            // The terms are one ABI-encoded Caveat[][] inside a tuple; the first word is its
            // offset and must be 32.
            if (readLength(terms, 0) != 32) fail("LogicalOr terms not canonical")
            // The count sits at 32. The offset table starts at 64, and its offsets count from
            // there.
            val count = readLength(terms, 32)
            if (count !in 1..16) fail("LogicalOr: 1 to 16 groups")
            // Each group is a tuple with one Caveat[] field. Its first word, at group + 64, must
            // be the offset 32, and the array starts one word later.
            val groups = (0 until count).map { i ->
                val group = readLength(terms, i * 32 + 64)
                // group encoding: caveats offset (=0x20) | caveats
                if (readLength(terms, group + 64) != 32) fail("LogicalOr group not canonical")
                readCaveats(terms, group + 96)
            }
            // the round-trip: only the canonical encoding can match
            if (!encodeLogicalOr(groups).contentEquals(terms)) fail("LogicalOr terms not canonical")
            return groups
        }

        /**
         * Offsets start after the table, at groups.size*32, and advance by each group's encoded
         * size; with one group the only offset is 32.
         */
        private fun encodeLogicalOr(groups: List<List<Caveat>>): ByteArray {
            val encoded = groups.map {
                uintWord(32) /* caveats offset */ + encodeCaveats(it)
            }
            var offset = groups.size * 32
            val offsets = encoded.fold(ByteArray(0)) { acc, e ->
                val piece = uintWord(offset)
                offset += e.size
                acc + piece
            }
            // The leading word is the offset of the wrapped value, 32, which parseLogicalOr checks
            // first.
            return uintWord(32) + uintWord(groups.size) + offsets + encoded.fold(ByteArray(0)) { a, e -> a + e }
        }

        /** An EIP-7702 authorization to MetaMask's stateless DeleGator: chain + address + nonce. */
        private fun parseUpgrade(json: JSONObject, account: String): AgentSummary {
            // getString requires chainId to be present; it is then matched against chainNames.
            val chainId = json.getString("chainId")
            if (chainId !in AgentSummary.chainNames) fail("chain $chainId isn't an agent-payment chain")
            // The address is lowercased before it is matched against delegatorImplementations.
            if (json.getString("address").lowercase() !in AgentSummary.delegatorImplementations) {
                fail("only MetaMask's stateless DeleGator")
            }
            val nonce = json.getString("nonce")
            // A decimal with no leading zero (0 itself allowed), up to 20 digits, then bounded by
            // ObjectGuard.uint64Max().
            if (!Regex("^(0|[1-9]\\d{0,19})$").matches(nonce) ||
                BigInteger(nonce) > ObjectGuard.uint64Max()
            ) {
                fail("nonce")
            }
            // Runs last, after the required fields were read, and refuses any key beyond these
            // four.
            checkKeys(json, setOf("type", "chainId", "address", "nonce"), "authorization")
            // The summary shows only the chain and the account; address and nonce are checked but
            // not carried.
            return AgentSummary(action = "upgrade", chainId = chainId, account = account)
        }

        /**
         * The Manage EIP-712: pair or restore. The message must name this
         * pocket; restore names the zero address as its agent, pair a real one.
         */
        private fun parseManage(json: JSONObject, pocket: String): AgentSummary {
            // The same shape of checks as parseOrderApproval, this time against manageFields and
            // this domain's expected name.
            if (json.getString("primaryType") != "Manage") fail("primary type")
            val types = json.getJSONObject("types")
            val names = types.keys().asSequence().toSet()
            if (names != setOf("EIP712Domain", "Manage") && names != setOf("Manage")) fail("types")
            if (types.getJSONArray("Manage").typeFields() != AgentSummary.manageFields) fail("types")
            if (types.has("EIP712Domain") &&
                types.getJSONArray("EIP712Domain").typeFields() !=
                listOf("name:string", "version:string", "chainId:uint256")
            ) fail("domain type")

            val domain = json.getJSONObject("domain")
            if (domain.keys().asSequence().toSet() != setOf("name", "version", "chainId")) fail("domain")
            if (domain.getString("name") != "Sheliak Agents" || domain.getString("version") != "1") {
                fail("domain")
            }
            // A chain id given as a number or a string both pass through toString.
            val chainId = domain.get("chainId").toString()
            if (chainId !in AgentSummary.chainNames) fail("chain $chainId isn't an agent-payment chain")

            val msg = json.getJSONObject("message")
            if (msg.keys().asSequence().toSet() != setOf("action", "pocket", "agent", "issuedAt")) {
                fail("message fields")
            }
            val action = msg.getString("action")
            if (action != "pair" && action != "restore") fail("action: pair or restore only")
            // pocket is lowercase, so the message may give the address in any case.
            if (msg.getString("pocket").lowercase() != pocket) fail("the message must name this pocket")
            val agent = msg.getString("agent")
            // agent may be in any case; it is lowercased for the zeroAddress comparisons.
            if (!Regex("^0x[0-9a-fA-F]{40}$").matches(agent)) fail("agent")
            if (action == "restore" && agent.lowercase() != AgentSummary.zeroAddress) {
                fail("restore names no agent")
            }
            if (action == "pair" && agent.lowercase() == AgentSummary.zeroAddress) {
                fail("pair names its agent")
            }
            // issuedAt may be a number or a string of 1 to 11 digits with no leading zero, so 0 is
            // refused. It is checked but not shown.
            val issuedAt = msg.get("issuedAt").toString()
            if (!Regex("^[1-9]\\d{0,10}$").matches(issuedAt)) fail("issuedAt")

            return AgentSummary(
                action = action,
                chainId = chainId,
                account = pocket,
                agent = if (action == "pair") agent.lowercase() else null,
            )
        }

        /**
         * A transaction from the agent pocket: only disableDelegation on the
         * DelegationManager, with no coin, or a withdrawal back to the wallet
         * in USDC or gas. Null when [path] is not the agent pocket's.
         */
        fun parseCall(json: JSONObject, path: String, pocket: String?, wallet: String?): AgentSummary? {
            // A request on any other path is not the agent pocket's, so this parser returns null
            // and leaves it alone.
            if (path != AgentSummary.AGENT_PATH) return null
            if (pocket == null) fail("the agent pocket's address isn't known yet")
            val account = pocket.lowercase()
            val chainId = json.getString("chainId")
            if (chainId !in AgentSummary.chainNames) fail("chain $chainId isn't an agent-payment chain")

            ObjectGuard.check(json)
            // A request with a call object is a revoke; without one it is read as a withdrawal.
            val call = json.optJSONObject("call")
            if (call != null) {
                val to = call.getString("to").lowercase()
                // value must be exactly the string "0", and the target is compared lowercase.
                if (to != AgentSummary.delegationManager || call.getString("value") != "0") {
                    fail("the pocket calls only disableDelegation, with no coin")
                }
                // Decodes and re-encodes the calldata; only a canonical encoding gets through.
                val delegation = parseDisableDelegation(call.getString("data"))
                // only this pocket's own, signed permissions can be revoked
                if (delegation.delegator.lowercase() != account) {
                    fail("the delegator must be the agent pocket")
                }
                // The same hash both checks the signature and names the permission in the summary.
                val permission = delegationHash(delegation)
                // The signature carried in the calldata must recover to this pocket on this chain.
                if (recoverSigner(permission, delegation.signature, chainId) != account) {
                    fail("not a permission this pocket signed")
                }
                // a permission that doesn't read as a grant is still revoked,
                // marked legacy and named by its delegate only
                val sentence = runCatching {
                    buildGrant(chainId, delegation.delegate, delegation.delegator, delegation.authority,
                        delegation.caveats, account)
                }.getOrNull()
                if (sentence != null) {
                    // A readable permission keeps the grant's cap, period, recipients and
                    // deadline, with the action changed to revoke.
                    return sentence.copy(
                        action = "revoke",
                        permission = "0x${Hex.encode(permission)}",
                    )
                }
                // legacy set to true means the permission's terms could not be read for display.
                return AgentSummary(
                    action = "revoke",
                    chainId = chainId,
                    account = account,
                    agent = delegation.delegate.lowercase(),
                    permission = "0x${Hex.encode(permission)}",
                    legacy = true,
                )
            }
            // Reached only when there was no call, since the call branch always returns or fails.
            if (json.has("approve")) fail("the pocket approves nothing")

            // A withdrawal goes only back to the wallet; a token one only in USDC.
            val token = json.optJSONObject("token")
            // A token transfer names its recipient inside token; a coin transfer names it at the
            // top level.
            val to = token?.getString("to") ?: json.getString("to")
            // With no known wallet, nothing can be withdrawn.
            if (wallet == null || !to.equals(wallet, ignoreCase = true)) {
                fail("the pocket sends only back to your wallet")
            }
            // A coin transfer, with no token, passes on the recipient check alone.
            if (token != null) {
                val contract = token.getString("contract").lowercase()
                if (contract != AgentSummary.usdcAddresses[chainId]) fail("the pocket holds only USDC (and gas)")
            }
            // The summary carries no amount or token.
            return AgentSummary(action = "withdraw", chainId = chainId, account = account)
        }

        /** The display name of a chain, or its id when it has none. */
        fun chainName(chainId: String): String = AgentSummary.chainNames[chainId] ?: chainId

        fun parseTypedData(json: JSONObject, path: String, pocket: String?): AgentSummary? {
            // An EIP-7702 authorization is recognised by type alone. Typed data arrives as a JSON
            // string inside typedData and is parsed here.
            val isUpgrade = json.optString("type") == "authorization7702"
            val typed = if (json.optString("type") == "typedData") {
                JSONObject(json.getString("typedData"))
            } else {
                null
            }
            // Either the primary type or the domain name marks a kind, so a request that only
            // names the domain is still routed there and then fails the strict checks.
            val isDelegation =
                typed?.optString("primaryType") == "Delegation" ||
                typed?.optJSONObject("domain")?.optString("name") == "DelegationManager"
            val isManage =
                typed?.optString("primaryType") == "Manage" ||
                typed?.optJSONObject("domain")?.optString("name") == "Sheliak Agents"
            val isOrder =
                typed?.optString("primaryType") == "OrderApproval" ||
                typed?.optJSONObject("domain")?.optString("name") == "Sheliak Agent Commerce"

            // Off the agent path these kinds are refused, so another key cannot be made to sign
            // them; anything else returns null for other parsers.
            if (path != AgentSummary.AGENT_PATH) {
                if (isUpgrade || isDelegation || isManage || isOrder) fail("only the agent pocket signs this")
                return null
            }
            if (pocket == null) fail("the agent pocket's address isn't known yet")
            val account = pocket.lowercase()

            // typed is non-null whenever isManage or isOrder is true, since both are derived from
            // it.
            if (isManage) return parseManage(typed!!, account)
            if (isOrder) return parseOrderApproval(typed!!, account)
            // isUpgrade cannot hold together with a typed kind, as they need different type
            // values.
            if (isUpgrade) return parseUpgrade(json, account)
            // From here on, the request is a Delegation.
            if (!isDelegation) fail("the agent pocket signs no other message")

            val typed2 = typed!!
            if (typed2.getString("primaryType") != "Delegation") fail("primary type")
            val types = typed2.getJSONObject("types")
            val names = types.keys().asSequence().toSet()
            // Caveat must be declared alongside Delegation; EIP712Domain is optional.
            if (names != setOf("EIP712Domain", "Delegation", "Caveat") && names != setOf("Delegation", "Caveat")) {
                fail("types")
            }
            if (types.getJSONArray("Caveat").typeFields() != listOf("enforcer:address", "terms:bytes")) {
                fail("types")
            }
            if (types.getJSONArray("Delegation").typeFields() !=
                listOf("delegate:address", "delegator:address", "authority:bytes32", "caveats:Caveat[]", "salt:uint256")
            ) {
                fail("types")
            }
            // Unlike the other two domains, this one includes verifyingContract.
            if (types.has("EIP712Domain") &&
                types.getJSONArray("EIP712Domain").typeFields() !=
                listOf("name:string", "version:string", "chainId:uint256", "verifyingContract:address")
            ) {
                fail("domain type")
            }

            val domain = typed2.getJSONObject("domain")
            if (domain.keys().asSequence().toSet() !=
                setOf("name", "version", "chainId", "verifyingContract")
            ) {
                fail("domain")
            }
            if (domain.getString("name") != "DelegationManager" || domain.getString("version") != "1") {
                fail("domain")
            }
            val chainId = domain.get("chainId").toString()
            if (chainId !in AgentSummary.chainNames) fail("chain $chainId isn't an agent-payment chain")
            // The verifying contract is compared lowercase with delegationManager.
            if (domain.getString("verifyingContract").lowercase() != AgentSummary.delegationManager) {
                fail("DelegationManager address")
            }

            val msg = typed2.getJSONObject("message")
            if (msg.keys().asSequence().toSet() != setOf("delegate", "delegator", "authority", "caveats", "salt")) {
                fail("message fields")
            }
            // Caveats in typed data have no args, which matches the EIP-712 hash that leaves args
            // out.
            val caveatsJson = msg.getJSONArray("caveats")
            val caveats = (0 until caveatsJson.length()).map { i ->
                val caveat = caveatsJson.getJSONObject(i)
                if (caveat.keys().asSequence().toSet() != setOf("enforcer", "terms")) fail("caveat fields")
                // Terms are decoded from the given hex string, and args stay empty.
                Caveat(caveat.getString("enforcer"), Hex.decode(caveat.getString("terms")), ByteArray(0))
            }
            // the hash of the permission being signed
            val permission = delegationHash(Delegation(
                msg.getString("delegate"), msg.getString("delegator"), msg.getString("authority"),
                caveats, msg.get("salt").toString().toBigInteger(), ByteArray(0),
            ))
            // buildGrant refuses anything but a full grant; the hash computed above from the raw
            // message is then added to its result.
            return buildGrant(
                chainId, msg.getString("delegate"), msg.getString("delegator"),
                msg.getString("authority"), caveats, account,
            ).copy(
                action = "grant",
                permission = "0x${Hex.encode(permission)}",
            )
        }

        /** BIP-44 m/44'/60'/7702'/0/0 - the path the pocket is addressed by. */
        const val AGENT_PATH = "m/44'/60'/7702'/0/0"

        // the chains agents pay on, with their display names
        private val chainNames = mapOf(
            "8453" to "Base",
            "84532" to "Base Sepolia",
        )

        // the selector of disableDelegation and the DelegationManager's address
        private const val disableSelector = "0x49934047"
        /**
         * Compared lowercase with the typed-data domain's verifyingContract.
         */
        private const val delegationManager = "0xdb9b1e94b5b69df7e401ddbede43491141047db3"
        // the enforcers a grant may carry, one per caveat kind
        private const val allowedCalldataEnforcer = "0xc2b0d624c1c4319760c96503ba27c347f3260f55"
        /**
         * Keys are lowercase to match buildGrant's lookup; the values are the kind names it
         * requires.
         */
        private val enforcerNames = mapOf(
            "0x92bf12322527caa612fd31a0e810472bbb106a8f" to "valueLte",
            "0x474e3ae7e169e940607cc624da8a15eb120139ab" to "erc20Period",
            "0xe1302607a3251af54c3a6e69318d6aa07f5eb46c" to "logicalOr",
            "0x1046bb45c8d673d4ea75321280db34899413c069" to "timestamp",
        )

        // MetaMask's stateless DeleGator, the only implementation an upgrade may name.
        private const val stateless = "0x63c0c19a282a1b52b07dd5a65b58948a07dae32b"
        /**
         * The set that upgrade targets are matched against.
         */
        private val delegatorImplementations = setOf(stateless)

        /**
         * The agent a restore must name, and a payee an order may not use.
         */
        private val zeroAddress = "0x" + "0".repeat(40)
        /**
         * The only authority buildGrant accepts: 0x and 64 f's.
         */
        private val maxHash = "0x" + "f".repeat(64)
        // 2100-01-01 00:00 UTC; later deadlines are refused.
        private val maxDeadline = BigInteger.valueOf(4_102_444_800L)
        /** USDC per chain. */
        private val usdcAddresses = mapOf(
            "84532" to "0x036cbd53842c5426634e7929541ec2318f3dcf7e", // Base Sepolia
            "8453" to "0x833589fcd6edb6e08f4c7c32d4f71b54bda02913", // Base
        )
        /** EIP-712 type hashes. */
        private val domainTypehash = keccakUtf8("EIP712Domain(string name,string version,uint256 chainId,address verifyingContract)")
        /**
         * Hashed into each caveat's struct hash.
         */
        private val caveatTypehash = keccakUtf8("Caveat(address enforcer,bytes terms)")
        /**
         * Following EIP-712, the referenced Caveat type is appended to the Delegation type string.
         */
        private val delegationTypehash =
            keccakUtf8("Delegation(address delegate,address delegator,bytes32 authority,Caveat[] caveats,uint256 salt)Caveat(address enforcer,bytes terms)")

        // the OrderApproval type fields, in order.
        private val orderFields = listOf(
            "agent:address", "linkVersion:uint32", "orderRef:string", "orderVersion:uint32",
            "requestDigest:bytes32", "quoteDigest:bytes32", "asset:address", "payee:address",
            "amount:uint256", "maxAmount:uint256", "route:uint8",
            "expiresAt:uint64", "nonce:bytes32",
        )
        /**
         * The Manage fields in order, compared with typeFields.
         */
        private val manageFields =
            listOf("action:string", "pocket:address", "agent:address", "issuedAt:uint256")

        // the smaller integers of the order message cap at uint32, the
        // amounts at uint256 (decimal strings), an ABI offset or length at uint32
        private val uint32Max = BigInteger.valueOf((1L shl 32) - 1)
        /**
         * The upper bound for order amounts.
         */
        private val uint256Max = BigInteger.ONE.shiftLeft(256).subtract(BigInteger.ONE)

        /**
         * Formatting an Instant needs a zone. UTC matches the " UTC" suffix and the ZoneOffset.UTC
         * that untilEpochSeconds parses with.
         */
        private val timeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneOffset.UTC)
    }
}
