/*
 * Defers a setAccountMetadata call on the persona repo until invoked, forwarding the captured
 * values and the metadata string, with nonce widened to Long.
 */
package app.signing

class SignerRequestActionC(
    private val store: PrivateFeedsBridge,
    private val account: String,
    private val chainId: Int,
    private val nonce: Int,
    private val memo: String,
    private val label: String,
    private val token: String,
    private val metadata: String
) : suspend () -> Any {
    override suspend fun invoke(): Any = store.personaRepo.setAccountMetadata(ActivityProviderC(store), account, chainId, nonce.toLong(), memo, label, token, metadata)
}
