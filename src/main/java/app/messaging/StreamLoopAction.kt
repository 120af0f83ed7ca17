/*
 * Runs one generation's message stream: starts the history download and the conversation stream
 * (onConversation events) in sibling coroutines, then drives a CircuitBreaker wired with the
 * elapsed-realtime clock, a catch-up sync, the stream attempt, the state listener and the
 * final-error filter. When execute returns or throws, the download and the conversation stream
 * are cancelled and, if the generation is still current, onStreamEnd is sent.
 */
package app.messaging

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import uniffi.xmtp_sdk.ConversationStreamOptions
import uniffi.xmtp_sdk.SDKClient
import uniffi.xmtp_sdk.streamConversations

class StreamLoopAction(
    private val generation: Double,
    private val bridge: XmtpBridge,
    private val client: SDKClient,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Launched in the caller's scope so the download runs alongside the stream instead of
        // delaying it.
        val downloadJob: Job =
            scope.launch {
                InitialSyncAction(bridge, generation, client).invoke(this)
            }
        // A failed conversation stream only ends the onConversation events; caught here, it
        // cannot cancel the message stream in the same scope.
        val conversationJob: Job =
            scope.launch {
                runCatching {
                    streamConversations(client.conversations, ConversationStreamOptions())
                        .collect(XmtpBridge.ConversationStreamCollector(Ref.LongRef(), generation, bridge))
                }
            }

        val agent =
            CircuitBreaker(
                2_000L,
                60_000L,
                resetWindow = 30_000L,
                maxDelay = 10_000L,
                now = ElapsedRealtimeClock,
                sync = { SyncAllAction(client)() },
                open = { check -> MessageStreamAction(client, generation, bridge).collectStream(check) },
                signal = StreamStateListener(bridge, generation),
                quickRetry = ConsumerOwnedFilter,
                45_000L,
            )

        // Stays null if execute throws, so onStreamEnd then reports no error while the exception
        // propagates after the finally block.
        var terminalError: String? = null
        try {
            terminalError = agent.execute(LiveGenerationCheck(generation, bridge))
        } finally {
            // On every exit path, normal or thrown, the history download and the conversation
            // stream stop with the stream rather than outliving it.
            downloadJob.cancel()
            conversationJob.cancel()
            // Only a generation that still matches the cache epoch announces the end; a superseded
            // one exits without an event.
            val activeGen = generation.toLong() == bridge.generation
            if (activeGen) {
                bridge.sendEvent(
                    "onStreamEnd",
                    mapOf("generation" to generation, "error" to terminalError),
                )
            }
        }
    }
}
