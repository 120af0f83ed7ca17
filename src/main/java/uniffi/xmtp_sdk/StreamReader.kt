/*
 * A native pull stream of new items (MessageReader, ConversationReader) and the one Flow built on
 * it: each collection opens a reader, emits every item next returns until it returns null, and
 * always ends the reader. The callbacks hear of connection state changes while the stream runs and
 * of the reason it stopped.
 */
package uniffi.xmtp_sdk

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** What readerFlow needs of a native reader. */
interface StreamReader<T> : Disposable {
    suspend fun next(): T?
    suspend fun end()
    suspend fun connectionState(): ConnectionState
    suspend fun connectionStateChanged(previous: ConnectionState): ConnectionState
}

internal fun <T> readerFlow(
    onConnectionStateChange: ((ConnectionState, StreamFailureReason?) -> Unit)?,
    onClose: ((StreamFailureReason) -> Unit)?,
    open: suspend () -> StreamReader<T>,
): Flow<T> = flow {
    val reader = open()
    var reason: StreamFailureReason = StreamFailureReason.Closed
    try {
        coroutineScope {
            // Watches the connection state only when someone listens for it.
            val watcher = onConnectionStateChange?.let { onChange ->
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
                    val item = reader.next() ?: break
                    emit(item)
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
        onClose?.invoke(reason)
    }
}
