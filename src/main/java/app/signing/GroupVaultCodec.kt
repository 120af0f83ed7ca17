/*
 * The group vault's side of signing: a strict JSON reader (whole numbers only, read as BigInteger,
 * no repeated keys), the payee-list hash and label rule the vaults share, and the vault requests an
 * EVM owner signs. A vault request is EIP-712 typed data under the group vault's domain (or a Safe
 * transaction), carried in `typedData`; the main account describes and signs it. The same typed
 * data offered as a plain typed-data message is recognised by isVaultOrSafeType and refused there.
 */
package app.signing

import java.math.BigInteger
import org.json.JSONObject
import wallet.core.jni.EthereumAbi
import wallet.core.jni.Hash

object GroupVaultCodec {
    /** The EIP-712 domain name of the group vault. */
    private const val VAULT_DOMAIN = "Example Group Vault"
    private val safeTypes = setOf("SafeTx", "SafeMessage")
    private val vaultTxTypes = setOf(
        "vaultQueueTx", "vaultConsent", "vaultRulesTx", "vaultAllowanceTx",
        "vaultCancelTx", "vaultAllowanceClaim", "vaultSafeTx",
    )

    /** A payee: an 0x account and its label. */
    class Payee(val account: String, val label: String)

    fun getVaultTxTypes(): Set<String> = vaultTxTypes

    /** Whether typed data with this primary type and domain belongs to a Safe or the group vault. */
    fun isVaultOrSafeType(primaryType: String, domainName: String?, verifyingContract: String?): Boolean =
        primaryType in safeTypes || domainName == VAULT_DOMAIN

    /** The EIP-712 hash of a payee list: keccak over each payee's struct hash, in order. */
    fun payeeListHash(payees: List<Payee>): ByteArray = Hash.keccak256(payees.fold(ByteArray(0)) { acc, payee ->
        acc + Hash.keccak256(
            payeeTypehash + ByteArray(12) + Hex.decode(payee.account) + Hash.keccak256(payee.label.toByteArray(Charsets.UTF_8)),
        )
    })

    private val payeeTypehash = Hash.keccak256("Payee(address account,string label)".toByteArray(Charsets.UTF_8))

    /** A label of [min] to [max] characters, with no control or format characters and no outer spaces. */
    fun isValidLabel(value: Any?, min: Int, max: Int): Boolean =
        value is String && value.codePointCount(0, value.length) in min..max && value == value.trim() &&
            value.codePoints().noneMatch { Character.isISOControl(it) || Character.getType(it) == Character.FORMAT.toInt() }

    /** The statement for a vault request; only the main account signs one. */
    fun describeRequest(params: JSONObject, path: String, account: String?): String {
        if (path != PrivateFeedsBridge.MAIN_PATH) throw InvalidRequestException("vault: only the main account signs for a group vault")
        val typed = vaultTypedData(params)
        val domain = typed.getJSONObject("domain")
        return listOf(
            Localizer.text("reasonVault"),
            Strings.typedDataSummary(typed.getString("primaryType"), domain.optString("name"), domain.optString("verifyingContract")),
            Localizer.text("vaultTxHint"),
        ).joinToString("\n")
    }

    /** The EIP-712 digest [signer] signs for a vault request. */
    fun hashRequest(params: JSONObject, signer: String): ByteArray = EthereumAbi.encodeTyped(vaultTypedData(params).toString())

    private fun vaultTypedData(params: JSONObject): JSONObject {
        for (key in params.keys()) if (key != "type" && key != "typedData") throw InvalidRequestException("vault: unsupported field '$key'")
        val raw = params.opt("typedData") as? String ?: throw InvalidRequestException("vault: typedData must be a JSON string")
        parseJson(raw, requireDomain = true)
        val typed = JSONObject(raw)
        val domain = typed.getJSONObject("domain")
        if (!isVaultOrSafeType(typed.getString("primaryType"), domain.opt("name") as? String, domain.opt("verifyingContract") as? String))
            throw InvalidRequestException("vault: not a group vault or Safe request")
        return typed
    }

    /**
     * Strict JSON: objects (as maps, keys once each), arrays, strings, true, false, null and whole
     * numbers (as BigInteger). With [requireDomain] the value must be EIP-712 typed data: types,
     * primaryType, domain and message.
     */
    fun parseJson(raw: String, requireDomain: Boolean = false): Any? {
        val reader = Reader(raw)
        reader.space()
        val value = reader.value(0)
        reader.space()
        if (reader.pos != raw.length) bad("trailing text")
        if (requireDomain) {
            val map = value as? Map<*, *> ?: bad("typed data is not an object")
            if (map["types"] !is Map<*, *> || map["primaryType"] !is String || map["domain"] !is Map<*, *> || map["message"] !is Map<*, *>)
                bad("typed data needs types, primaryType, domain and message")
        }
        return value
    }

    private fun bad(why: String): Nothing = throw InvalidRequestException("json: $why")

    private class Reader(val s: String) {
        var pos = 0

        fun space() {
            while (pos < s.length && s[pos] in " \t\r\n") pos++
        }

        fun value(depth: Int): Any? {
            if (depth > 64) bad("nested too deep")
            if (pos >= s.length) bad("unexpected end")
            return when (val c = s[pos]) {
                '{' -> obj(depth)
                '[' -> array(depth)
                '"' -> string()
                't' -> word("true", true)
                'f' -> word("false", false)
                'n' -> word("null", null)
                else -> if (c == '-' || c in '0'..'9') number() else bad("unexpected '$c'")
            }
        }

        private fun word(w: String, v: Any?): Any? {
            if (!s.startsWith(w, pos)) bad("unexpected text")
            pos += w.length
            return v
        }

        private fun obj(depth: Int): Map<String, Any?> {
            val out = LinkedHashMap<String, Any?>()
            pos++
            space()
            if (pos < s.length && s[pos] == '}') return out.also { pos++ }
            while (true) {
                space()
                if (pos >= s.length || s[pos] != '"') bad("a key must be a string")
                val key = string()
                space()
                expect(':')
                space()
                if (out.containsKey(key)) bad("key '$key' twice")
                out[key] = value(depth + 1)
                space()
                if (pos < s.length && s[pos] == ',') { pos++; continue }
                expect('}')
                return out
            }
        }

        private fun array(depth: Int): List<Any?> {
            val out = ArrayList<Any?>()
            pos++
            space()
            if (pos < s.length && s[pos] == ']') return out.also { pos++ }
            while (true) {
                space()
                out.add(value(depth + 1))
                space()
                if (pos < s.length && s[pos] == ',') { pos++; continue }
                expect(']')
                return out
            }
        }

        private fun expect(c: Char) {
            if (pos >= s.length || s[pos] != c) bad("expected '$c'")
            pos++
        }

        private fun number(): BigInteger {
            val match = Regex("-?(0|[1-9][0-9]*)").matchAt(s, pos) ?: bad("not a number")
            pos += match.value.length
            if (pos < s.length && s[pos] in ".eE") bad("only whole numbers")
            return BigInteger(match.value)
        }

        private fun string(): String {
            pos++
            val out = StringBuilder()
            while (true) {
                if (pos >= s.length) bad("unterminated string")
                val c = s[pos++]
                when {
                    c == '"' -> return out.toString()
                    c < ' ' -> bad("control character in a string")
                    c != '\\' -> out.append(c)
                    pos >= s.length -> bad("unterminated string")
                    else -> when (val e = s[pos++]) {
                        '"', '\\', '/' -> out.append(e)
                        'b' -> out.append('\b')
                        'f' -> out.append('\u000c')
                        'n' -> out.append('\n')
                        'r' -> out.append('\r')
                        't' -> out.append('\t')
                        'u' -> {
                            val hex = if (pos + 4 <= s.length) s.substring(pos, pos + 4) else bad("bad escape")
                            if (!hex.all { it in '0'..'9' || it in 'a'..'f' || it in 'A'..'F' }) bad("bad escape")
                            out.append(hex.toInt(16).toChar())
                            pos += 4
                        }
                        else -> bad("bad escape")
                    }
                }
            }
        }
    }
}
