/*
 * Gates and signs three kinds of TRON vault request, each arriving as a JSON object that holds a
 * `type` and a JSON-encoded `request` string. describeRequest and signTypedRequest both go through
 * extractRequest and then the same strict parser for the type, so a request the screen shows has
 * passed the checks the signer applies. For transactions, the raw_data hex is decoded as protobuf
 * into a Transaction, checked against the owners, the payee list, the clock and fixed contract
 * rules, then re-encoded and compared byte for byte before its SHA-256 is signed. Consents and
 * payee lists are hashed into digests built here and signed with the recovery byte raised by 27.
 * Every refusal throws InvalidRequestException through fail, tagged with a code from T1 to T7.
 */
package app.signing

import org.json.JSONObject
import wallet.core.jni.AnyAddress
import wallet.core.jni.Base58
import wallet.core.jni.CoinType
import wallet.core.jni.Curve
import wallet.core.jni.HDWallet
import wallet.core.jni.Hash
import wallet.core.jni.PrivateKey
import java.io.ByteArrayOutputStream
import java.math.BigDecimal
import java.math.BigInteger
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * TRON vault requests: strict parsing, policy gates, display and signing for `tronVaultTx`,
 * `tronVaultConsent` and `tronVaultList`. The canonical `raw_data` bytes are strictly decoded and
 * re-serialized; non-canonical input is refused.
 */
object TronVault {
  /**
   * Request types handled here; describeRequest and signTypedRequest refuse any other type with
   * T7.
   */
  val TYPES = setOf("tronVaultTx", "tronVaultConsent", "tronVaultList")

  // The USDT the vault pays in, pinned per chain; anything else fails T5.
  private val USDT_CONTRACTS = mapOf(3448148188L to "TXYZopYRdj2D9XRtbG411XZZ3kM5VkAeBf")
  /**
   * Display names by chain id; headerLines falls back to "chain <id>" for a chain missing here.
   */
  private val NETWORK_NAMES = mapOf(3448148188L to "TRON Nile")
  /**
   * The exact fee_limit, in SUN, that a TRC-20 payment must carry; TRX payments and owner changes
   * must carry none.
   */
  private val FEE_LIMIT = BigInteger.valueOf(30_000_000L) // 30 TRX

  /**
   * Lower-case 0x EVM address, matched whole, so mixed-case checksum forms are refused.
   */
  private val ADDRESS_PATTERN = Regex("^0x[0-9a-f]{40}$")
  /**
   * 16 to 64 lower-case hex characters, used for the consent group id.
   */
  private val HASH_PATTERN = Regex("^[0-9a-f]{16,64}$")
  /**
   * 1 to 64 letters, digits, underscores or hyphens, used for createId.
   */
  private val ID_PATTERN = Regex("^[A-Za-z0-9_-]{1,64}$")
  /**
   * One or more whole lower-case hex byte pairs, so an empty or odd-length raw_data is refused
   * before Hex.decode.
   */
  private val HEX_PATTERN = Regex("^([0-9a-f]{2})+$")

  /** The gate's clock (T3). */
  @Volatile
  var clock: () -> Long = { System.currentTimeMillis() }

  /**
   * The single contract a transaction carries, as decoded. vault is the contract's owner address
   * in Base58, which parseTxRequest compares with the request's vault (T2).
   */
  sealed class Call(val vault: String) {
    class TrxTransfer(vault: String, val to: String, val amount: BigInteger) : Call(vault)
    class Trc20(vault: String, val token: String, val to: String, val amount: BigInteger) : Call(vault)
    /**
     * keys is the key list shared by the owner and active permissions, in encoded order, and
     * threshold is their shared threshold.
     */
    class PermissionUpdate(vault: String, val keys: List<String>, val threshold: Int) : Call(vault)
  }

  /**
   * Base58 TRON account plus label; a payment is admitted only when its decoded recipient equals
   * an account string here.
   */
  class Payee(val account: String, val label: String)

  class VaultList(
    val chainId: Long,
    val vault: String,
    val version: Int,
    val payees: List<Payee>,
  )

  /**
   * Validated request fields plus the decoded transaction; only rawDataHex feeds the signed
   * digest.
   */
  class SignRequest(
    val chainId: Long,
    val vault: String,
    val keys: List<String>,
    val threshold: Int,
    val applicable: List<Payee>,
    val raw: Transaction,
    /** The raw_data hex as received; its SHA-256 is what gets signed. */
    val rawDataHex: String,
  )

  /** The decoded, canonical TRON transaction. */
  class Transaction(
    val refBlockBytes: ByteArray,
    val refBlockHash: ByteArray,
    val expiration: BigInteger, // ms
    val timestamp: BigInteger, // ms
    val feeLimit: BigInteger, // SUN
    val permissionId: Int,
    val call: Call,
  )

  class ConsentDraft(
    val chainId: Long,
    val group: String, // lower-case hex group id
    val createId: String,
    val owners: List<String>, // sorted EVM addresses
    val threshold: Int,
    val genesis: List<Payee>,
    val tron: String, // this phone's TRON address
  )

  /**
   * Returns the one TRON chain id only when the build's EVM chain id equals the tested value,
   * otherwise an empty set. With an empty set, parseChainId refuses every request with T1.
   */
  fun chainsFor(built: ChainRegistry.ChainConfig = ChainRegistry.SignerConfig.current()): Set<Long> =
    if (built.chainId == 84532L) setOf(3448148188L) else emptySet()

  /** The digest signed for a transaction: SHA-256 of the raw_data bytes. */
  fun rawDataDigest(rawDataHex: String): ByteArray = Hash.sha256(Hex.decode(rawDataHex))

  fun localizeDescription(type: String, description: String): String {
    /**
     * Drops two lines for a tronVaultTx description and none for other types, then keeps only the
     * next line. With too few lines, the whole description is returned. For example, "a\nb\nc"
     * gives "c" for tronVaultTx and "a" otherwise.
     */
    return description.lineSequence().drop(if (type == "tronVaultTx") 2 else 0).firstOrNull() ?: description
  }

  // ----- Display -----

  fun describeRequest(p: JSONObject, path: String, tron: String?, evmAddress: String?): String {
    // Each branch runs the same parser the signer runs, so anything refused for signing is refused
    // for display with the same message.
    when (p.getString("type")) {
      "tronVaultConsent" -> {
        // evmAddress is the phone's EVM key address; parseConsent lower-cases it before looking
        // for it among the owners.
        val draft = parseConsent(extractRequest(p, path), evmAddress, tron)
        // The group id is cut to its first 8 characters. Owners are stored lower-case and passed
        // through ChainSigner.toChecksumAddress for display.
        return (listOf(
          Localizer.text("tronVaultConsent"),
          "${Localizer.text("vaultGroupLabel")}: ${draft.group.take(8)}…",
          "${Localizer.text("networkLabel")}: ${NETWORK_NAMES[draft.chainId]}",
          "${Localizer.text("tronVaultYourKey")}: ${draft.tron}",
          "${Localizer.text("vaultOwnersLabel")} (${draft.owners.size}):",
        ) + draft.owners.map { ChainSigner.toChecksumAddress(it) } +
          formatMessage("vaultThreshold", draft.threshold.toString()) +
          (if (draft.genesis.isEmpty()) listOf(Localizer.text("vaultNoPayees")) else draft.genesis.map { payeeLabel(it) }) +
          Localizer.text("vaultConsentHint")).joinToString("\n")
      }
      "tronVaultList" -> {
        val list = parseVaultList(extractRequest(p, path), tron)
        return (listOf(formatMessage("tronVaultList", list.version.toString())) +
          headerLines(list.chainId, list.vault) +
          (if (list.payees.isEmpty()) listOf(Localizer.text("vaultNoPayees")) else list.payees.map { payeeLabel(it) }) +
          Localizer.text("tronVaultListHint")).joinToString("\n")
      }
      "tronVaultTx" -> {
        val parsed = parseTxRequest(extractRequest(p, path), tron, clock())
        val call = parsed.raw.call
        // first cannot miss here, because parseTxRequest has already refused a payment whose
        // recipient is not in applicable.
        val action = when (call) {
          is Call.TrxTransfer -> listOf(
            formatMessage("vaultSend", formatAmount(call.amount, "TRX")),
            payeeLabel(parsed.applicable.first { it.account == call.to }),
          )
          is Call.Trc20 -> listOf(
            formatMessage("vaultSend", formatAmount(call.amount, "USDT")),
            payeeLabel(parsed.applicable.first { it.account == call.to }),
          )
          is Call.PermissionUpdate -> listOf(Localizer.text("tronVaultSetOwners")) + call.keys + listOf(
            formatMessage("tronVaultNewThreshold", call.threshold.toString(), call.keys.size.toString()),
            Localizer.text("tronVaultOwnersFee"),
          )
        }
        // toLong is exact because parseTxRequest capped expiration at now plus 24 hours; the time
        // is shown in UTC.
        val expires = formatMessage("tronVaultExpires", EXPIRY_FORMAT.format(Instant.ofEpochMilli(parsed.raw.expiration.toLong())))
        return (headerLines(parsed.chainId, parsed.vault) + action + listOf(
          expires, formatMessage("vaultThreshold", parsed.threshold.toString()), Localizer.text("tronVaultTxHint"),
        )).joinToString("\n")
      }
      else -> fail("T7", "unsupported request")
    }
  }

  // ----- Extraction and policy -----

  private fun extractRequest(obj: JSONObject, path: String): String {
    // Only this derivation path passes, for display and signing alike, so no other account's key
    // is used for a vault request.
    if (path != "m/44'/195'/0'/0/0") fail("T1", "only the main TRON account signs for a TRON vault")
    // The outer object may hold only type and request; any extra key is refused rather than
    // ignored.
    val keys = obj.keys()
    while (keys.hasNext()) {
      val key = keys.next()
      if (key != "type" && key != "request") fail("T7", "unsupported field '$key'")
    }
    // request is JSON carried inside a string; a nested object or any other type is refused.
    return obj.opt("request") as? String ?: fail("T7", "request must be a JSON string")
  }

  /** Parse and gate one `tronVaultTx`. Every refusal aborts before signing. */
  fun parseTxRequest(json: String, tron: String?, nowMs: Long): SignRequest {
    // requireFields demands exactly these six keys, no more and no fewer.
    val fields = requireFields(json, listOf("chainId", "vault", "tronOwners", "threshold", "applicable", "rawDataHex"))
    val chainId = parseChainId(fields["chainId"])
    val vault = parseTronAddress(fields["vault"], "T1", "vault")
    val (owners, threshold) = parseOwnersAndThreshold(fields["tronOwners"], fields["threshold"], "T1")
    // The phone's own TRON address must be one of the listed owners.
    if (tron == null || tron !in owners) fail("T1", "the signer is not one of the vault keys")
    // Payees may not be the vault itself or the chain's USDT contract; errors here carry T1.
    val applicable = parsePayees(fields["applicable"], chainId, vault, code = "T1")

    val rawData = fields["rawDataHex"] as? String ?: fail("T6", "rawDataHex")
    // Decoding refuses raw_data that does not re-serialize to the same bytes, so the checks below
    // see exactly what gets signed.
    val raw = decodeRawTransaction(rawData)
    val call = raw.call
    if (call.vault != vault) fail("T2", "the transaction is not from this vault")
    // The allowed window is (now, now + 86,400,000 ms]. For nowMs = 1,000, an expiration of 1,000
    // is refused and 86,401,000 is the last value allowed.
    if (raw.expiration <= BigInteger.valueOf(nowMs)) fail("T3", "expired")
    if (raw.expiration > BigInteger.valueOf(nowMs + 24 * 60 * 60 * 1000L)) fail("T3", "expires more than 24 hours from now")

    // getValue throws if the chain has no pinned contract; parseChainId has already limited
    // chainId to chainsFor.
    val usdt = USDT_CONTRACTS.getValue(chainId)
    when (call) {
      is Call.PermissionUpdate -> {
        // Owner changes need permission id 0 and fee_limit 0. Payments need id 2, the active
        // permission whose mask covers only the two payment contract types.
        if (raw.permissionId != 0) fail("T4", "an owner change is signed under the owner permission (0)")
        if (raw.feeLimit.signum() != 0) fail("T4", "no fee limit on an owner change")
        // Re-runs the 3–5 keys and threshold 2..n−1 rules on the decoded new key set, with T4
        // errors. For 4 keys, the threshold must be 2 or 3.
        parseOwnersAndThreshold(call.keys, BigInteger.valueOf(call.threshold.toLong()), "T4")
        if (vault in call.keys) fail("T4", "the vault is not its own owner")
      }
      is Call.TrxTransfer, is Call.Trc20 -> {
        if (raw.permissionId != 2) fail("T5", "a payment is signed under the active permission (2)")
        val recipient: String
        val amount: BigInteger
        if (call is Call.TrxTransfer) { recipient = call.to; amount = call.amount } else {
          val trc20 = call as Call.Trc20
          recipient = trc20.to; amount = trc20.amount
        }
        // A zero amount decodes fine, since an absent field reads as zero, and is refused here.
        if (amount.signum() <= 0) fail("T5", "amount")
        if (call is Call.TrxTransfer && raw.feeLimit.signum() != 0) fail("T5", "no fee limit on a TRX payment")
        // A TRC-20 call must target the pinned contract and carry exactly FEE_LIMIT.
        if (call is Call.Trc20 && (call.token != usdt || raw.feeLimit != FEE_LIMIT)) fail("T5", "only the chain's USDT, with the pinned fee limit")
        if (recipient == vault || recipient == usdt) fail("T5", "not to the vault or the token")
        // Membership is an exact Base58 string match against the list the request supplied.
        if (applicable.none { it.account == recipient }) fail("T5", "the payee is not on the list in force")
      }
    }
    // rawData equals the re-serialized bytes, so signing its digest signs the decoded transaction.
    return SignRequest(chainId, vault, owners, threshold, applicable, raw, rawData)
  }

  // ----- Canonical decode/encode -----

  fun decodeRawTransaction(rawDataHex: String): Transaction {
    if (!HEX_PATTERN.matches(rawDataHex)) fail("T6", "raw_data is lower-case hex")
    val bytes = Hex.decode(rawDataHex)
    // Only ref_block_bytes (1), ref_block_hash (4), expiration (8), contract (11), timestamp (14)
    // and fee_limit (18) may appear, each at most once. A missing contract reads as type 0, which
    // has no type URL, so it fails below.
    val fields = parseFields(bytes, setOf(1, 4, 8, 11, 14, 18), "raw_data")
    val refBlockBytes = getBytesField(fields, 1)
    val refBlockHash = getBytesField(fields, 4)
    // ref_block_bytes must be 2 bytes and ref_block_hash 8 bytes.
    if (refBlockBytes.size != 2 || refBlockHash.size != 8) fail("T6", "ref_block")
    val contractFields = parseFields(getBytesField(fields, 11), setOf(1, 2, 5), "contract")
    // Contract fields are type (1), parameter (2) and permission id (5).
    val type = getBigInt(contractFields, 1).toInt()
    val parameter = parseFields(getBytesField(contractFields, 2), setOf(1, 2), "parameter")
    // The Any type URL must equal the one mapped to the declared type. An unmapped type looks up
    // null, which no string equals, so it fails here.
    if (String(getBytesField(parameter, 1), Charsets.UTF_8) != TYPE_URLS[type]) fail("T6", "contract type $type not allowed")
    val value = getBytesField(parameter, 2)
    val call: Call = when (type) {
      1 -> {
        // Owner (1), recipient (2) and amount in SUN (3).
        val transfer = parseFields(value, setOf(1, 2, 3), "TransferContract")
        Call.TrxTransfer(tronAddressString(getBytesField(transfer, 1), "owner"), tronAddressString(getBytesField(transfer, 2), "to"), getBigInt(transfer, 3))
      }
      31 -> {
        // Owner (1), contract address (2) and call data (4); a call value or any other field is
        // refused.
        val trigger = parseFields(value, setOf(1, 2, 4), "TriggerSmartContract")
        val data = Hex.encode(getBytesField(trigger, 4))
        // Call data is a 4-byte selector followed by two 32-byte words, 136 hex characters in all:
        // a9059cbb, then the recipient word, then the amount word.
        if (data.length != 8 + 64 + 64 || !data.startsWith("a9059cbb")) fail("T6", "data is not transfer(address,uint256)")
        // Characters 8 to 31 are the recipient word's top 12 bytes, which must be zero.
        val pad = data.substring(8, 32)
        if (pad != "0".repeat(24)) fail("T6", "data is not transfer(address,uint256)")
        // The 20 address bytes get a 0x41 prefix to form a TRON address. The amount word is read
        // as unsigned hex, so it is never negative.
        Call.Trc20(tronAddressString(getBytesField(trigger, 1), "owner"), tronAddressString(getBytesField(trigger, 2), "contract"), toBase58(Hex.decode("41" + data.substring(32, 72))), BigInteger(data.substring(72), 16))
      }
      46 -> {
        // Owner (1), owner permission (2) and active permission (4); any other field is refused.
        val update = parseFields(value, setOf(1, 2, 4), "AccountPermissionUpdate")
        // Exactly one active permission (field 4).
        val activeCount = decodeFields(value).count { it.fieldNumber == 4 }
        if (activeCount != 1) fail("T6", "exactly one active permission")
        val owner = parsePermission(getBytesField(update, 2), "owner")
        val active = parsePermission(getBytesField(update, 4), "active")
        // Keys come from the repeated field 7, which parsePermission's parseFields checks but does
        // not keep.
        val keys = parseKeys(getBytesField(update, 2), "owner")
        // The owner permission must be type 0, named owner, with no mask.
        if (owner.first != 0 || owner.second != "owner" || owner.third.second != "") fail("T6", "the owner permission")
        // The active permission must be type 2, named vault, with exactly ACTIVE_PERMISSION_MASK.
        if (active.first != 2 || active.second != "vault" || active.third.second != Hex.encode(ACTIVE_PERMISSION_MASK)) fail("T6", "the active permission")
        // Both permissions must share the threshold and list the same keys in the same order.
        if (owner.third.first != active.third.first || parseKeys(getBytesField(update, 4), "active") != keys) fail("T6", "owner and active differ")
        // Bounds the threshold before toInt; the tighter 2..n−1 rule is applied later, in
        // parseTxRequest.
        if (owner.third.first > BigInteger.valueOf(1000)) fail("T6", "threshold")
        Call.PermissionUpdate(tronAddressString(getBytesField(update, 1), "owner"), keys, owner.third.first.toInt())
      }
      else -> fail("T6", "contract type $type not allowed")
    }
    // Absent varint fields read as zero, so a missing fee_limit is 0 and a missing permission id
    // is 0.
    val permissionId = getBigInt(contractFields, 5)
    if (permissionId.bitLength() > 31) fail("T6", "permission id")
    val transaction = Transaction(refBlockBytes, refBlockHash, getBigInt(fields, 8), getBigInt(fields, 14), getBigInt(fields, 18), permissionId.toInt(), call)
    // Byte-for-byte equality enforces field order, omitted defaults, minimal varints and the
    // absence of any extra bytes.
    if (!serializeTransaction(transaction).contentEquals(bytes)) fail("T6", "not in canonical form")
    return transaction
  }

  /**
   * One decoded protobuf field: varint is set for wire type 0, bytes for wire type 2.
   */
  private class ProtoField(val fieldNumber: Int, val varint: BigInteger?, val bytes: ByteArray?)

  /**
   * Splits a message into fields in input order, keeping repeats. Only wire types 0 and 2 are
   * accepted; fixed-width and group fields fail with T6.
   */
  private fun decodeFields(data: ByteArray): List<ProtoField> {
    val result = ArrayList<ProtoField>()
    val reader = ByteReader()
    while (reader.pos < data.size) {
      val key = readVarint(reader, data)
      // A key is fieldNumber << 3 | wireType; for example, byte 0x5a is field 11 with wire type 2.
      val fieldNumber = key.shiftRight(3).toInt()
      val wireType = key.and(BigInteger.valueOf(7)).toInt()
      if (fieldNumber < 1) fail("T6", "field 0")
      when (wireType) {
        0 -> result.add(ProtoField(fieldNumber, readVarint(reader, data), null))
        2 -> {
          val length = readVarint(reader, data).toInt()
          // A negative length, or one that runs past the end, is refused before the copy.
          if (length < 0 || reader.pos + length > data.size) fail("T6", "truncated field")
          result.add(ProtoField(fieldNumber, null, data.copyOfRange(reader.pos, reader.pos + length)))
          reader.pos += length
        }
        else -> fail("T6", "wire type $wireType")
      }
    }
    return result
  }

  /**
   * Indexes one message's fields by number, refusing unknown numbers and repeats. Numbers in
   * repeatable are checked but not stored, so callers read them with decodeFields.
   */
  private fun parseFields(data: ByteArray, allowed: Set<Int>, label: String, repeatable: Set<Int> = emptySet()): Map<Int, ProtoField> {
    val result = HashMap<Int, ProtoField>()
    for (f in decodeFields(data)) {
      if (f.fieldNumber !in allowed) fail("T6", "$label: field ${f.fieldNumber} not allowed")
      if (f.fieldNumber !in repeatable) {
        if (result.containsKey(f.fieldNumber)) fail("T6", "$label: field ${f.fieldNumber} twice")
        result[f.fieldNumber] = f
      }
    }
    return result
  }

  private fun getBigInt(fields: Map<Int, ProtoField>, n: Int): BigInteger {
    // An absent field reads as zero, mirroring bigVarintField, which omits zero values.
    val f = fields[n] ?: return BigInteger.ZERO
    return f.varint ?: fail("T6", "field $n is not a number")
  }

  private fun getBytesField(fields: Map<Int, ProtoField>, n: Int): ByteArray {
    // An absent field reads as empty, mirroring lengthDelimited, which omits empty values.
    val f = fields[n] ?: return ByteArray(0)
    return f.bytes ?: fail("T6", "field $n is not bytes")
  }

  /**
   * Shared cursor, so decodeFields knows where each varint read by readVarint ended.
   */
  private class ByteReader {
    var pos = 0
  }

  private fun readVarint(reader: ByteReader, data: ByteArray): BigInteger {
    var result = BigInteger.ZERO
    var shift = 0
    while (true) {
      // Allows at most 10 bytes, since an eleventh would start at shift 70. Bytes 0x96 0x01 give
      // 0x16 + (1 << 7) = 150.
      if (shift >= 70) fail("T6", "varint too long")
      if (reader.pos >= data.size) fail("T6", "truncated varint")
      val byte = data[reader.pos++].toInt()
      result = result.or(BigInteger.valueOf((byte and 0x7f).toLong()).shiftLeft(shift))
      if (byte and 0x80 == 0) return result
      shift += 7
    }
  }

  /**
   * Emits 7 bits per byte, low bits first, setting the high bit while more bytes follow. 150
   * becomes 0x96 0x01, and 0 becomes a single 0x00.
   */
  private fun encodeVarint(value: BigInteger): ByteArray {
    val out = ByteArrayOutputStream()
    var remaining = value
    do {
      var byte = remaining.and(BigInteger.valueOf(0x7f)).toInt()
      remaining = remaining.shiftRight(7)
      if (remaining.signum() != 0) byte = byte or 0x80
      out.write(byte)
    } while (remaining.signum() != 0)
    return out.toByteArray()
  }

  private fun varintField(fieldNumber: Int, value: Long): ByteArray = bigVarintField(fieldNumber, BigInteger.valueOf(value))

  private fun bigVarintField(fieldNumber: Int, value: BigInteger): ByteArray {
    // Zero is omitted entirely, so a default value never appears in the re-encoded form.
    if (value.signum() == 0) return ByteArray(0)
    return encodeVarint(BigInteger.valueOf(fieldNumber.toLong() shl 3)) + encodeVarint(value)
  }

  private fun lengthDelimited(fieldNumber: Int, data: ByteArray): ByteArray {
    // Empty values are omitted, matching getBytesField's empty default.
    if (data.isEmpty()) return ByteArray(0)
    return encodeVarint(BigInteger.valueOf((fieldNumber.toLong() shl 3) or 2)) + encodeVarint(BigInteger.valueOf(data.size.toLong())) + data
  }

  /**
   * Sets bit (op mod 8) of byte (op / 8) in a 32-byte mask. Types 1 and 31 give byte 0 = 0x02 and
   * byte 3 = 0x80, with the rest zero.
   */
  private fun permissionMask(operations: List<Int>): ByteArray {
    val mask = ByteArray(32)
    for (op in operations) mask[op shr 3] = (mask[op shr 3].toInt() or (1 shl (op and 7))).toByte()
    return mask
  }

  /**
   * Returns type (1), name (3) and the pair threshold (4) with hex mask (6). Field 2 and anything
   * else other than the repeated keys (7) is refused.
   */
  private fun parsePermission(data: ByteArray, label: String): Triple<Int, String, Pair<BigInteger, String>> {
    val f = parseFields(data, setOf(1, 3, 4, 6, 7), label, repeatable = setOf(7))
    return Triple(getBigInt(f, 1).toInt(), String(getBytesField(f, 3), Charsets.UTF_8), getBigInt(f, 4) to Hex.encode(getBytesField(f, 6)))
  }

  /**
   * Each key entry holds an address (1) and a weight (2). Every weight must be exactly 1, so the
   * threshold counts signers.
   */
  private fun parseKeys(data: ByteArray, label: String): List<String> = decodeFields(data).filter { it.fieldNumber == 7 }.map {
    val key = parseFields(it.bytes ?: fail("T6", "$label key"), setOf(1, 2), "$label key")
    if (getBigInt(key, 2) != BigInteger.ONE) fail("T6", "$label: a key's weight is not 1")
    tronAddressString(getBytesField(key, 1), "$label key")
  }

  private fun tronAddressString(bytes: ByteArray, label: String): String {
    // Requires 21 bytes beginning 0x41 before encoding them as Base58.
    if (bytes.size != 21 || bytes[0].toInt() != 0x41) fail("T6", "$label: not a TRON address")
    return toBase58(bytes)
  }

  private fun toBase58(bytes: ByteArray): String = Base58.encode(bytes)

  /**
   * Gives null unless Base58.decode yields 21 bytes beginning 0x41.
   */
  fun decodeTronAddress(s: String): ByteArray? = Base58.decode(s)?.takeIf { it.size == 21 && it[0] == 0x41.toByte() }

  fun isTronAddress(value: Any?): Boolean = value is String && decodeTronAddress(value) != null

  /** Action line amount in 6-decimal units, exact ("1 USDT", "0.001 TRX"). */
  private fun formatAmount(amount: BigInteger, symbol: String): String = "${BigDecimal(amount).movePointLeft(6).stripTrailingZeros().toPlainString()} $symbol"

  /**
   * The zone is fixed to UTC, so the displayed expiry does not depend on the phone's time zone.
   */
  private val EXPIRY_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneOffset.UTC)

  /** Canonical re-serialization in field order: 1, 4, (8), 11, 14, 18. */
  private fun serializeTransaction(t: Transaction): ByteArray {
    // Addresses here are Base58 strings that decodeRawTransaction built from checked 21-byte
    // values; they are turned back into those bytes.
    val (type, value) = when (val call = t.call) {
      is Call.TrxTransfer -> 1 to (lengthDelimited(1, decodeTronAddress(call.vault)!!) + lengthDelimited(2, decodeTronAddress(call.to)!!) + bigVarintField(3, call.amount))
      is Call.Trc20 -> {
        // Rebuilds the call data from the selector, 12 zero bytes, the recipient without its 0x41
        // byte, and the amount padded to 64 hex digits.
        val data = Hex.decode("a9059cbb" + "0".repeat(24) + Hex.encode(decodeTronAddress(call.to)!!).substring(2) + call.amount.toString(16).padStart(64, '0'))
        31 to (lengthDelimited(1, decodeTronAddress(call.vault)!!) + lengthDelimited(2, decodeTronAddress(call.token)!!) + lengthDelimited(4, data))
      }
      is Call.PermissionUpdate -> 46 to (
        lengthDelimited(1, decodeTronAddress(call.vault)!!) +
        lengthDelimited(2, encodePermission(0, "owner", call.threshold.toLong(), ByteArray(0), call.keys)) +
        lengthDelimited(4, encodePermission(2, "vault", call.threshold.toLong(), ACTIVE_PERMISSION_MASK, call.keys))
      )
    }
    // The contract is type (1), an Any of type URL (1) and value (2) as field 2, and permission id
    // (5); a permission id of 0 is omitted.
    val contract = varintField(1, type.toLong()) + lengthDelimited(2, lengthDelimited(1, TYPE_URLS.getValue(type).toByteArray(Charsets.UTF_8)) + lengthDelimited(2, value)) + varintField(5, t.permissionId.toLong())
    // Fields go out in ascending number order, the only order that the decoder's byte comparison
    // accepts.
    var out = lengthDelimited(1, t.refBlockBytes) + lengthDelimited(4, t.refBlockHash)
    out += bigVarintField(8, t.expiration)
    out += lengthDelimited(11, contract)
    out += bigVarintField(14, t.timestamp)
    out += bigVarintField(18, t.feeLimit)
    return out
  }

  private fun encodePermission(type: Int, name: String, threshold: Long, mask: ByteArray, keys: List<String>): ByteArray {
    // Writes type, name, threshold and mask, then one key entry of weight 1 per owner. For the
    // owner permission, type 0 and the empty mask are omitted.
    var out = varintField(1, type.toLong()) + lengthDelimited(3, name.toByteArray(Charsets.UTF_8)) + varintField(4, threshold) + lengthDelimited(6, mask)
    for (key in keys) {
      val ownerKey = lengthDelimited(1, decodeTronAddress(key)!!) + varintField(2, 1)
      out += lengthDelimited(7, ownerKey)
    }
    return out
  }

  /**
   * Also the allow-list: decodeRawTransaction accepts a contract only if its type is a key here.
   */
  private val TYPE_URLS = mapOf(1 to "type.googleapis.com/protocol.TransferContract", 31 to "type.googleapis.com/protocol.TriggerSmartContract", 46 to "type.googleapis.com/protocol.AccountPermissionUpdateContract")
  private val ACTIVE_PERMISSION_MASK = permissionMask(listOf(1, 31)) // TransferContract + TriggerSmartContract

  // ----- Vault list: SHA-256 digest signed by one vault key -----

  fun listHash(l: VaultList): ByteArray {
    val domain = "example.tron-vault.list.v1".toByteArray(Charsets.UTF_8)
    // The message is the domain bytes, chainId as a 32-byte big-endian word, the 21 vault bytes,
    // version as a 32-byte word, then the payee list hash.
    val message = domain + toBytes32(l.chainId) + decodeTronAddress(l.vault)!! + toBytes32(l.version.toLong()) + encodePayees(l.payees)
    return Hash.sha256(message)
  }

  fun signTypedRequest(wallet: HDWallet, path: String, p: JSONObject): ChainSigner.MessageResult {
    val request = extractRequest(p, path)
    val key = wallet.getKey(CoinType.TRON, path)
    // The signer's TRON address, derived from the uncompressed secp256k1 public key, is what the
    // parsers look for among the owners.
    val tron = AnyAddress(key.getPublicKeySecp256k1(false), CoinType.TRON).description()
    return when (p.getString("type")) {
      "tronVaultTx" -> ChainSigner.MessageResult("hex", signDigest(key, rawDataDigest(parseTxRequest(request, tron, clock()).rawDataHex), false))
      "tronVaultConsent" -> {
        // A consent also needs the first EVM account key, whose address must be one of the draft's
        // owners.
        val ethKey = wallet.getKey(CoinType.ETHEREUM, PrivateFeedsBridge.MAIN_PATH)
        val evmAddress = AnyAddress(ethKey.getPublicKeySecp256k1(false), CoinType.ETHEREUM).description()
        val digest = consentDigest(parseConsent(request, evmAddress, tron))
        // Both keys sign the same digest. The output is the EVM signature followed by the TRON
        // one, 65 bytes each, 130 bytes in all.
        ChainSigner.MessageResult("hex", signDigest(ethKey, digest, true) + signDigest(key, digest, true))
      }
      "tronVaultList" -> ChainSigner.MessageResult("hex", signDigest(key, listHash(parseVaultList(request, tron)), true))
      else -> fail("T7", "unsupported request")
    }
  }

  // ----- Consent (EVM EIP-712, domain = name/version/chainId) -----

  fun consentDigest(c: ConsentDraft): ByteArray {
    // Domain = name/version/chainId only; no verifyingContract.
    val domainSeparator = keccak(CONSENT_DOMAIN_TYPEHASH + keccakUtf8("Example Group Vault") + keccakUtf8("1") + toBytes32(c.chainId))
    // Each 20-byte owner address is left-padded with 12 zero bytes, as in an address[] encoding,
    // and keccak is taken over the concatenation.
    val ownersHash = keccak(c.owners.fold(ByteArray(0)) { acc, owner -> acc + ByteArray(12) + Hex.decode(owner.substring(2)) })
    val tronWord = decodeTronAddress(c.tron)!! + ByteArray(11) // 21 bytes left-aligned in a bytes32
    val structHash = keccak(
      CONSENT_TYPEHASH + keccakUtf8(c.group) + keccakUtf8(c.createId) + ownersHash +
        toBytes32(c.threshold.toLong()) + encodePayees(c.genesis) + tronWord,
    )
    // EIP-712 digest: keccak over 0x19 0x01, the domain separator and the struct hash.
    return keccak(byteArrayOf(0x19, 0x01) + domainSeparator + structHash)
  }

  private val CONSENT_DOMAIN_TYPEHASH = keccakUtf8("EIP712Domain(string name,string version,uint256 chainId)")
  /**
   * The field order in this type string matches the order in which structHash concatenates its
   * values.
   */
  private val CONSENT_TYPEHASH = keccakUtf8("TronVaultConsent(string group,string createId,address[] owners,uint256 threshold,bytes32 genesis,bytes21 tron)")

  private fun encodePayees(payees: List<Payee>): ByteArray {
    // Each TRON account becomes a 0x address by dropping its 0x41 byte, so GroupVaultCodec hashes
    // the list in its own payee form.
    val evm = payees.map { GroupVaultCodec.Payee("0x" + Hex.encode(decodeTronAddress(it.account)!!).substring(2), it.label) }
    return GroupVaultCodec.payeeListHash(evm)
  }

  // ----- Strict parsing -----

  fun parseConsent(json: String, evmAddress: String?, tron: String?): ConsentDraft {
    val fields = requireFields(json, listOf("chainId", "group", "createId", "owners", "threshold", "genesis", "tron"))
    val chainId = parseChainId(fields["chainId"])
    val group = (fields["group"] as? String)?.takeIf { HASH_PATTERN.matches(it) } ?: fail("T7", "group")
    val createId = (fields["createId"] as? String)?.takeIf { ID_PATTERN.matches(it) } ?: fail("T7", "createId")
    // Exactly 3 to 5 lower-case 0x addresses.
    val owners = (fields["owners"] as? List<*>)?.takeIf { it.size in 3..5 && it.all { v -> v is String && ADDRESS_PATTERN.matches(v) } }?.map { it as String } ?: fail("T7", "owners are 3–5 addresses")
    // Each address must be strictly greater than the one before, which gives sorted order with no
    // repeats.
    if (owners.zipWithNext().any { (a, b) -> a >= b }) fail("T7", "owners sorted, each once")
    // The threshold runs from 2 to owners − 1: with 3 owners only 2, with 5 owners 2 to 4.
    val threshold = readRange(fields["threshold"], 2, owners.size - 1L, "T7", "threshold")
    // Lower-cased because owners must match ADDRESS_PATTERN, which admits only lower-case hex.
    val signer = evmAddress?.lowercase(Locale.ROOT)
    if (signer == null || signer !in owners) fail("T1", "the signer is not an owner of this draft")
    // The draft's tron must equal this phone's TRON address exactly.
    if (tron == null || fields["tron"] != tron) fail("T1", "the TRON address is not this phone's")
    // Passing null means genesis payees are checked only for repeats and the USDT contract.
    return ConsentDraft(chainId, group, createId, owners, threshold, parsePayees(fields["genesis"], chainId, null, code = "T7"), tron)
  }

  fun parseVaultList(json: String, tron: String?): VaultList {
    val fields = requireFields(json, listOf("chainId", "vault", "tronOwners", "threshold", "version", "payees"))
    val chainId = parseChainId(fields["chainId"])
    val vault = parseTronAddress(fields["vault"], "T1", "vault")
    val (owners, _) = parseOwnersAndThreshold(fields["tronOwners"], fields["threshold"], "T1")
    if (tron == null || tron !in owners) fail("T1", "the signer is not one of the vault keys")
    // version runs from 1 to 1,000,000 inclusive.
    val version = readRange(fields["version"], 1, 1_000_000, "T7", "version")
    return VaultList(chainId, vault, version, parsePayees(fields["payees"], chainId, vault, code = "T7"))
  }

  private fun requireFields(raw: String, keys: List<String>): Map<String, Any?> {
    val parsed = try {
      // Strict parsing by GroupVaultCodec; numbers are expected back as BigInteger, as the casts
      // in the helpers below require.
      GroupVaultCodec.parseJson(raw)
    } catch (error: InvalidRequestException) {
      fail("T7", "not strict JSON")
    }
    val map = parsed as? Map<String, Any?> ?: fail("T7", "not an object")
    // Same size and every expected key present, so any extra or missing key fails.
    if (map.size != keys.size || keys.any { !map.containsKey(it) }) fail("T7", "the request has exactly ${keys.joinToString(", ")}")
    return map
  }

  private fun parseTronAddress(raw: Any?, code: String, label: String): String {
    val value = raw as? String
    if (value == null || decodeTronAddress(value) == null) fail(code, "$label is not a TRON address")
    return value
  }

  private fun parseChainId(raw: Any?): Long {
    // Only a BigInteger under 63 bits is taken, so toLong is exact; anything else fails with T1.
    val value = (raw as? BigInteger)?.let { if (it.bitLength() < 63) it.toLong() else null } ?: fail("T1", "chainId")
    if (value !in chainsFor()) fail("T1", "chain $value isn't signed for in this build")
    return value
  }

  private fun parseOwnersAndThreshold(ownersRaw: Any?, thresholdRaw: Any?, code: String): Pair<List<String>, Int> {
    val owners = (ownersRaw as? List<*>)?.takeIf { it.size in 3..5 && it.all { v -> isTronAddress(v) } }?.map { it as String } ?: fail(code, "owners are 3–5 TRON addresses")
    if (owners.toSet().size != owners.size) fail(code, "an owner twice")
    return owners to readRange(thresholdRaw, 2, owners.size - 1L, code, "threshold")
  }

  private fun parsePayees(raw: Any?, chainId: Long, selfIgnored: String?, code: String): List<Payee> {
    val list = raw as? List<*> ?: fail(code, "a payee list")
    // Up to 20 entries; an empty list is allowed.
    if (list.size > 20) fail(code, "a payee list has 0–20 entries")
    val seen = HashSet<String>()
    return list.map {
      val entry = it as? Map<*, *> ?: fail(code, "a payee is {account, label}")
      val account = entry["account"]
      // Each entry has exactly account and label, and the label goes through
      // GroupVaultCodec.isValidLabel with bounds 1 and 40.
      if (entry.size != 2 || !isTronAddress(account) || !GroupVaultCodec.isValidLabel(entry["label"], 1, 40)) fail(code, "a payee is {account, label}")
      account as String
      // Refuses a repeated account, the excluded address when one is given, and the chain's USDT
      // contract.
      if (!seen.add(account) || account == selfIgnored || account == USDT_CONTRACTS[chainId]) fail(code, "a payee address is repeated or not allowed")
      Payee(account, entry["label"] as String)
    }
  }

  private fun readRange(raw: Any?, min: Long, max: Long, code: String, label: String): Int {
    // The range is inclusive, and toInt is exact because every caller's bounds fit in an Int.
    val number = raw as? BigInteger ?: fail(code, "$label must be a whole number")
    if (number < BigInteger.valueOf(min) || number > BigInteger.valueOf(max)) fail(code, "$label out of range")
    return number.toInt()
  }

  // ----- Signing primitives -----

  private fun signDigest(key: PrivateKey, digest: ByteArray, evmRecovery: Boolean): String {
    // A wallet core secp256k1 signature is 65 bytes, the last being the recovery id.
    val sig = key.sign(digest, Curve.SECP256K1)
    if (sig == null || sig.size != 65) error("tron vault: signing failed")
    // The recovery byte is raised by 27, so 0 becomes 27 and 1 becomes 28; transaction signatures
    // pass false and keep it unchanged.
    if (evmRecovery) sig[64] = (sig[64] + 27).toByte()
    return Hex.encode(sig)
  }

  private fun keccak(data: ByteArray): ByteArray = Hash.keccak256(data)

  private fun keccakUtf8(value: String): ByteArray = keccak(value.toByteArray(Charsets.UTF_8))

  private fun toBytes32(value: Long): ByteArray {
    // Minimal big-endian bytes with leading zeros stripped, left-padded to 32. 0 becomes 32 zero
    // bytes, and 256 becomes 30 zeros then 0x01 0x00.
    val bytes = BigInteger.valueOf(value).toByteArray().dropWhile { it == 0.toByte() }.toByteArray()
    return ByteArray(32 - bytes.size) + bytes
  }

  private fun formatMessage(key: String, vararg args: String): String = Localizer.format(key, *args)

  /**
   * The first two lines shared by the list and transaction screens: vault address and network.
   */
  private fun headerLines(chainId: Long, vault: String): List<String> = listOf("${Localizer.text("vaultLabel")}: $vault", "${Localizer.text("networkLabel")}: ${NETWORK_NAMES[chainId] ?: "chain $chainId"}")

  private fun payeeLabel(payee: Payee): String = "${Localizer.text("vaultPayeeLabel")} ${payee.account}: ${payee.label}"

  /**
   * Every refusal goes through here, so all gate failures share one exception type and the "tron
   * vault Tn:" prefix.
   */
  private fun fail(code: String, detail: String): Nothing = throw InvalidRequestException("tron vault $code: $detail")
}
