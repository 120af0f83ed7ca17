/*
 * Opens a DM with the peer address and sends text under the caller's message id, returning
 * the id sendText gives; the caller's message id is its idempotency key.
 */
package app.messaging

import kotlinx.coroutines.CoroutineScope
import uniffi.xmtp_sdk.Conversation

class CreateDmAndSend(
    private val bridge: XmtpBridge
) : suspend (CoroutineScope, Array<Any?>) -> Any? {
    override suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Any? {
        val clientId = (args[0] as Number).toDouble()
        val peerAddress = args[1] as String
        val messageId = args[2] as String
        val text = args[3] as String
        val client = bridge.client(clientId)
        val conversation = bridge.findOrCreateDm(client, peerAddress)
        // The value from findOrCreateDm is wrapped in Conversation.Dm before sending.
        return bridge.sendText(Conversation.Dm(conversation), text, messageId)
    }
}
