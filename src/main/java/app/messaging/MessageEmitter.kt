/*
 * Receives each message from the stream and forwards only application messages to the bridge as
 * onMessage events tagged with this generation. A message is dropped once its generation is no
 * longer current or when the bridge finds no conversation for its id.
 */
package app.messaging

import kotlinx.coroutines.flow.FlowCollector
import uniffi.xmtp_sdk.Message
import uniffi.xmtp_sdk.MessageKind
import uniffi.xmtp_sdk.SDKClient

class MessageEmitter(
    private val generationCheck: () -> Unit,
    private val generation: Double,
    private val bridge: XmtpBridge,
    private val client: SDKClient,
) : FlowCollector<Message> {
    override suspend fun emit(value: Message) = emitMessage(value)
    suspend fun emitMessage(msg: Message) {
        generationCheck()
        if (msg.kind != MessageKind.APPLICATION) return
        // The generation is truncated before comparing: 3.0 against a cache epoch of 4 drops the
        // message, so a superseded stream emits nothing.
        if (generation.toLong() != bridge.generation) return
        val convType = bridge.conversationIsDm(client, msg.conversationId) ?: return
        bridge.sendEvent(
            "onMessage",
            mapOf("generation" to generation, "message" to bridge.messageToMap(msg, convType)),
        )
    }
}
