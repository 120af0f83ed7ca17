/*
 * Builds a client on every call, then returns its synced feed. Client creation sits inside the try
 * as well, so an IllegalArgumentException from either step is rethrown, using "invalid" when its
 * message is null.
 */
package app.messaging

/** Returns what [FeedSync.syncFeedMessages] yields for the client of [accountVersion]; an
 *  [IllegalArgumentException] is reported as an [InvalidInputException]. */
class ListConversationsAction(private val bridge: XmtpBridge) {
  suspend operator fun invoke(accountVersion: Double, passkeyCredentialId: String): List<Map<String, Any?>> {
    try {
      val client = bridge.client(accountVersion)
      return FeedSync.syncFeedMessages(client, passkeyCredentialId)
    } catch (e: IllegalArgumentException) {
      throw InvalidInputException(e.message ?: "invalid")
    }
  }
}
