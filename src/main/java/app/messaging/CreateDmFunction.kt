/*
 * Finds or creates a direct conversation with the given peer for the handle's client, then sends
 * the text there and returns the message id sendText returns.
 */
package app.messaging

import kotlinx.coroutines.CoroutineScope

import uniffi.xmtp_sdk.Conversation

internal class CreateDmFunction(
    private val bridge: XmtpBridge,
) : suspend (CoroutineScope, Array<Any?>) -> Any? {
    override suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Any? {
        val handle = (args[0] as Number).toDouble()
        val peer = args[1] as String
        val text = args[2] as String
        val client = bridge.client(handle)
        val dm = bridge.findOrCreateDm(client, peer)
        return bridge.sendText(Conversation.Dm(dm), text)
    }
}
