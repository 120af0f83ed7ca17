/*
 * Empties the app's cache directory: cached attachments, thumbnails, prepared videos, exported
 * archives and any other temporary file. Used when the user deletes local data.
 */
package app.messaging

import android.content.Context

/** The app's cache directory as a whole. */
object AppCache {
    /** Deletes everything in `cacheDir`, keeping the directory itself. */
    fun clearAll(context: Context) {
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
