/*
 * Makes small JPEG thumbnails of cached attachments: the first frame of a video or a scaled-down
 * image, at most 320 pixels on the longer side. A thumbnail is kept as
 * `cacheDir/thumbnails/<message id>.jpg` and its path is what the functions hand back.
 */
package app.messaging

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Thumbnails of message attachments, by message id. */
object ThumbnailExtractor {
    private const val MAX_SIDE = 320

    /**
     * Makes the thumbnail of message [id] from its cached attachment and returns the thumbnail's
     * path, or null when nothing is cached or the attachment is neither a readable video nor
     * image.
     */
    suspend fun extract(context: Context, id: String): String? = withContext(Dispatchers.IO) {
        val (file, mimeType) = AttachmentCache.cached(context, id) ?: return@withContext null
        val frame = when {
            mimeType.startsWith("video/") -> videoFrame(file)
            mimeType.startsWith("image/") -> imageFrame(file)
            else -> null
        } ?: return@withContext null
        val target = thumbnailFile(context, id)
        target.parentFile?.mkdirs()
        try {
            target.outputStream().use { frame.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        } finally {
            frame.recycle()
        }
        target.absolutePath
    }

    /** The path of the thumbnail already made for message [id], or null. */
    fun load(context: Context, id: String): String? =
        thumbnailFile(context, id).takeIf { it.isFile }?.absolutePath

    /** Removes the thumbnail of message [id]; false when there was none. */
    fun deleteThumbnail(context: Context, id: String): Boolean = thumbnailFile(context, id).delete()

    private fun thumbnailFile(context: Context, id: String): File {
        require(AttachmentCache.idPattern.matches(id)) { "message id" }
        return File(File(context.cacheDir, "thumbnails"), "$id.jpg")
    }

    private fun videoFrame(file: File): Bitmap? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(file.path)
            retriever.getScaledFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, MAX_SIDE, MAX_SIDE)
        } catch (e: RuntimeException) {
            null
        } finally {
            retriever.release()
        }
    }

    private fun imageFrame(file: File): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        // Decoding at a power-of-two reduction first keeps a large photo from filling memory.
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) sample *= 2
        val decoded = BitmapFactory.decodeFile(file.path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return null
        val scale = MAX_SIDE.toFloat() / maxOf(decoded.width, decoded.height)
        if (scale >= 1f) return decoded
        val scaled = Bitmap.createScaledBitmap(
            decoded,
            maxOf(1, (decoded.width * scale).toInt()),
            maxOf(1, (decoded.height * scale).toInt()),
            true,
        )
        if (scaled !== decoded) decoded.recycle()
        return scaled
    }
}
