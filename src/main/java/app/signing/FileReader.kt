/*
 * Reads the bytes of a file the app was handed as a path, a file:// URI or a content:// URI (a
 * photo picked in another app).
 */
package app.signing

import android.content.Context
import android.net.Uri
import java.io.File

object FileReader {
    fun read(context: Context, path: String): ByteArray {
        val uri = Uri.parse(path)
        return when (uri.scheme) {
            "content" -> context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                ?: throw InvalidPostException("post", "imageUris")
            "file" -> File(uri.path ?: throw InvalidPostException("post", "imageUris")).readBytes()
            else -> File(path).readBytes()
        }
    }
}
