/*
 * Keeps reopening a connection through the `open` callback until `running` returns false or the
 * coroutine is cancelled. Failures the `quickRetry` predicate accepts are retried after
 * `initialDelay` for as long as the quick retry window lasts. Other failures back off with a delay
 * that doubles up to `probeDelay`. Every connection attempt after the first can be preceded by
 * `sync`. State changes reach `signal` through `transition`, which drops a repeated Up or Down.
 */
package app.messaging

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class CircuitBreaker(
    private val initialDelay: Long,
    private val probeDelay: Long,
    private val resetWindow: Long,
    private val maxDelay: Long,
    private val now: () -> Long,
    private val sync: suspend () -> Unit,
    private val open: suspend (notifyConnected: () -> Unit) -> Unit,
    private val signal: (State) -> Unit,
    private val quickRetry: (Exception) -> Boolean,
    private val quickRetryWindow: Long,
) {
    private enum class Phase { LIVE, DOWN }

    /**
     * Starts as null, so the first Up or Down always signals.
     */
    private val phase = AtomicReference<Phase?>(null)

    /**
     * HalfOpen signals every time and leaves `phase` unchanged, so a Down that follows a HalfOpen
     * while already DOWN is not signalled again.
     */
    private fun transition(state: State) {
        when (state) {
            State.Up -> {
                val prev = phase.getAndSet(Phase.LIVE)
                if (prev != Phase.LIVE) signal(state)
            }

            is State.Down -> {
                val prev = phase.getAndSet(Phase.DOWN)
                if (prev != Phase.DOWN) signal(state)
            }

            State.HalfOpen -> signal(state)
        }
    }

    /**
     * Returns the simple class name of the exception from the last failed `open`, or null if the
     * last `open` returned normally or the loop never ran.
     */
    suspend fun execute(running: () -> Boolean): String? {
        return coroutineScope {
            var delayMs = initialDelay
            // Set once quick retries are used up; cleared after a successful connection.
            var quickRetriesUsed = false
            var retried = false
            var syncBeforeOpen = true
            var quickRetryStart: Long? = null
            var lastError: String? = null
            while (isActive && running()) {
                // The first attempt never syncs, and a sync failure does not stop the attempt.
                if (retried && syncBeforeOpen) {
                    val synced = try {
                        sync()
                        true
                    } catch (e: CancellationException) {
                        // Rethrown so cancellation stops the loop instead of counting as a failed
                        // sync.
                        throw e
                    } catch (e: Exception) {
                        false
                    }
                    if (synced && running()) transition(State.HalfOpen)
                }
                val openedAt = now()
                var reached = false
                // Treats the connection as up once it has stayed open for maxDelay.
                val reachable = launch {
                    delay(maxDelay)
                    reached = true
                    if (running()) transition(State.Up)
                }
                var retryQuickly: Boolean
                try {
                    open {
                        delayMs = initialDelay
                        reached = true
                        if (running()) transition(State.Up)
                    }
                    lastError = null
                    retryQuickly = false
                } catch (e: CancellationException) {
                    reachable.cancel()
                    throw e
                } catch (e: Exception) {
                    retryQuickly = quickRetry(e)
                    lastError = e.javaClass.simpleName
                }
                // Cancelling the timer here keeps a session that has already ended from being
                // reported Up later.
                reachable.cancel()
                if (running()) transition(State.Down(lastError))
                // A connection that counted as up earns back the quick retries.
                if (reached) quickRetriesUsed = false
                val windowStart = quickRetryStart
                // With a window of 5000, a quick failure at 0 starts the window, one at 3000
                // retries again without syncing, and one at 6000 falls through to backoff and uses
                // up the quick retries.
                if (retryQuickly && !quickRetriesUsed &&
                    (windowStart == null || now() - windowStart < quickRetryWindow)
                ) {
                    // Retries after the initial delay while inside the quick retry window;
                    // only the first quick retry syncs before reopening.
                    quickRetryStart = windowStart ?: now()
                    syncBeforeOpen = windowStart == null
                    delay(initialDelay)
                    retried = true
                    continue
                }
                if (retryQuickly) quickRetriesUsed = true
                // A session that stayed open for at least `resetWindow` restarts the backoff.
                if (now() - openedAt >= resetWindow) delayMs = initialDelay
                delay(delayMs)
                retried = true
                syncBeforeOpen = true
                // With an initial delay of 1000 and `probeDelay` of 8000, the waits are 1000,
                // 2000, 4000, 8000, 8000.
                delayMs = (delayMs * 2).coerceAtMost(probeDelay)
                quickRetryStart = null
            }
            lastError
        }
    }

    sealed class State {
        object Up : State()
        data class Down(val error: String?) : State()
        object HalfOpen : State()
    }
}
