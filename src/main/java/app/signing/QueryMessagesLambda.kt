/*
 * Forwards its fields to the state repository's deleteEvent. The ttl is widened to Long and the
 * weight is truncated, so 2.9 becomes 2.
 */
package app.signing

class QueryMessagesLambda(
  private val store: PrivateFeedsBridge,
  private val key: String,
  private val epoch: Int,
  private val ttl: Int,
  private val tag: String,
  private val weight: Double,
) {
  suspend operator fun invoke(): Any? =
    store.stateRepo.deleteEvent(key, epoch, ttl.toLong(), tag, weight.toLong())
}
