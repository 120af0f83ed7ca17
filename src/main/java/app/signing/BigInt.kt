/*
 * Whole numbers given as decimal text in a request: no sign, no leading zero, within a maximum.
 * BigInt reads amounts and counters for the transaction builders; ObjectGuard adds the checks on
 * the shape of each chain's transaction request, with the field sets ChainConfig lists.
 */
package app.signing

import java.math.BigInteger
import org.json.JSONObject

object BigInt {
    /** The largest quantity a transaction carries: 2^256 - 1. */
    val max: BigInteger = BigInteger.ONE.shiftLeft(256).subtract(BigInteger.ONE)

    fun parse(text: String, max: BigInteger = BigInt.max, label: String = "amount"): BigInteger =
        ObjectGuard.parseDecimal(text, max, label)

    /** A quantity that fits a protobuf int64 field. */
    fun uint(text: String): Long = parse(text, BigInteger.valueOf(Long.MAX_VALUE), "quantity").toLong()
}

object ObjectGuard {
    val uint256Max: BigInteger = BigInt.max

    fun uint64Max(): BigInteger = BigInteger.ONE.shiftLeft(64).subtract(BigInteger.ONE)

    /** A canonical decimal in 0..[max]; anything else is refused under [label]. */
    fun parseDecimal(raw: String, max: BigInteger = uint256Max, label: String): BigInteger {
        if (!ChainConfig.getUintPattern().matches(raw) || raw.length > 78) throw InvalidRequestException("$label: not a decimal number")
        val value = BigInteger(raw)
        if (value > max) throw InvalidRequestException("$label: out of range")
        return value
    }

    /**
     * An EVM transaction request: only the fields ChainConfig lists at each level, one transaction
     * (at most one of its modes), decimal quantities and 0x addresses; the paid-message objects are
     * checked by PaidOffers.
     */
    fun check(json: JSONObject) {
        fields(json, ChainConfig.getEvmTxFields(), "transaction")
        if (listOf("paidLock", "paidReclaim", "token", "approve", "call").count(json::has) > 1)
            throw InvalidRequestException("transaction: more than one of paidLock, paidReclaim, token, approve, call")
        for (key in listOf("chainId", "nonce", "gasLimit", "maxFeePerGas", "maxPriorityFeePerGas", "gasPrice", "value"))
            if (json.has(key)) parseDecimal(json.get(key) as? String ?: "", label = key)
        if (json.has("to")) address(json.get("to"), "to")
        json.optJSONObject("token")?.let {
            fields(it, ChainConfig.getTokenTransferFields(), "token")
            address(it.opt("contract"), "token contract")
            address(it.opt("to"), "token recipient")
            parseDecimal(it.opt("amount") as? String ?: "", label = "token amount")
        }
        json.optJSONObject("approve")?.let {
            fields(it, ChainConfig.getApprovalFields(), "approve")
            address(it.opt("contract"), "approve contract")
            address(it.opt("spender"), "spender")
            parseDecimal(it.opt("amount") as? String ?: "", label = "approve amount")
        }
        json.optJSONObject("call")?.let {
            fields(it, ChainConfig.getEvmCallFields(), "call")
            address(it.opt("to"), "call target")
            parseDecimal(it.opt("value") as? String ?: "", label = "call value")
            if (!ChainConfig.getHexBytesPattern().matches(it.opt("data") as? String ?: "")) throw InvalidRequestException("call data: not hex")
        }
    }

    /** A transaction request of [chain]: only the fields ChainConfig lists at each level; an EVM one as [check]. */
    fun check(chain: String, json: JSONObject) {
        fun each(list: String, allowed: Set<*>) = json.optJSONArray(list)?.let { for (i in 0 until it.length()) fields(it.optJSONObject(i), allowed, list) }
        when (chain) {
            "evm" -> check(json)
            "tron" -> {
                fields(json, ChainConfig.getTronTxFields(), "transaction")
                fields(json.optJSONObject("refBlock"), ChainConfig.getTronBlockFields(), "refBlock")
                fields(json.optJSONObject("trx"), ChainConfig.getTransferFields(), "trx")
                fields(json.optJSONObject("trc20"), ChainConfig.getTokenSendFields(), "trc20")
            }
            "bitcoin" -> {
                fields(json, ChainConfig.getBitcoinTxFields(), "transaction")
                each("inputs", ChainConfig.getUtxoFields())
                each("outputs", ChainConfig.getAddressAmountFields())
                fields(json.optJSONObject("change"), ChainConfig.getSigningInputFields(), "change")
            }
            "solana" -> {
                fields(json, ChainConfig.getSolanaTxFields(), "transaction")
                fields(json.optJSONObject("token"), ChainConfig.getSplTransferFields(), "token")
            }
        }
    }

    private fun fields(json: JSONObject?, allowed: Set<*>, what: String) {
        for (key in json?.keys() ?: return) if (key !in allowed) throw InvalidRequestException("$what: unsupported field '$key'")
    }

    private fun address(value: Any?, label: String) {
        if (!ChainConfig.getEvmAddressPattern().matches(value as? String ?: "")) throw InvalidRequestException("$label: not an address")
    }
}
