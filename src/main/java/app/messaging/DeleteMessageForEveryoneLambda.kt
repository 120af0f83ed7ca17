/*
 * Deletes a message for everyone after checking that the id is hex, the message exists and its
 * sender is the signed-in inbox. It then processes the conversation and removes the message's
 * local thumbnail.
 */
package app.messaging

import kotlinx.coroutines.CoroutineScope
import uniffi.xmtp_sdk.deleteMessage
import uniffi.xmtp_sdk.inboxId

/**
 * Deletes one of the signed-in user's own messages for everyone in the
 * conversation. Messages sent by other members are rejected.
 */
class DeleteMessageForEveryoneLambda(private val xmtp: XmtpBridge) : suspend (CoroutineScope, Array<out Any?>) -> Any? {
    override suspend fun invoke(scope: CoroutineScope, args: Array<out Any?>): Any? {
        val generation = (args[0] as Number).toDouble()
        val messageId = args[1] as String
        if (!messageId.matches(XmtpBridge.hexPattern)) throw InvalidInputException("message id")

        val client = xmtp.client(generation)
        val message = client.conversations.getMessageById(messageId)
            ?: throw InvalidInputException("no such message")
        // Comparing sender inbox ids rejects messages from other members before anything is
        // changed.
        if (message.senderInboxId != client.inboxId()) {
            throw InvalidInputException("only your own message can be deleted for everyone")
        }
        val conversation = client.conversations.getById(message.conversationId)
            ?: throw ConversationNotFoundException()
        conversation.deleteMessage(messageId)
        // A non-null result from processConversation is thrown, so the thumbnail is kept when
        // processing fails.
        xmtp.processConversation(conversation)?.let { throw it }
        ThumbnailExtractor.deleteThumbnail(xmtp.context, messageId)
        return null
    }
}
