/*
 * Forwards its fields to the state repository's deleteEvent. The index is widened to Long and the
 * seq is truncated, so 2.9 becomes 2.
 */
package app.signing

class DeletePrivatePostRequest(
  private val store: PrivateFeedsBridge,
  private val identity: String,
  private val chainId: Int,
  private val index: Int,
  private val postId: String,
  private val seq: Double,
) {
  suspend operator fun invoke(): Any? =
    store.privateFeeds.deleteEvent(identity, chainId, index.toLong(), postId, seq.toLong())
}
