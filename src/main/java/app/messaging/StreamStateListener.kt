/*
 * Translates RetryingStream state changes into bridge events tagged with the generation:
 * onStreamLive, onStreamResumed, or a warning log followed by onStreamDown for an error state.
 * StreamLoopAction passes it as the onState callback, so RetryingStream calls it through the
 * function interface, which delegates to onStreamState.
 */
package app.messaging

import android.util.Log

class StreamStateListener(private val bridge: XmtpBridge, private val generation: Double) :
    (RetryingStream.StreamState) -> Unit {
    fun onStreamState(state: RetryingStream.StreamState) {
        when (state) {
            RetryingStream.StreamState.StreamLive ->
                bridge.sendEvent(
                    "onStreamLive",
                    mapOf("generation" to generation),
                )

            RetryingStream.StreamState.StreamResumed ->
                bridge.sendEvent(
                    "onStreamResumed",
                    mapOf("generation" to generation),
                )

            is RetryingStream.StreamState.StreamError -> {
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

    override operator fun invoke(p1: RetryingStream.StreamState) {
        onStreamState(p1)
    }
}
