/*
 * Defers a followAccount call on the persona repo until invoked, forwarding the captured values
 * and the enabled flag, with nonce widened to Long.
 */
package app.signing

class SignerRequestActionB(
    private val store: PrivateFeedsBridge,
    private val account: String,
    private val chainId: Int,
    private val nonce: Int,
    private val memo: String,
    private val label: String,
    private val token: String,
    private val enabled: Boolean
) : suspend () -> Any {
    override suspend fun invoke(): Any = store.personaRepo.followAccount(ActivityProviderB(store), account, chainId, nonce.toLong(), memo, label, token, enabled)
}
