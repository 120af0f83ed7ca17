/*
 * Streams new messages of every conversation as a Flow over the conversations' message reader,
 * filtered by the options (see readerFlow).
 */
package uniffi.xmtp_sdk

import kotlinx.coroutines.flow.Flow

fun streamAllMessages(
    conversations: Conversations,
    options: MessageStreamOptions = MessageStreamOptions(),
): Flow<Message> = readerFlow(options.onConnectionStateChange, options.onClose) {
    conversations.messageReader(
        MessageReaderOptions(
            conversationKind = options.conversationKind,
            consentStates = options.consentStates,
            from = options.from,
        ),
    )
}
