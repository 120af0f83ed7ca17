/*
 * Decodes five positional arguments (string, two integers, two strings) into a SignRequest and
 * runs it through PrivateFeedsBridge.runSuspended, returning its result.
 */
package app.signing

import kotlinx.coroutines.CoroutineScope

class BuildSignRequestContinuation(
    private val bridge: PrivateFeedsBridge,
) : suspend (CoroutineScope, Array<out Any?>) -> Any? {

    override suspend fun invoke(scope: CoroutineScope, args: Array<out Any?>): Any? {
        val first: String = args[0] as kotlin.String
        // Any Number subtype is accepted and truncated toward zero. For example, a Double 3.0
        // becomes 3 and 2.9 becomes 2.
        val second: Int = (args[1] as Number).toInt()
        val third: Int = (args[2] as Number).toInt()
        val fourth: String = args[3] as kotlin.String
        val fifth: String = args[4] as kotlin.String
        return bridge.runSuspended(SignRequest(bridge, first, second, third, fourth, fifth))
    }
}
