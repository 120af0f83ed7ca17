/*
 * Reads a generation number and target string from untyped args, finds or creates a DM through the
 * bridge, and rethrows any processing error.
 */
package app.messaging

import uniffi.xmtp_sdk.Conversation

class CreateDmAction(private val bridge: XmtpBridge) {
    suspend operator fun invoke(args: Array<Any?>) {
        val generation = (args[0] as Number).toDouble()
        val target = args[1] as String
        val c = bridge.client(generation)
        val dm = bridge.findOrCreateDm(c, target)
        val error = bridge.processConversation(Conversation.Dm(dm))
        if (error != null) throw error
    }
}
