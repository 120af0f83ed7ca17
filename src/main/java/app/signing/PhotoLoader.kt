/*
 * The checks a post's text and photos pass before a feed takes them, and the photos themselves:
 * each is decoded and written again as a JPEG of at most 2048 pixels a side, which leaves its
 * location and camera details behind, and thumbnails are decoded at the size they are shown.
 */
package app.signing

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream

object PhotoLoader {
    /** A photo as it is posted: JPEG bytes and the pixel size. */
    class PhotoItem(val bytes: ByteArray, val width: Int, val height: Int)

    private const val MAX_NAME = 64
    private const val MAX_TEXT = 5_000
    private const val MAX_PHOTOS = 8
    private const val MAX_PHOTO_BYTES = 10 * 1024 * 1024
    private const val MAX_EDGE = 2_048

    /** This object under its Java-style name. */
    val instance: PhotoLoader get() = this

    /** A name shown on a confirm sheet: 1 to 64 characters, none of them a control character. */
    fun checkName(name: String) {
        if (name.isBlank() || name.length > MAX_NAME || name.any { it.isISOControl() }) throw InvalidPostException("post", "name")
    }

    /** A post's text and how many photos it has: some text or a photo, at most 5000 characters and 8 photos. */
    fun checkPost(text: String, photoCount: Int) {
        if (text.length > MAX_TEXT || (text.isBlank() && photoCount == 0)) throw InvalidPostException("post", "text")
        if (photoCount > MAX_PHOTOS) throw InvalidPostException("post", "imageUris")
    }

    /** The byte size of each photo, at most 10 MiB each. */
    fun checkImageSizes(sizes: List<Int>) {
        if (sizes.any { it > MAX_PHOTO_BYTES }) throw InvalidPostException("post", "imageUris")
    }

    /** A photo as it will be posted; bytes that are no image are refused. */
    fun load(bytes: ByteArray): PhotoItem {
        val decoded = decode(bytes, MAX_EDGE) ?: throw InvalidPostException("post", "imageUris")
        val scale = minOf(1f, MAX_EDGE.toFloat() / maxOf(decoded.width, decoded.height))
        val bitmap = if (scale < 1f) {
            Bitmap.createScaledBitmap(decoded, (decoded.width * scale).toInt().coerceAtLeast(1), (decoded.height * scale).toInt().coerceAtLeast(1), true)
        } else decoded
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)
        return PhotoItem(out.toByteArray(), bitmap.width, bitmap.height)
    }

    /** A thumbnail decoded at no less than [minEdge] pixels a side where the photo allows, or null. */
    fun load(bytes: ByteArray, minEdge: Int): Bitmap? = decode(bytes, minEdge)

    private fun decode(bytes: ByteArray, minEdge: Int): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sample = 1
        while (minOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= minEdge) sample *= 2
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options().apply { inSampleSize = sample })
    }
}
