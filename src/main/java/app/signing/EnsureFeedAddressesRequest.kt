/*
 * A deferred call that asks the state repository to ensure addresses for the identity and chain,
 * with index widened to Long.
 */
package app.signing

internal class EnsureFeedAddressesRequest(
    private val store: PrivateFeedsBridge,
    private val identity: String,
    private val chainId: Int,
    private val index: Int,
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? = store.privateFeeds.ensureAddresses(identity, chainId, index.toLong())
}
