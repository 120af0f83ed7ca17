/*
 * Puts a private feed's blobs on its storage service and finds them again. An upload POSTs the
 * bytes with the feed's id and the storage address that may later change or remove them, and gets
 * back the blob's lens:// address; resolve turns a stored blob's id into the https address it is
 * served from, once the service confirms it holds it. The service's base address is the setting
 * lens.storage.url (a Java system property), Grove's public API when unset; readers download from
 * the same base.
 */
package app.signing

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

class BlobUploader(private val feedId: Long) {
    class Upload(val uri: String)

    suspend fun upload(bytes: ByteArray, storageAddress: String): Upload = withContext(Dispatchers.IO) {
        val owner = URLEncoder.encode(storageAddress, "UTF-8")
        val connection = URL("${baseUrl()}/?feed=$feedId&owner=$owner").openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.connectTimeout = 20_000
            connection.readTimeout = 60_000
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/octet-stream")
            connection.outputStream.use { it.write(bytes) }
            val status = connection.responseCode
            if (status !in 200..299) throw PrivateFeedStore.PrivateFeedException("blob", "upload: http $status")
            val uri = connection.inputStream.use { JSONArray(it.readBytes().decodeToString()) }
                .getJSONObject(0).getString("uri")
            if (!uri.matches(LENS_URI)) throw PrivateFeedStore.PrivateFeedException("blob", "upload: not a Grove address")
            Upload(uri)
        } finally {
            connection.disconnect()
        }
    }

    /** The address a stored blob is served from; throws when the id is malformed or not stored. */
    suspend fun resolve(id: String): String = withContext(Dispatchers.IO) {
        if (!"lens://$id".matches(LENS_URI)) throw PrivateFeedStore.PrivateFeedException("blob", "not a Grove address")
        val url = "${baseUrl()}/$id"
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "HEAD"
            connection.connectTimeout = 20_000
            connection.readTimeout = 30_000
            val status = connection.responseCode
            if (status != HttpURLConnection.HTTP_OK) throw PrivateFeedStore.PrivateFeedException("blob", "resolve: http $status")
            url
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        const val STORAGE_URL_SETTING = "lens.storage.url"
        private val LENS_URI = Regex("^lens://[0-9a-f]{16,128}$")

        fun baseUrl(): String = System.getProperty(STORAGE_URL_SETTING) ?: "https://api.grove.storage"
    }
}
