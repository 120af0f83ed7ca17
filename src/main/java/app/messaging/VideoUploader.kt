/*
 * Streams a file by HTTP PUT to a checked HTTPS URL and reports progress as onVideoUpload events
 * carrying the token; caller headers are copied onto the request, and every failure ends as a
 * MediaException with code ERR_MEDIA_UPLOAD.
 */
package app.messaging

import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Envoie le fichier vidéo par PUT vers l'URL R2, en streaming, et signale la progression
 * via l'événement `onVideoUpload`.
 * L'URL doit être en HTTPS vers un hôte R2 ; un statut hors 2xx lève une erreur.
 */
class VideoUploader(
    private val file: File,
    private val url: String,
    private val headers: Map<String, String>,
    private val bridge: XmtpBridge,
    private val token: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val target = try {
            URL(url)
        } catch (_: Throwable) {
            null
        }
        if (target == null || target.protocol != "https" || !target.host.endsWith(".r2.cloudflarestorage.com")) {
            throw MediaException("ERR_MEDIA_UPLOAD", "upload address")
        }

        val length = file.length()
        val connection = target.openConnection() as HttpURLConnection
        connection.requestMethod = "PUT"
        connection.doOutput = true
        // Because redirects are not followed, a 3xx reply fails the status check below.
        connection.instanceFollowRedirects = false
        connection.useCaches = false
        connection.connectTimeout = 15_000
        connection.readTimeout = 60_000
        // Fixed-length mode sends the body without buffering it in memory and sets Content-Length
        // itself, which is why that header is skipped below.
        connection.setFixedLengthStreamingMode(length)
        // Host and Content-Length are dropped, along with any header whose name or value contains
        // a newline.
        headers.forEach { (name, value) ->
            if (name.lowercase() !in setOf("host", "content-length")
                && !name.contains('\n') && !value.contains('\n')
            ) {
                connection.setRequestProperty(name, value)
            }
        }

        try {
            connection.outputStream.use { output ->
                file.inputStream().use { input ->
                    val buffer = ByteArray(65_536)
                    var sent = 0L
                    // Starting at -1 means the first chunk always reports; with a 1,000,000-byte
                    // file, the first 65,536 bytes give 6 percent.
                    var lastReported = -1L
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        sent += read
                        // An empty file reads -1 at once, so this division by a zero length is
                        // never reached.
                        val percent = sent * 100 / length
                        if (percent != lastReported) {
                            lastReported = percent
                            bridge.sendEvent(
                                "onVideoUpload",
                                mapOf("token" to token, "sent" to sent, "total" to length)
                            )
                        }
                    }
                }
            }
            val status = connection.responseCode
            if (status !in 200..299) {
                throw MediaException("ERR_MEDIA_UPLOAD", "HTTP $status")
            }
        } catch (error: MediaException) {
            throw error
        } catch (error: Exception) {
            // Other errors keep only their class name as the message.
            throw MediaException("ERR_MEDIA_UPLOAD", error::class.java.simpleName)
        } finally {
            connection.disconnect()
        }
    }

}
