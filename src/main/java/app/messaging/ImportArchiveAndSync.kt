/*
 * Imports an archive from the app cache directory using a 32-byte key parsed from hex pairs, then
 * syncs allowed conversations; the file is deleted on every path.
 */
package app.messaging

import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import java.io.File
import uniffi.xmtp_sdk.ConsentState

/**
 * Importe une archive locale après validation de la clé et du chemin, qui doit se trouver
 * dans le dossier de cache de l'application, puis resynchronise les conversations autorisées.
 * Le fichier est supprimé après l'import, qu'il réussisse ou non.
 */
class ImportArchiveAndSync(
    private val bridge: XmtpBridge
) : suspend (CoroutineScope, Array<Any?>) -> Any? {
    override suspend fun invoke(scope: CoroutineScope, args: Array<Any?>): Any? {
        val clientId = (args[0] as Number).toDouble()
        val rawPath = args[1] as String
        val archiveKey = args[2] as String
        val client = bridge.client(clientId)
        if (!XmtpBridge.hexKeyPattern().matches(archiveKey)) throw InvalidInputException("key")
        val targetBase = bridge.context.cacheDir.canonicalFile
        val sourcePath = if (rawPath.startsWith("file://")) Uri.parse(rawPath).path.orEmpty() else rawPath
        val source = File(sourcePath).canonicalFile
        // Canonical paths resolve .. and links before the prefix test, and the appended separator
        // stops a sibling directory such as cache2 from passing.
        if (!source.path.startsWith(targetBase.path + File.separator) || !source.isFile) {
            throw InvalidInputException("path")
        }
        try {
            // Clé hexadécimale de 64 caractères convertie en 32 octets
            val key = ByteArray(32) { idx ->
                archiveKey.substring(idx * 2, idx * 2 + 2).toInt(16).toByte()
            }
            uniffi.xmtp_sdk.archives(client).importFromFile(source.path, key)
        } catch (error: Throwable) {
            source.delete()
            throw error
        }
        try {
            // runCatching swallows any sync error, so the call returns null whenever the import
            // itself succeeded.
            runCatching { client.getConversations().syncAll(listOf(ConsentState.ALLOWED)) }
        } finally {
            source.delete()
        }
        return null
    }
}
