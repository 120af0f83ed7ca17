/*
 * Resolves the client for the handle and passes it with two strings to ClientQueries.fetchMap,
 * returning the result as a map.
 */
package app.messaging

import kotlinx.coroutines.CoroutineScope

internal class FetchMapFunction(
    private val bridge: XmtpBridge,
) : suspend (CoroutineScope, Array<Any?>) -> Any? {
    override suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Any? {
        val handle = (args[0] as Number).toDouble()
        val first = args[1] as String
        val second = args[2] as String
        return try {
            val client = bridge.client(handle)
            ClientQueries.fetchMap(client, first, second)
        } catch (e: IllegalArgumentException) {
            // An IllegalArgumentException from either step is rethrown as InvalidInputException,
            // with "invalid" as the text when it carries no message.
            throw InvalidInputException(e.message ?: "invalid")
        }
    }
}
