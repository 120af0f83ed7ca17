/*
 * Conversation-level calls for code that holds a Conversation rather than its Dm or Group: each
 * one dispatches to the same member of the wrapped object.
 */
package uniffi.xmtp_sdk

fun Conversation.id(): String = when (this) {
    is Conversation.Group -> group.id()
    is Conversation.Dm -> dm.id()
}

@Throws(XmtpException::class)
suspend fun Conversation.messages(options: ListMessagesOptions): List<Message> = when (this) {
    is Conversation.Group -> group.messages(options)
    is Conversation.Dm -> dm.messages(options)
}

@Throws(XmtpException::class)
suspend fun Conversation.lastReadTimes(): Map<String, Timestamp> = when (this) {
    is Conversation.Group -> group.lastReadTimes()
    is Conversation.Dm -> dm.lastReadTimes()
}

@Throws(XmtpException::class)
suspend fun Conversation.sync() = when (this) {
    is Conversation.Group -> group.sync()
    is Conversation.Dm -> dm.sync()
}

/** Sends text and returns the new message id. */
@Throws(XmtpException::class)
suspend fun Conversation.sendText(text: String, options: SendOptions? = null): String = when (this) {
    is Conversation.Group -> group.sendText(text, options)
    is Conversation.Dm -> dm.sendText(text, options)
}

/** Sends encoded content and returns the new message id. */
@Throws(XmtpException::class)
suspend fun Conversation.send(encoded: EncodedContent, options: SendOptions? = null): String = when (this) {
    is Conversation.Group -> group.send(encoded, options)
    is Conversation.Dm -> dm.send(encoded, options)
}

/** Stores the message without publishing it and returns its id; publishMessage sends it. */
@Throws(XmtpException::class)
suspend fun Conversation.prepareMessage(encoded: EncodedContent, options: SendOptions? = null): String = when (this) {
    is Conversation.Group -> group.prepareMessage(encoded, options)
    is Conversation.Dm -> dm.prepareMessage(encoded, options)
}

@Throws(XmtpException::class)
suspend fun Conversation.publishMessage(id: String) = when (this) {
    is Conversation.Group -> group.publishMessage(id)
    is Conversation.Dm -> dm.publishMessage(id)
}

/** Deletes a message for everyone and returns the id of the deletion message. */
@Throws(XmtpException::class)
suspend fun Conversation.deleteMessage(id: String): String = when (this) {
    is Conversation.Group -> group.deleteMessage(id)
    is Conversation.Dm -> dm.deleteMessage(id)
}
