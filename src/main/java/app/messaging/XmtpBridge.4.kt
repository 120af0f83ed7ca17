/*
 * Exposes messaging operations to JavaScript as coroutine-backed async functions: sending a sealed
 * image or a DM text, listing conversations, and fetching or deleting a message's attachment. Each
 * function first resolves a client from the inbox id and validates its arguments, throwing bridge
 * exceptions on bad input. Disk reads run on the IO dispatcher.
 */
package app.messaging

import expo.modules.kotlin.functions.Coroutine
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.xmtp_sdk.Attachment
import uniffi.xmtp_sdk.ConsentState
import uniffi.xmtp_sdk.Conversation
import uniffi.xmtp_sdk.SendOptions
import uniffi.xmtp_sdk.prepareMessage

/**
 * JS-facing messaging operations. Number-typed bridge args travel as Double and are converted here.
 */
class XmtpBridge : Module() {

  override fun definition() = ModuleDefinition {

    AsyncFunction("sendLockedNoteImage") Coroutine { inboxId: Double, groupId: String, uri: String ->
      val client = client(inboxId)
      val group = Conversation.Group(findGroup(client, groupId))
      // Stripping the scheme and canonicalizing resolves ".." and symlinks before the cache-dir
      // prefix check below; the appended separator stops a sibling such as "cache2" from matching.
      val file = File(uri.removePrefix("file://")).canonicalFile
      // Only files sealed by this app into its own cache dir, non-empty and at most 1 MB, may be sent.
      if (!file.path.startsWith(context.cacheDir.canonicalPath + File.separator) ||
        !file.isFile || file.length() == 0L || file.length() > 1_000_000L
      ) {
        throw BridgeException("ERR_MEDIA_SOURCE", "not a sealed file this app made")
      }
      val bytes = withContext(Dispatchers.IO) { file.readBytes() }
      val attachment = Attachment("locked-note-image.sealed", "application/octet-stream", bytes)
      val content = encodeAttachment(attachment, "[Locked note photo]")
      val options = SendOptions(false)
      // The message is prepared first to obtain its id, the image is kept under that id, and only
      // then is it published, so the local copy exists before the message goes out.
      val messageId = group.prepareMessage(content, options)
      withContext(Dispatchers.IO) { keepSentImage(messageId, bytes, file) }
      publishMessage(group, messageId)
    }

    AsyncFunction("loadConversations") Coroutine { inboxId: Double, sinceMs: Double ->
      val client = client(inboxId)
      // A non-positive cutoff means no lower bound.
      val sinceNs = if (sinceMs > 0.0) sinceMs.toLong() * 1_000_000L else null
      // Conversations in any other consent state are left out of both listings.
      val consentStates = listOf(ConsentState.ALLOWED, ConsentState.UNKNOWN)
      // The set keeps insertion order, DMs before groups, and drops duplicate entries.
      val seen = LinkedHashSet<Any>()
      val visit: suspend (Conversation) -> Unit = { conversation ->
        collectConversation(conversation, seen, sinceNs)
      }
      for (dm in client.conversations.listDms(listOptions(consentStates))) {
        visit(Conversation.Dm(dm))
      }
      for (group in client.conversations.listGroups(listOptions(consentStates))) {
        visit(Conversation.Group(group))
      }
      seen.toList()
    }

    AsyncFunction("sendDmText") Coroutine { inboxId: Double, peer: String, text: String ->
      if (text.length == 0 || text.length > 16384) {
        throw BadArgumentException("text length")
      }
      val client = client(inboxId)
      val dm = findOrCreateDm(client, peer)
      sendText(Conversation.Dm(dm), text)
    }

    AsyncFunction("getMessageAttachment") Coroutine { inboxId: Double, messageId: String ->
      if (!MESSAGE_ID.matches(messageId)) {
        throw BadArgumentException("message id")
      }
      val message = client(inboxId).conversations.getMessageById(messageId)
        ?: throw BadArgumentException("no such message")
      // Serve from the local attachment cache before downloading.
      val pair = AttachmentCache.cached(context, messageId) ?: downloadAttachment(message, messageId)
      val (file, mimeType) = pair
      mapOf(
        "path" to file.absolutePath,
        "mimeType" to mimeType,
        "size" to file.length(),
      )
    }

    AsyncFunction("deleteMessage") Coroutine { inboxId: Double, messageId: String ->
      if (!MESSAGE_ID.matches(messageId)) {
        throw BadArgumentException("message id")
      }
      client(inboxId).conversations.deleteMessageLocally(messageId)
      // Resolves to null in JavaScript once the message and its cached attachment are removed.
      AttachmentCache.delete(context, messageId)
      null
    }
  }
}
