/*
 * Finds or creates the DM for an inbox id and returns up to limit messages after a cursor, each
 * mapped through messageToMap.
 */
package app.messaging

import kotlinx.coroutines.CoroutineScope

/** Lists the DM's messages inserted after the given nanosecond cursor. */
class ListMessagesAfterLambda(private val xmtp: XmtpBridge) : suspend (CoroutineScope, Array<out Any?>) -> Any? {
    override suspend fun invoke(scope: CoroutineScope, args: Array<out Any?>): Any? {
        val generation = (args[0] as Number).toDouble()
        val addressRaw = args[1] as String
        val insertedAfterRaw = args[2] as String
        val limit = (args[3] as Number).toInt()
        // The cursor arrives as a string and must parse to a non-negative Long, so "-5" or "abc"
        // throws InvalidInputException before any client is created.
        val insertedAfterNs = insertedAfterRaw.toLongOrNull()
            ?.takeIf { it >= 0 }
            ?: throw InvalidInputException("insertedAfterNs")
        val client = xmtp.client(generation)
        val dm = xmtp.findOrCreateDm(client, addressRaw)
        val options = xmtp.buildListMessagesOptions(limit, insertedAfterNs = insertedAfterNs)
        return dm.messages(options).map { xmtp.messageToMap(it, true) }
    }
}
