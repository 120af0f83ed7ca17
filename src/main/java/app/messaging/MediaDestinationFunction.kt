/*
 * Works out where a message's attachment should be saved. It decodes the message through the
 * bridge, asks the bridge for a file name, and returns that name with a Movies or Pictures folder
 * chosen by its extension.
 */
package app.messaging

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlinx.coroutines.CoroutineScope

class MediaDestinationFunction(private val bridge: XmtpBridge) {
  suspend operator fun invoke(scope: CoroutineScope, args: Array<Any?>): Map<String, String> {
    val messageId = args[0] as String

    val name = withContext(Dispatchers.IO) {
      val message = bridge.sdkClient?.conversations?.getMessageById(messageId)
      val decoded = bridge.decodeMessage(message)

      // A numeric id is divided by 1,000,000 to give the timestamp, so 5000000 becomes 5; an id
      // that is not a number gives null.
      bridge.resolveAttachmentName(
        filename = decoded?.filename,
        contentType = decoded?.contentType,
        timestamp = messageId.toLongOrNull()?.div(1_000_000),
        seed = messageId,
      )
    }

    // Only the .mp4 and .mov endings count as video; every other name goes to Pictures/Messenger.
    val isVideo = name.endsWith(".mp4") || name.endsWith(".mov")

    val folder = buildString {
      append(if (isVideo) "Movies" else "Pictures")
      append("/Messenger")
    }

    return mapOf("name" to name, "folder" to folder)
  }
}
