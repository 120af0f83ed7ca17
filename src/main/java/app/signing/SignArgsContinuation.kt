/*
 * Unpacks three positional string arguments and passes them to PrivateFeedsBridge.confirmRequest,
 * along with a new PairCallContinuation for prompting.
 */
package app.signing

import kotlinx.coroutines.CoroutineScope

class SignArgsContinuation(
    private val bridge: PrivateFeedsBridge,
) : suspend (CoroutineScope, Array<out Any?>) -> Any? {

    override suspend fun invoke(scope: CoroutineScope, args: Array<out Any?>): Any? {
        // A short array throws IndexOutOfBounds, and a null or non-string element throws
        // ClassCastException.
        val first: String = args[0] as kotlin.String
        val second: String = args[1] as kotlin.String
        val third: String = args[2] as kotlin.String
        return bridge.confirmRequest(first, second, third, PairCallContinuation(bridge))
    }
}
