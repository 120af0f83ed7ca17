/*
 * Sends typed binary content to a group. It first checks the content type against the registry's
 * allowed list and the decoded size against that type's byte limit. Then it resolves the group,
 * encodes the bytes under the app's authority with the given fallback text, and prepares
 * the message before the bridge handles it.
 */
package app.messaging

import android.util.Base64

import kotlinx.coroutines.CoroutineScope

import uniffi.xmtp_sdk.Conversation
import uniffi.xmtp_sdk.SendOptions
import uniffi.xmtp_sdk.prepareMessage

class SendGroupMessageAction(private val bridge: XmtpBridge) {
  suspend operator fun invoke(scope: CoroutineScope, args: Array<Any?>): MessageSendEnvelope {
    val accountId = (args[0] as Number).toDouble()
    val groupId = args[1] as String
    val contentType = args[2] as String
    val contentBase64 = args[3] as String
    val fallback = args[4] as String

    // Validate content type and size
    if (contentType !in ContentTypeRegistry.allowedContentTypes()) {
      throw InvalidInputException("content type")
    }

    // Base64 is decoded without line wrapping, so the size check measures raw bytes rather than
    // encoded text.
    val contentBytes = Base64.decode(contentBase64, Base64.NO_WRAP)
    val maxSize = XmtpBridge.contentLimits().maxBytes(contentType)
    // A zero-length payload is rejected even when the limit would allow it, and so is one larger
    // than maxBytes for its type.
    if (contentBytes.isEmpty() || contentBytes.size > maxSize) {
      throw InvalidInputException("content size")
    }

    val client = bridge.client(accountId)
    val group = bridge.findGroup(client, groupId)
    val conversation = Conversation.Group(group)

    val encoded = bridge.encodeContent(
      authorityId = ContentTypeRegistry.AUTHORITY,
      typeId = contentType,
      content = contentBytes,
      fallback = fallback,
    )

    // Types listed as non-push are still sent, but with shouldPush false so no push notification
    // is requested.
    val shouldPush = contentType !in ContentTypeRegistry.nonPushContentTypes()
    val sendOptions = SendOptions(
      shouldPush = shouldPush,
    )

    // The message is prepared with the send options before the bridge hands it off; the options
    // cannot be added at that later step.
    val prepared = conversation.prepareMessage(encoded, sendOptions)
    return bridge.handleConversationMessage(conversation, prepared)
  }
}
