/*
 * Checks a post map field by field and turns any missing or mistyped field into an
 * InvalidPostException naming that field. It then passes text, image URIs, recipients and keep
 * days, with the constructor's settings, to the state repository's publish.
 */
package app.signing

/** Posts the text and images in [post] to the given audience. */
class PostSharingLambda(
  private val post: Map<*, *>,
  private val store: PrivateFeedsBridge,
  private val identity: String,
  private val chainId: Int,
  private val index: Int,
  private val identityName: String,
  private val deploymentId: String,
) {
  suspend operator fun invoke(): Any? {
    val text = post["text"] as? String
      ?: throw InvalidPostException("post", "text")
    val imagesRaw = post["imageUris"] as? List<*>
      ?: throw InvalidPostException("post", "imageUris")
    // One non-string element rejects the whole image list.
    val imageUris = imagesRaw.map { it as? String ?: throw InvalidPostException("post", "imageUris") }
    val audRaw = post["audience"] as? List<*>
      ?: throw InvalidPostException("post", "audience")
    // Only the entries themselves must be maps. A missing or non-string name or author becomes an
    // empty string.
    val audience = audRaw.map {
      val r = it as? Map<*, *> ?: throw InvalidPostException("post", "audience")
      PrivateFeedStore.Recipient(
        r["name"] as? String ?: "",
        r["author"] as? String ?: "",
      )
    }
    val keepDays = (post["keepDays"] as? Number)?.toInt()
      ?: throw InvalidPostException("post", "keepDays")
    return store.privateFeeds.publish(
      { store.appContext.currentActivity },
      identity, chainId, index.toLong(), identityName, deploymentId, text, imageUris, audience, keepDays)
  }
}
