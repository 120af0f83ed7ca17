/*
 * Wraps the raw client's event sources for coroutines: a pull reader becomes a Flow, and push
 * listeners run suspend callbacks. Each listener's ListenerStartGate is given to listenerGates as
 * pending before the raw start, registered under the returned id, then discarded. Stopping marks
 * the gate before stopping the raw listener.
 */
package uniffi.xmtp_sdk

import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * Opens a pull reader on the raw client and exposes it as a [Flow]. Every event
 * is taken from [EventReader.next] until it returns null.
 *
 * The reader is always ended with `end()` when the flow finishes, fails or is
 * cancelled; the call runs in a non-cancellable context so it completes even
 * after the collector has been cancelled.
 */
suspend fun SDKClient.events(filter: EventFilter): Flow<ClientEvent> {
    // The reader is opened once, when events() is called, not each time the flow is collected.
    val reader = raw.events(filter)
    return flow {
        try {
            while (true) {
                // A null from next() ends the loop normally, and the finally block still ends the
                // reader.
                val event = reader.next() ?: break
                emit(event)
            }
        } finally {
            withContext(NonCancellable) { reader.end() }
        }
    }
}

/**
 * Starts a push listener whose [handler] is a suspend callback. Each delivery runs
 * in a non-cancellable context and only if the listener's gate admits it. Returns
 * the subscription id used to stop it.
 */
suspend fun SDKClient.startListener(
    filter: EventFilter,
    handler: suspend (ClientEvent) -> Unit,
): ULong {
    val gate = ListenerStartGate()
    listenerGates.pending(gate)
    val id: ULong
    try {
        id = raw.startListener(filter, object : EventListener {
            override suspend fun onEvent(event: ClientEvent) {
                // The gate check and the handler run to completion even if the calling coroutine
                // is cancelled.
                withContext(NonCancellable) {
                    // Skip deliveries the gate no longer admits.
                    if (!gate.begin()) return@withContext
                    try {
                        handler(event)
                    } catch (error: CancellationException) {
                        // Preserve structured cancellation instead of converting it
                        // to the typed handler-failure error by the catch-all below.
                        throw error
                    } catch (_: Throwable) {
                        // Any other handler failure is reported as a typed listener error.
                        throw ListenerException.Failed()
                    }
                }
            }
        })
    } catch (error: Throwable) {
        // If the raw start fails, the pending gate is dropped before the error is rethrown.
        listenerGates.discard(gate)
        throw error
    }
    try {
        listenerGates.registered(id, gate)
    } catch (error: Throwable) {
        listenerGates.discard(gate)
        throw error
    }
    // The gate is discarded on success too, so no pending entry outlives this call.
    listenerGates.discard(gate)
    return id
}

/** Stops a listener by id, marking its gate as stopped before stopping the raw listener. */
suspend fun SDKClient.stopListener(id: ULong) {
    listenerGates.stop(id)
    raw.stopListener(id)
}
