/*
 * A TRON swap-and-pay request (`swapPay`): TRX swapped on a Uniswap-V2-style router for exactly the
 * amount to pay, delivered to the signing account, then paid in that token to the payee. parse reads
 * and checks the fields; triggerData is the router call swapETHForExactTokens(amountOut, path, to,
 * deadline) with the signing account as `to`.
 */
package app.signing

import java.math.BigInteger
import org.json.JSONObject
import wallet.core.jni.Hash

object SwapPayParser {
    private val fields = setOf("contract", "value", "path", "deadline", "feeLimit", "payTo", "payAmount", "payFeeLimit")

    /**
     * [fee] and [fee2] are the fee limits of the swap and the payment, in sun; [value] is the most
     * TRX the swap spends; [payToken] is the path's last token.
     */
    class SwapPay(
        val contract: String,
        val value: BigInteger,
        val path: List<String>,
        val deadline: BigInteger,
        val fee: Long,
        val fee2: Long,
        val payToken: String,
        val payTo: String,
        val payAmount: BigInteger,
    )

    fun parse(params: JSONObject): SwapPay {
        val swap = params.optJSONObject("swapPay") ?: throw InvalidRequestException("swapPay must be an object")
        for (key in swap.keys()) if (key !in fields) throw InvalidRequestException("swapPay: unsupported field '$key'")
        fun decimal(key: String, max: BigInteger = BigInt.max) =
            ObjectGuard.parseDecimal(swap.opt(key) as? String ?: throw InvalidRequestException("swapPay: $key must be a decimal string"), max, "swapPay $key")
        fun address(value: Any?, label: String): String =
            (value as? String)?.takeIf { TronVault.isTronAddress(it) } ?: throw InvalidRequestException("swapPay: $label is not a TRON address")
        val pathJson = swap.optJSONArray("path") ?: throw InvalidRequestException("swapPay: path must be a list")
        val path = (0 until pathJson.length()).map { address(pathJson.opt(it), "path") }
        if (path.size < 2) throw InvalidRequestException("swapPay: a path of at least two tokens")
        val longMax = BigInteger.valueOf(Long.MAX_VALUE)
        return SwapPay(
            address(swap.opt("contract"), "contract"), decimal("value", longMax), path, decimal("deadline"),
            decimal("feeLimit", longMax).toLong(), decimal("payFeeLimit", longMax).toLong(),
            path.last(), address(swap.opt("payTo"), "payTo"), decimal("payAmount"),
        )
    }

    fun triggerData(swap: SwapPay, account: String): ByteArray {
        fun word(n: BigInteger) = Hex.decode(n.toString(16).padStart(64, '0'))
        fun addressWord(tron: String) = ByteArray(12) + TronVault.decodeTronAddress(tron)!!.copyOfRange(1, 21)
        val selector = Hash.keccak256("swapETHForExactTokens(uint256,address[],address,uint256)".toByteArray()).copyOfRange(0, 4)
        return selector + word(swap.payAmount) + word(BigInteger.valueOf(128)) +
            (TronVault.decodeTronAddress(account)?.let { addressWord(account) } ?: throw InvalidRequestException("swapPay: not a TRON account")) +
            word(swap.deadline) + word(BigInteger.valueOf(swap.path.size.toLong())) +
            swap.path.fold(ByteArray(0)) { acc, token -> acc + addressWord(token) }
    }
}
