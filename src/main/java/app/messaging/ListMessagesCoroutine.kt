/*
 * Loads one page of a conversation's messages, taking its arguments from args after checking them.
 */
package app.messaging

internal suspend fun listMessages(
    bridge: XmtpBridge,
    args: Array<Any?>,
): Any? {
    val generation = (args[0] as Number).toDouble()
    val id = args[1] as String
    // beforeNs comes as a decimal string, so "abc", "0" or "-5" throw InvalidInputException.
    val beforeNs = (args[2] as String).toLongOrNull()?.takeIf { it > 0L }
        ?: throw InvalidInputException("beforeNs")
    // The page size is clamped, so 0 becomes 1 and 900 becomes 500.
    val limit = (args[3] as Number).toInt().coerceIn(1, 500)
    val sdk = bridge.client(generation)
    // Fetches up to `limit` messages sent before `beforeNs`.
    return bridge.listGroupMessages(bridge.findGroup(sdk, id), limit, beforeNs)
}
