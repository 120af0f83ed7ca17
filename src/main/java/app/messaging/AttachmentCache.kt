/*
 * Keeps message attachments on disk in the app cache, one folder per message id, so an
 * attachment is downloaded once and then served locally. The MIME type sits in a small file
 * beside the folder and is written last, so a half-written attachment is never reported as
 * cached.
 */
package app.messaging

import android.content.Context
import java.io.File

/** Per-message attachment files under `cacheDir/attachments`. */
object AttachmentCache {
    /** The ids accepted as file names: plain letters, digits, "_" and "-". */
    internal val idPattern = Regex("[A-Za-z0-9_-]{1,128}")

    /** The cached file of [messageId] and its MIME type, or null when nothing is cached. */
    fun cached(context: Context, messageId: String): Pair<File, String>? {
        val typeFile = typeFile(context, messageId)
        if (!typeFile.isFile) return null
        val file = folder(context, messageId).listFiles()?.singleOrNull { it.isFile } ?: return null
        return file to typeFile.readText()
    }

    /**
     * Stores [bytes] as the attachment of [messageId], replacing any earlier copy, and returns the
     * file with [mimeType]. The file is named after [filename] (its last path part, with unusual
     * characters replaced), or "attachment" without one.
     */
    fun put(context: Context, messageId: String, bytes: ByteArray, mimeType: String, filename: String?): Pair<File, String> {
        delete(context, messageId)
        val folder = folder(context, messageId)
        folder.mkdirs()
        val file = File(folder, safeName(filename))
        file.writeBytes(bytes)
        typeFile(context, messageId).writeText(mimeType)
        return file to mimeType
    }

    /** Removes the cached attachment of [messageId], if any. */
    fun delete(context: Context, messageId: String) {
        typeFile(context, messageId).delete()
        folder(context, messageId).deleteRecursively()
    }

    private fun root(context: Context) = File(context.cacheDir, "attachments")

    private fun folder(context: Context, messageId: String): File {
        // The id becomes a path part, so only plain ids are accepted.
        require(idPattern.matches(messageId)) { "message id" }
        return File(root(context), messageId)
    }

    private fun typeFile(context: Context, messageId: String) = File(root(context), "${folder(context, messageId).name}.type")

    private fun safeName(filename: String?): String {
        val name = filename?.substringAfterLast('/')?.replace(Regex("[^A-Za-z0-9._ -]"), "_")?.trim()?.take(100)
        return if (name.isNullOrEmpty() || name == "." || name == "..") "attachment" else name
    }
}
