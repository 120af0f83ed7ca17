/*
 * What a transaction does, in the words the prompt shows before it is signed: who receives what,
 * the network fee (exact, or at most), a deposit, and the parts of a swap, a paid-message escrow
 * or an x402 payment. Amounts are already formatted with their asset.
 */
package app.signing

data class SignSummary(
    val recipients: List<String>,
    val amount: String?,
    val fee: String? = null,
    val feeIsMax: Boolean = false,
    val deposit: String? = null,
    /** transfer, approve, call, swap, paidLock, paidReclaim or x402Pay. */
    val action: String,
    val asset: String? = null,
    val paid: PaidInfo? = null,
    val swap: SwapSummary? = null,
    val xPayment: X402Summary? = null,
)

/** A paid-message escrow: where, on which network, from when the payer may reclaim, and the lock. */
data class PaidInfo(val escrow: String, val network: String, val reclaimAfter: Long, val lockId: String? = null)

/** A swap: what is given and what is got, each exact or a bound, and who receives it (null: the user). */
data class SwapSummary(val sell: String, val sellExact: Boolean, val buy: String, val buyExact: Boolean, val receiver: String?)
