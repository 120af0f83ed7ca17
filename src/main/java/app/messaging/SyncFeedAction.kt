/*
 * Builds a client on every call, then returns its synced feed. Client creation sits inside the try
 * as well, so an IllegalArgumentException from either step is rethrown, using "invalid" when its
 * message is null.
 */
package app.messaging

/** Returns what [FeedSync.syncFeedMessages] yields for the client of [generation]; an
 *  [IllegalArgumentException] is reported as an [InvalidInputException]. */
class SyncFeedAction(private val bridge: XmtpBridge) {
  suspend operator fun invoke(generation: Double, afterNs: String): List<Map<String, Any?>> {
    try {
      val client = bridge.client(generation)
      return FeedSync.syncFeedMessages(client, afterNs)
    } catch (e: IllegalArgumentException) {
      throw InvalidInputException(e.message ?: "invalid")
    }
  }
}
