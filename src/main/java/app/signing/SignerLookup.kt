/*
 * Reads a signer map from the state repository by type, text and author on every call. The result
 * may be null.
 */
package app.signing

class SignerLookup(
  private val store: PrivateFeedsBridge,
  private val type: String,
  private val text: String,
  private val author: String,
) : () -> Map<*, *>? {
  override fun invoke(): Map<*, *>? =
    store.privateFeeds.signerFor(type, text, author)
}
