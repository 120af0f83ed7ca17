/*
 * A signing request as the prompt shows it before the wallet is unlocked: the statement of what is
 * signed and, for an EVM transaction, the nonce it uses. create reads the request the way the
 * signer will: a message or typed request through ChainSigner.describeRequest, a transaction through
 * the engine for its kind (paid-message escrow, x402 payment, swap, agent pocket), which refuses
 * what it won't sign, or else as a transfer, an approval revoke or a contract call.
 */
package app.signing

import java.math.BigInteger
import org.json.JSONObject
import wallet.core.jni.SolanaAddress

/**
 * The nonce in Meta is what NonceStore.record stores under "chainId/address". It is kept only when
 * it is higher than the nonce already recorded there. Only EVM transactions carry a Meta; every
 * other request has null.
 */
class SignRequest(val statement: String, val meta: Meta?) {
    /** What a transaction fixes besides its statement: the EVM nonce. */
    class Meta(val nonce: Nonce)

    /** An EVM nonce: the chain, the sending account (null when unknown) and the nonce. */
    data class Nonce(val chainId: String, val address: String?, val value: BigInteger)

    companion object {
        /**
         * [signers] are the account's known addresses at [path]; [defaultAddress] is the wallet's
         * main EVM address.
         */
        fun create(chain: String, params: JSONObject, signers: Collection<String>, path: String, defaultAddress: String? = null): SignRequest {
            // Only the first known signer is passed on, so the collection's order decides the
            // account; an empty collection gives null.
            val account = signers.firstOrNull()
            // A "type" field marks a message or typed request. It skips ObjectGuard and all
            // transaction parsing, and it carries no Meta, so no nonce is recorded for it.
            if (params.has("type")) return SignRequest(ChainSigner.describeRequest(chain, params, path, account, defaultAddress), null)
            // Every transaction, on every chain, passes ObjectGuard.check before any of its fields
            // is read into a summary.
            ObjectGuard.check(chain, params)
            val summary = when (chain) {
                "evm" -> {
                    // An agent pocket call ends here with the statement from Strings.summarize
                    // instead of describe. It still carries the EVM nonce.
                    AgentSummary.parseCall(params, path, account, defaultAddress)?.let { return SignRequest(Strings.summarize(it), nonceOf(params, account)) }
                    evm(params, account)
                }
                "tron" -> tron(params, defaultAddress)
                "solana" -> solana(params, path, account)
                "bitcoin" -> bitcoin(params)
                else -> throw InvalidRequestException("unsupported chain: $chain")
            }
            // The unsupported-chain case has already thrown, so this builds a Meta only for "evm";
            // tron, solana and bitcoin get null.
            return SignRequest(describe(summary), if (chain == "evm") nonceOf(params, account) else null)
        }

        /**
         * A missing chainId or nonce makes getString throw. The nonce is parsed with BigInt.max as
         * its bound, and chainId stays the raw string used in the store's key.
         */
        private fun nonceOf(params: JSONObject, account: String?) =
            Meta(Nonce(params.getString("chainId"), account, BigInt.parse(params.getString("nonce"), BigInt.max, "evm nonce")))

        /**
         * Keys take the forms "evm:<chainId>:<lowercased contract>", "tron:<contract>" and
         * "solana:<mint>". A miss returns null, and callers then fall back to an AmountFormatter
         * built from the contract or mint.
         */
        private fun token(key: String): AmountFormatter? = ChainConfig.getTokenRegistry()[key] as AmountFormatter?

        private fun evm(params: JSONObject, account: String?): SignSummary {
            val chainId = params.getString("chainId")
            // An unknown chain's native asset is shown with an empty symbol and 18 decimals.
            val native = ChainConfig.getNativeAssets()[chainId] as AmountFormatter? ?: AmountFormatter("", 18)
            val gasLimit = BigInt.parse(params.getString("gasLimit"), label = "gasLimit")
            // Without gasPrice, maxFeePerGas is read and the fee is labelled a maximum. For
            // example, gasLimit 21000 × 30000000000 per gas gives 630000000000000 base units,
            // which is then formatted.
            val feeIsMax = !params.has("gasPrice")
            val perGas = BigInt.parse(params.getString(if (feeIsMax) "maxFeePerGas" else "gasPrice"), label = "gas price")
            // Paid escrow lock and reclaim are checked before token, approve and call, so
            // PaidOffers builds the whole summary from the same gas figures.
            if (params.has("paidLock")) return PaidOffers.buildLockTx(params, account, chainId, gasLimit, perGas, native)
            if (params.has("paidReclaim")) return PaidOffers.buildReclaimTx(params, chainId, gasLimit, perGas, native)
            val fee = native.format(gasLimit * perGas)
            // The first of token, approve and call that is present wins; with none of them, the
            // request is a plain native transfer.
            params.optJSONObject("token")?.let {
                val contract = it.getString("contract")
                // An unregistered token uses its contract address as the symbol and 0 decimals, so
                // the amount appears in raw units.
                val asset = token("evm:$chainId:${contract.lowercase()}") ?: AmountFormatter(contract, 0)
                return SignSummary(listOf(it.getString("to")), asset.format(BigInt.parse(it.getString("amount"))), fee, feeIsMax, action = "transfer", asset = asset.symbol)
            }
            params.optJSONObject("approve")?.let {
                // An approval carries no amount, and describe shows it under the revoke heading
                // with the contract as asset.
                return SignSummary(listOf(it.getString("spender")), null, fee, feeIsMax, action = "approve", asset = it.getString("contract"))
            }
            params.optJSONObject("call")?.let {
                // The function name is looked up by the first 8 hex digits of data, lowercased and
                // without 0x. An unknown selector gives null, and describe then drops the function
                // line.
                return SignSummary(listOf(it.getString("to")), native.format(BigInt.parse(it.getString("value"))), fee, feeIsMax, action = "call",
                    asset = ChainConfig.getKnownSelectors()[it.getString("data").removePrefix("0x").take(8).lowercase()] as String?)
            }
            return SignSummary(listOf(params.getString("to")), native.format(BigInt.parse(params.getString("value"))), fee, feeIsMax, action = "transfer", asset = native.symbol)
        }

        /** [buyer]: the wallet's main EVM address, which a paid lock's offer names as its buyer. */
        private fun tron(params: JSONObject, buyer: String?): SignSummary {
            val trx = ChainConfig.getTrxAsset()
            if (params.has("paidLock")) return PaidOffers.buildTrxLock(params, buyer, trx)
            if (params.has("paidReclaim")) return PaidOffers.buildTrxReclaim(params, trx)
            if (params.has("swapPay")) {
                val swap = SwapPayParser.parse(params)
                val paid = token("tron:${swap.payToken}") ?: AmountFormatter(swap.payToken, 0)
                // The swap fee shown is fee + fee2 and is flagged as a maximum. The sold TRX value
                // is not exact, so it reads "up to", while the paid token amount is exact.
                return SignSummary(listOf(swap.payTo), paid.format(swap.payAmount), trx.format(BigInteger.valueOf(swap.fee) + BigInteger.valueOf(swap.fee2)), true,
                    action = "swap", asset = paid.symbol, swap = SwapSummary(trx.format(swap.value), false, paid.format(swap.payAmount), true, swap.payTo))
            }
            // A missing feeLimit defaults to "0", and zero yields a null fee, so no fee line is
            // shown.
            val feeLimit = BigInt.parse(params.optString("feeLimit", "0"), label = "feeLimit")
            val fee = if (feeLimit.signum() == 0) null else trx.format(feeLimit)
            params.optJSONObject("trx")?.let {
                return SignSummary(listOf(it.getString("to")), trx.format(BigInt.parse(it.getString("amount"))), fee, true, action = "transfer", asset = trx.symbol)
            }
            // With no "trx" object, a "trc20" object is required; getJSONObject throws if it is
            // absent too.
            val trc20 = params.getJSONObject("trc20")
            val asset = token("tron:${trc20.getString("contract")}") ?: AmountFormatter(trc20.getString("contract"), 0)
            return SignSummary(listOf(trc20.getString("to")), asset.format(BigInt.parse(trc20.getString("amount"))), fee, true, action = "transfer", asset = asset.symbol)
        }

        private fun solana(params: JSONObject, path: String, account: String?): SignSummary {
            // The order is x402Pay, then swapPay, then swap. Only a plain swap is summarized with
            // allowInWallet.
            params.optJSONObject("x402Pay")?.let { return X402PaymentVerifier.validatePayment(it, account, path) }
            params.optJSONObject("swapPay")?.let { return SolanaSwap.summarize(it, account) }
            params.optJSONObject("swap")?.let { return SolanaSwap.summarize(it, account, allowInWallet = true) }
            val sol = ChainConfig.getSolAsset()
            // The fee is fixed at 5000 lamports and is not read from params.
            val fee = sol.format(BigInteger.valueOf(5000))
            // Without a token object, the request is a native SOL transfer of "lamports".
            val token = params.optJSONObject("token")
                ?: return SignSummary(listOf(params.getString("to")), sol.format(BigInt.parse(params.getString("lamports"))), fee, action = "transfer", asset = sol.symbol)
            val asset = token("solana:${token.getString("mint")}") ?: AmountFormatter(token.getString("mint"), token.getInt("decimals"))
            // The paid token account must equal, as an exact string, the recipient's default token
            // address for this mint.
            if (token.getString("recipientTokenAccount") != SolanaAddress(token.getString("recipient")).defaultTokenAddress(token.getString("mint")))
                throw InvalidRequestException("solana: the token account paid isn't the recipient's")
            // A deposit is shown only when a recipient account is to be created, at the configured
            // rent.
            val deposit = if (token.getBoolean("createRecipientAccount")) sol.format(ChainConfig.getSolTokenAccountRent()) else null
            return SignSummary(listOf(token.getString("recipient")), asset.format(BigInt.parse(token.getString("amount"))), fee, deposit = deposit, action = "transfer", asset = asset.symbol)
        }

        private fun bitcoin(params: JSONObject): SignSummary {
            val btc = ChainConfig.getBtcAsset()
            // Each entry's "amount" is added up; an empty array sums to zero.
            fun sum(list: org.json.JSONArray) = (0 until list.length()).fold(BigInteger.ZERO) { acc, i -> acc + BigInt.parse(list.getJSONObject(i).getString("amount")) }
            val outputs = params.getJSONArray("outputs")
            val change = params.optJSONObject("change")?.let { BigInt.parse(it.getString("amount")) } ?: BigInteger.ZERO
            val sent = sum(outputs)
            // The fee is whatever the inputs leave after outputs and change. For example, inputs
            // 100000 − outputs 60000 − change 39000 = 1000.
            return SignSummary(
                (0 until outputs.length()).map { outputs.getJSONObject(it).getString("address") }, btc.format(sent),
                btc.format(sum(params.getJSONArray("inputs")) - sent - change), action = "transfer", asset = btc.symbol,
            )
        }

        /** The statement of a transaction summary, one fact a line. */
        private fun describe(s: SignSummary): String {
            fun text(key: String) = Localizer.text(key)
            val lines = ArrayList<String>()
            // Null values are skipped, so optional facts disappear instead of printing an empty
            // label.
            fun line(key: String, value: String?) { if (value != null) lines.add("${text(key)}: $value") }
            val to = s.recipients.joinToString(", ")
            when (s.action) {
                "paidLock" -> {
                    lines.add(text("paidLockHead")); line("payoutLabel", to); line("amountLabel", s.amount)
                    line("escrowLabel", s.paid?.escrow); line("networkLabel", s.paid?.network); lines.add(text("paidLockRule"))
                    line("paidReclaimLabel", s.paid?.let { Localizer.utcTime(it.reclaimAfter) }); lines.add(text("paidTwoTx"))
                }
                "paidReclaim" -> {
                    lines.add(text("paidReclaimHead")); line("escrowLabel", s.paid?.escrow); line("lockLabel", s.paid?.lockId)
                    line("networkLabel", s.paid?.network); lines.add(text("paidReclaimRule"))
                }
                "x402Pay" -> {
                    // The x402Pay action requires xPayment to be set; the !! throws otherwise. A
                    // null amount prints as empty.
                    val x = s.xPayment!!
                    lines.add(Localizer.format("x402Amount", s.amount ?: "", x.network)); line("signToLabel", to)
                    lines.add(Localizer.format("x402Sponsor", x.sponsor)); line("memoLabel", x.memo); lines.add(text("x402Once"))
                }
                "swap" -> {
                    // The swap action requires a SwapSummary; it throws without one.
                    val swap = s.swap!!
                    lines.add(text("swapLabel"))
                    // A bound gets a prefix, for example "up to 10 TRX" when sellExact is false;
                    // an exact value gets none.
                    line("sellLabel", (if (swap.sellExact) "" else text("upToLabel") + " ") + swap.sell)
                    line("buyLabel", (if (swap.buyExact) "" else text("atLeastLabel") + " ") + swap.buy)
                    // A null receiver means the user's own account, and the deposit is then
                    // labelled as payable only if the account is new.
                    line("signToLabel", swap.receiver ?: text("yourAccountLabel"))
                    line(if (swap.receiver == null) "depositIfNewLabel" else "depositLabel", s.deposit)
                }
                "approve" -> { lines.add(text("revokeLabel")); line("spenderLabel", to); line("contractLabel", s.asset) }
                "call" -> { lines.add(text("reasonSign")); line("contractLabel", to); line("valueLabel", s.amount); line("functionLabel", s.asset) }
                else -> { lines.add(text("reasonSign")); line("signToLabel", to); line("amountLabel", s.amount); line("depositIfNewLabel", s.deposit) }
            }
            // Every action except x402Pay ends with a fee line labelled exact or maximum by
            // feeIsMax; a null fee adds nothing.
            if (s.action != "x402Pay") line(if (s.feeIsMax) "maxFeeLabel" else "feeLabel", s.fee)
            return lines.joinToString("\n")
        }
    }
}
