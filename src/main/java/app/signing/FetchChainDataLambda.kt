/*
 * A deferred call that asks the state repository to ensure addresses for the wallet and account,
 * with count widened to Long.
 */
package app.signing

internal class FetchChainDataLambda(
    private val store: PrivateFeedsBridge,
    private val walletId: String,
    private val accountIndex: Int,
    private val count: Int,
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? = store.stateRepo.ensureAddresses(walletId, accountIndex, count.toLong())
}
