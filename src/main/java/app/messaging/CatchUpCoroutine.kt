/*
 * Builds a client for the generation in args[0] and runs one catch-up pass. Its counts come back
 * as a map of Doubles plus a completed flag.
 */
package app.messaging

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException
import uniffi.xmtp_sdk.XmtpException
import uniffi.xmtp_sdk.catchUpToLive

internal suspend fun catchUp(
    bridge: XmtpBridge,
    args: Array<Any?>,
): Map<String, Any?> {
    val generation = (args[0] as Number).toDouble()
    val sdk = bridge.client(generation)
    return try {
        // The catch-up is bounded to 30 seconds.
        val summary = sdk.catchUpToLive(30_000u.toULong())
        // Rejected messages are only logged, and the call still returns normally.
        if (summary.failed > 0u) {
            Log.w(
                "XmtpNative",
                "catch-up: ${summary.failed} rejected in ${summary.conversations} " +
                    "conversations",
            )
        }
        // Unsigned counts become Doubles, so messages 12 and failed 2 give 12.0 and 2.0.
        mapOf(
            "messages" to summary.messages.toDouble(),
            "failed" to summary.failed.toDouble(),
            "completed" to summary.completed,
        )
    } catch (e: CancellationException) {
        // Cancellation is rethrown unchanged, so the coroutine cancels instead of returning a map.
        throw e
    } catch (e: XmtpException) {
        // An error that carries a stream-failure summary is reported as a partial result;
        // anything else is rethrown.
        val partial = bridge.toErrorDetails(e)?.streamFailure?.summary
        // A partial summary always reports completed as false, whatever it says.
        if (partial != null) {
            mapOf(
                "messages" to partial.messages.toDouble(),
                "failed" to partial.failed.toDouble(),
                "completed" to false,
            )
        } else {
            throw e
        }
    }
}
