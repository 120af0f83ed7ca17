/*
 * Opens a DM with the peer address and sends text under the caller's message id, returning
 * sendInDm's result.
 */
package app.messaging

import kotlinx.coroutines.CoroutineScope
import uniffi.xmtp_sdk.Conversation

class CreateDmAndSend(
    private val bridge: MessagingBridge
) : suspend (CoroutineScope, Array<Any?>) -> Any? {
    override suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Any? {
        val clientId = (args[0] as Number).toDouble()
        val peerAddress = args[1] as String
        val messageId = args[2] as String
        val text = args[3] as String
        val client = bridge.createClient(clientId)
        val conversation = bridge.openDm(client, peerAddress)
        // The value from openDm is wrapped in Conversation.Dm before sending.
        return bridge.sendInDm(Conversation.Dm(conversation), messageId, text)
    }
}
