/*
 * Unpacks an archive path, a key string and an inbox id from the first three array slots, in that
 * order, and returns importLegacyArchive's result unchanged.
 */
package app.messaging

import kotlinx.coroutines.CoroutineScope

internal class ImportArgsLambda(private val bridge: XmtpBridge) :
    suspend (CoroutineScope, Array<Any?>) -> Any? {
    override suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Any? {
        val archivePath = args[0] as String
        val key = args[1] as String
        val inbox = args[2] as String
        return bridge.importLegacyArchive(archivePath, key, inbox)
    }
}
