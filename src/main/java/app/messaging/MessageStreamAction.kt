/*
 * Opens a stream of all messages across the client's conversations with default options and
 * suspends while collecting it, passing each message to a MessageEmitter bound to this generation.
 */
package app.messaging

import uniffi.xmtp_sdk.MessageStreamOptions
import uniffi.xmtp_sdk.SDKClient
import uniffi.xmtp_sdk.streamAllMessages

class MessageStreamAction(
    private val client: SDKClient,
    private val generation: Double,
    private val bridge: XmtpBridge,
) {
    suspend fun collectStream(generationCheck: () -> Unit) {
        streamAllMessages(client.conversations, MessageStreamOptions()).collect(
            MessageEmitter(generationCheck, generation, bridge, client),
        )
    }
}
