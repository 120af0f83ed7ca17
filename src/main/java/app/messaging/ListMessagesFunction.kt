/*
 * Lists a group's messages inserted after a timestamp and converts each one through the bridge's
 * messageToMap. Its arguments are a client handle, a group id, a decimal timestamp string and a
 * limit.
 */
package app.messaging

import kotlinx.coroutines.CoroutineScope

internal class ListMessagesFunction(
    private val bridge: XmtpBridge,
) : suspend (CoroutineScope, Array<Any?>) -> Any? {
    override suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Any? {
        val handle = (args[0] as Number).toDouble()
        val groupId = args[1] as String
        val after = args[2] as String
        val limit = (args[3] as Number).toInt()
        // A zero timestamp lists from the start; negative values are rejected.
        val insertedAfterNs = after.toLongOrNull()?.takeIf { it >= 0L }
            ?: throw InvalidInputException("insertedAfterNs")
        val client = bridge.client(handle)
        val group = bridge.findGroup(client, groupId)
        // Unlike the backward listing, this limit goes to buildListMessagesOptions without clamping.
        val options = bridge.buildListMessagesOptions(limit, insertedAfterNs = insertedAfterNs)
        return group.messages(options).map { bridge.messageToMap(it, false) }
    }
}
