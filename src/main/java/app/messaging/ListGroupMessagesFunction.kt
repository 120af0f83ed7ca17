/*
 * Pages a group's messages backward from a timestamp. Its arguments are a client handle, a group
 * id, a decimal before-timestamp string and a limit.
 */
package app.messaging

import kotlinx.coroutines.CoroutineScope

internal class ListGroupMessagesFunction(
    private val bridge: XmtpBridge,
) : suspend (CoroutineScope, Array<Any?>) -> Any? {
    override suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Any? {
        val handle = (args[0] as Number).toDouble()
        val groupId = args[1] as String
        val before = args[2] as String
        val limit = (args[3] as Number).toInt()
        // Only a positive timestamp is accepted as the page boundary.
        val beforeNs = before.toLongOrNull()?.takeIf { it > 0L }
            ?: throw InvalidInputException("beforeNs")
        val client = bridge.client(handle)
        val group = bridge.findGroup(client, groupId)
        // The limit is clamped before the call, so 0 becomes 1 and 900 becomes 500.
        return bridge.listGroupMessages(group, limit.coerceIn(1, 500), beforeNs)
    }
}
