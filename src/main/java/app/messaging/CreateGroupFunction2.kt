/*
 * Reads four positional arguments, builds a client from the generation, and creates a group named
 * by the second argument. It wraps that group as a conversation and returns whatever the bridge
 * produces from it and the two texts.
 */
package app.messaging

import kotlinx.coroutines.CoroutineScope
import uniffi.xmtp_sdk.Conversation

/**
 * Creates a group conversation.
 */
class CreateGroupFunction2(
    private val bridge: XmtpBridge,
) {
    suspend operator fun invoke(
        coroutineScope: CoroutineScope,
        args: Array<Any?>,
    ): Any? {
        // Any numeric type works here, while a non-number, a non-string text or a short array
        // fails with a cast or index exception.
        val generation = (args[0] as Number).toDouble()
        val displayName = args[1] as String
        val initialMessage = args[2] as String
        val extraText = args[3] as String

        val client = bridge.client(generation)
        val createdGroup = bridge.createGroupFor(client, displayName)
        val convo = Conversation.Group(createdGroup)
        return bridge.createGroupConversation(convo, initialMessage, extraText)
    }
}
