/*
 * What a send hands back: the conversation the message went to and the id of the message.
 */
package app.messaging

/** The result of sending one message: [conversationId] and the new message's [messageId]. */
data class MessageSendEnvelope(
    val conversationId: String,
    val messageId: String,
)
