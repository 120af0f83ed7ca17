/*
 * Holds the arguments of a deletePost call and makes it on the persona repo only when invoked.
 */
package app.signing

class SignerRequestAction(
    private val store: PrivateFeedsBridge,
    private val account: String,
    private val chainId: Int,
    private val nonce: Int,
    private val memo: String,
    private val label: String,
    private val token: String
) : suspend () -> Any {
    /**
     * The Activity goes in as a provider rather than a value, and nonce is widened to Long.
     */
    override suspend fun invoke(): Any = store.personaRepo.deletePost(ActivityProvider(store), account, chainId, nonce.toLong(), memo, label, token)
}
