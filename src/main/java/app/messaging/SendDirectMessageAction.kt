/*
 * Sends a text message to one peer. It builds a client for the account, opens a DM with the peer's
 * address, and sends through the shared conversation path.
 */
package app.messaging

import kotlinx.coroutines.CoroutineScope

import uniffi.xmtp_sdk.Conversation

class SendDirectMessageAction(private val bridge: XmtpBridge) {
  suspend operator fun invoke(scope: CoroutineScope, args: Array<Any?>): MessageSendEnvelope {
    // Any Number is accepted for the account id and widened to Double.
    val accountId = (args[0] as Number).toDouble()
    val peerAddress = args[1] as String
    val text = args[2] as String

    val client = bridge.client(accountId)
    val dm = bridge.findOrCreateDm(client, peerAddress)
    val convo = Conversation.Dm(dm)

    return MessageSendEnvelope(dm.id(), bridge.sendText(convo, text))
  }
}
