/*
 * The message stream's retry states: CircuitBreaker's Down, HalfOpen and Up with its backoff and
 * quick retries, and StreamStateListener's events for each state.
 */
package app.messaging

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StreamStatesTest : BridgeTest() {
    /**
     * Builds a breaker with short delays whose open step counts its calls in counts[0] and throws
     * IllegalStateException for the first `failures` of them; later calls invoke connected() and
     * then set counts[2] to 1. counts[1] counts sync calls, and every signalled state is appended
     * to states in order.
     */
    private fun breaker(
        failures: Int,
        quickRetry: Boolean,
        states: MutableList<CircuitBreaker.State>,
        counts: IntArray,
    ) = CircuitBreaker(
        initialDelay = 10L,
        probeDelay = 40L,
        resetWindow = 60_000L,
        maxDelay = 60_000L,
        now = { System.currentTimeMillis() },
        sync = { counts[1]++ },
        open = { connected ->
            counts[0]++
            if (counts[0] <= failures) throw IllegalStateException("down")
            connected()
            counts[2] = 1
        },
        signal = { states += it },
        quickRetry = { quickRetry },
        quickRetryWindow = 10_000L,
    )

    @Test fun downThenHalfOpenThenUp() {
        val states = mutableListOf<CircuitBreaker.State>()
        val counts = IntArray(3)
        // Two failures then a success: the loop condition turns false once counts[2] is 1, so
        // execute ends after the third open and returns null.
        val error = runBlocking { breaker(2, false, states, counts).execute { counts[2] == 0 } }
        assertNull(error)
        // Expected trace: the first failure is reported as Down with the exception's simple class
        // name, each later attempt as HalfOpen, and the open that connects as Up.
        assertEquals(
            listOf(CircuitBreaker.State.Down("IllegalStateException"), CircuitBreaker.State.HalfOpen, CircuitBreaker.State.HalfOpen, CircuitBreaker.State.Up),
            states,
        )
        assertEquals(2, counts[1])
    }

    @Test fun lastErrorIsReturnedWhenTheLoopStops() {
        val states = mutableListOf<CircuitBreaker.State>()
        val counts = IntArray(3)
        // Every open fails here; the condition counts[0] < 2 ends the loop after the second open,
        // and execute returns the last failure's class name.
        assertEquals("IllegalStateException", runBlocking { breaker(5, false, states, counts).execute { counts[0] < 2 } })
    }

    @Test fun quickRetriesSyncOnlyBeforeTheFirst() {
        val states = mutableListOf<CircuitBreaker.State>()
        val counts = IntArray(3)
        // With quick retries allowed, three failed opens run, but the test expects sync to run
        // only once.
        runBlocking { breaker(5, true, states, counts).execute { counts[0] < 3 } }
        assertEquals(3, counts[0])
        assertEquals(1, counts[1])
    }

    @Test fun listenerSendsOneEventPerState() {
        val bridge = XmtpBridge()
        host.load(bridge)
        // The listener turns each state into one bridge event; the test expects generation 1.0 in
        // the payload and, for Down, the error name too.
        val listener = StreamStateListener(bridge, 1.0)
        listener(CircuitBreaker.State.Up)
        listener(CircuitBreaker.State.HalfOpen)
        listener(CircuitBreaker.State.Down("IOException"))
        assertEquals(listOf("onStreamLive", "onStreamResumed", "onStreamDown"), host.events.map { it.second })
        assertEquals(mapOf("generation" to 1.0, "error" to "IOException"), host.events.last().third)
    }
}
