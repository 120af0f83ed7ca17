/*
 * Streams new conversations as a Flow, built on the conversations' conversation reader: each
 * collection opens a reader filtered by the options, emits every conversation next returns until it
 * returns null, and always ends the reader. The options' callbacks hear of connection state
 * changes while the stream runs and of the reason it stopped.
 */
package uniffi.xmtp_sdk

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun streamConversations(
    conversations: Conversations,
    options: ConversationStreamOptions = ConversationStreamOptions(),
): Flow<Conversation> = flow {
    val reader = conversations.conversationReader(
        ConversationReaderOptions(
            kind = options.conversationKind,
            consentStates = options.consentStates,
        ),
    )
    var reason: StreamFailureReason = StreamFailureReason.Closed
    try {
        coroutineScope {
            // Watches the connection state only when someone listens for it.
            val watcher = options.onConnectionStateChange?.let { onChange ->
                launch {
                    var state = reader.connectionState()
                    onChange(state, null)
                    while (true) {
                        state = reader.connectionStateChanged(state)
                        onChange(state, null)
                    }
                }
            }
            try {
                while (true) {
                    val conversation = reader.next() ?: break
                    emit(conversation)
                }
            } finally {
                watcher?.cancel()
            }
        }
    } catch (error: CancellationException) {
        reason = StreamFailureReason.Cancelled
        throw error
    } catch (error: Throwable) {
        reason = StreamFailureReason.Failed(error)
        throw error
    } finally {
        // Ends the reader even after cancellation, then releases its handle.
        withContext(NonCancellable) { reader.end() }
        reader.destroy()
        options.onClose?.invoke(reason)
    }
}
