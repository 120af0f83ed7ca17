/*
 * Forwards its chain id and URI list to the state repository's resolveLensUris.
 */
package app.signing

class ResolveLensUrisRequest(
  private val store: PrivateFeedsBridge,
  private val chainId: Int,
  private val uris: List<*>,
) {
  suspend operator fun invoke(): Any? =
    store.privateFeeds.resolveLensUris(chainId, uris.map { it as String })
}
