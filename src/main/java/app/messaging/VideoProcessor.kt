/*
 * Gets a video the user picked ready for upload. The source (a content:// or file:// URI, or a
 * plain path) is resolved to a file, the file is copied into the app's own upload folder in the
 * cache (where the encrypted copy is written next to it), and its duration, display size and MIME
 * type are read. The video itself is not re-encoded.
 */
package app.messaging

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import java.io.File
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Resolves and reads videos for upload; every failure is a [MediaException] `ERR_MEDIA_SOURCE`. */
object VideoProcessor {
    /**
     * A video ready for upload: [videoFile] in the upload folder, its [durationMs], its display
     * [width] and [height] (rotation applied), and [metadata] with `mimeType` and `filename`.
     */
    data class Prepared(
        val videoFile: File,
        val durationMs: Long,
        val width: Int,
        val height: Int,
        val metadata: Map<String, Any?>,
    )

    /**
     * The file behind [source]: a content:// URI is copied into the upload folder, a file:// URI
     * or an absolute path is used where it is. The result is a non-empty regular file.
     */
    suspend fun resolveInputFile(context: Context, source: String): File = withContext(Dispatchers.IO) {
        val file = when {
            source.startsWith("content://") -> try {
                val uri = Uri.parse(source)
                val extension = if (context.contentResolver.getType(uri) == "video/quicktime") "mov" else "mp4"
                val target = File(uploadFolder(context), "${UUID.randomUUID()}.$extension")
                val input = context.contentResolver.openInputStream(uri)
                    ?: throw MediaException("ERR_MEDIA_SOURCE", "the video can't be opened")
                input.use { stream -> target.outputStream().use { stream.copyTo(it) } }
                target
            } catch (e: IOException) {
                throw MediaException("ERR_MEDIA_SOURCE", "the video can't be read")
            } catch (e: SecurityException) {
                throw MediaException("ERR_MEDIA_SOURCE", "the video can't be opened")
            }
            source.startsWith("file://") -> Uri.parse(source).path?.let(::File)
            source.startsWith("/") -> File(source)
            else -> null
        }
        if (file == null || !file.isFile || file.length() == 0L) {
            throw MediaException("ERR_MEDIA_SOURCE", "not a video file")
        }
        file
    }

    /**
     * Reads the details of [file] and copies it into the upload folder unless it is already
     * there.
     */
    suspend fun prepare(context: Context, file: File): Prepared = withContext(Dispatchers.IO) {
        val retriever = MediaMetadataRetriever()
        val details = try {
            retriever.setDataSource(file.path)
            fun read(key: Int) = retriever.extractMetadata(key)
            if (read(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO) != "yes") null
            else listOf(
                read(MediaMetadataRetriever.METADATA_KEY_DURATION),
                read(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH),
                read(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT),
                read(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION),
                read(MediaMetadataRetriever.METADATA_KEY_MIMETYPE),
            )
        } catch (e: RuntimeException) {
            null
        } finally {
            retriever.release()
        }
        val durationMs = details?.get(0)?.toLongOrNull()
        val codedWidth = details?.get(1)?.toIntOrNull()
        val codedHeight = details?.get(2)?.toIntOrNull()
        if (details == null || durationMs == null || codedWidth == null || codedHeight == null) {
            throw MediaException("ERR_MEDIA_SOURCE", "not a readable video")
        }
        // A video recorded sideways carries a 90 or 270 degree rotation, so it shows with width
        // and height swapped.
        val sideways = details[3]?.toIntOrNull()?.let { it % 180 != 0 } ?: false
        val folder = uploadFolder(context)
        val videoFile = if (file.canonicalFile.parentFile == folder.canonicalFile) file else try {
            file.copyTo(File(folder, UUID.randomUUID().toString() + "." + file.extension.ifEmpty { "mp4" }))
        } catch (e: IOException) {
            throw MediaException("ERR_MEDIA_SOURCE", "the video can't be copied")
        }
        Prepared(
            videoFile = videoFile,
            durationMs = durationMs,
            width = if (sideways) codedHeight else codedWidth,
            height = if (sideways) codedWidth else codedHeight,
            metadata = mapOf("mimeType" to (details[4] ?: "video/mp4"), "filename" to file.name),
        )
    }

    private fun uploadFolder(context: Context) = File(context.cacheDir, "video-upload").apply { mkdirs() }
}
