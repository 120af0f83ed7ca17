/*
 * Translates CircuitBreaker state changes into bridge events tagged with the generation:
 * onStreamLive, onStreamResumed, or a warning log followed by onStreamDown for an error state.
 * StreamLoopAction passes it as the onState callback, so CircuitBreaker calls it through the
 * function interface, which delegates to onStreamState.
 */
package app.messaging

import android.util.Log

class StreamStateListener(private val bridge: XmtpBridge, private val generation: Double) :
    (CircuitBreaker.State) -> Unit {
    fun onStreamState(state: CircuitBreaker.State) {
        when (state) {
            CircuitBreaker.State.Up ->
                bridge.sendEvent(
                    "onStreamLive",
                    mapOf("generation" to generation),
                )

            CircuitBreaker.State.HalfOpen ->
                bridge.sendEvent(
                    "onStreamResumed",
                    mapOf("generation" to generation),
                )

            is CircuitBreaker.State.Down -> {
                // A null error appears as closed in the log, while the onStreamDown event still
                // carries the raw null.
                Log.w(
                    "XmtpNative",
                    "message stream ended (${state.error ?: "closed"}); " +
                        "live updates paused until it holds again",
                )
                bridge.sendEvent(
                    "onStreamDown",
                    mapOf("generation" to generation, "error" to state.error),
                )
            }
        }
    }

    override operator fun invoke(p1: CircuitBreaker.State) {
        onStreamState(p1)
    }
}
