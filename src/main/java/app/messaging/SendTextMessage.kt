/*
 * Sends text to the existing DM found for the peer address and returns the conversation id with
 * sendText's result as messageId.
 */
package app.messaging

import kotlinx.coroutines.CoroutineScope

class SendTextMessage(
    private val bridge: XmtpBridge
) : suspend (CoroutineScope, Array<Any?>) -> Any? {
    override suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Any? {
        val clientId = (args[0] as Number).toDouble()
        val peerAddress = args[1] as String
        val text = args[2] as String
        // Length is validated to 1 to 16,384 UTF-16 chars before any client is created.
        if (text.isEmpty() || text.length > 16_384) throw InvalidInputException("text length")
        val client = bridge.client(clientId)
        val conversation = bridge.findDm(client, bridge.toPublicIdentity(peerAddress))
        return mapOf(
            "conversationId" to conversation.id(),
            "messageId" to conversation.sendText(text, null)
        )
    }
}
