/*
 * Streams new conversations as a Flow over the conversations' conversation reader, filtered by the
 * options (see readerFlow).
 */
package uniffi.xmtp_sdk

import kotlinx.coroutines.flow.Flow

fun streamConversations(
    conversations: Conversations,
    options: ConversationStreamOptions = ConversationStreamOptions(),
): Flow<Conversation> = readerFlow(options.onConnectionStateChange, options.onClose) {
    conversations.conversationReader(
        ConversationReaderOptions(
            kind = options.conversationKind,
            consentStates = options.consentStates,
        ),
    )
}
