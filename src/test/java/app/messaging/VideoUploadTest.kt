/*
 * uploadVideo through the module: VideoUploader PUTs the prepared file to the URL its caller passes.
 * The run points that URL at an HTTPS server on this machine: jdk.net.hosts.file maps the R2 host
 * name the uploader requires to 127.0.0.1, and a throwaway certificate for that name (made with
 * the JDK's keytool) is both the server's key and the client's only trusted certificate.
 */
package app.messaging

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.UUID
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uniffi.xmtp_sdk.EncryptionKeys

/**
 * Each test gets a fresh local HTTPS server that records the last request's body and headers and
 * answers with status.
 */
@RunWith(RobolectricTestRunner::class)
class VideoUploadTest : BridgeTest() {
    private lateinit var server: HttpsServer
    /**
     * Response code the handler sends; a test sets it before calling uploadVideo, as the 403 case
     * does.
     */
    private var status = 200
    private var received = ByteArray(0)
    /**
     * Header names are lowercased and only the first value is kept, so lookups use lowercase keys
     * such as x-amz-meta-token.
     */
    private val headers = HashMap<String, String?>()

    @Before
    fun startServer() {
        // Reading tls first runs its lazy setup once, so the hosts file, the certificate and the
        // default socket factory exist before any connection is made.
        val context = tls
        // Port 0 lets the system pick a free port; url reads it back from server.address.
        server = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.httpsConfigurator = HttpsConfigurator(context)
        server.createContext("/") { exchange ->
            received = exchange.requestBody.readBytes()
            exchange.requestHeaders.forEach { (name, values) -> headers[name.lowercase()] = values.firstOrNull() }
            // A length of -1 sends no response body, so only the status reaches the uploader.
            exchange.sendResponseHeaders(status, -1)
            exchange.close()
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    /**
     * Writes bytes to a token-named file in the cache directory and registers it in
     * bridge.pendingUploads under that token, with the byte count as the recorded size;
     * uploadVideo then finds the upload by that token.
     */
    private fun prepared(bytes: ByteArray): String {
        val bridge = XmtpBridge()
        host.load(bridge)
        val token = UUID.randomUUID().toString()
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "$token.enc").apply { writeBytes(bytes) }
        bridge.pendingUploads[token] = XmtpBridge.PendingUpload(
            file, file, EncryptionKeys(ByteArray(32), ByteArray(32), ByteArray(12), "digest", bytes.size.toULong()), "digest",
            1000L, 640, 480, emptyMap(),
        )
        return token
    }

    private val url get() = "https://$HOST:${server.address.port}/bucket/key"

    @Test fun uploadsTheFileWithProgress() {
        val bytes = ByteArray(200_000) { it.toByte() }
        val token = prepared(bytes)
        // X-Bad holds a line break and the test expects it not to arrive, while x-amz-meta-token
        // must arrive unchanged.
        assertNull(call("uploadVideo", token, url, mapOf("x-amz-meta-token" to token, "Host" to "elsewhere", "X-Bad" to "a\nb")))
        assertArrayEquals(bytes, received)
        assertEquals(token, headers["x-amz-meta-token"])
        assertEquals(null, headers["x-bad"])
        // Payloads of the progress events; the last one must report all 200,000 bytes as both sent
        // and total.
        val progress = host.events.filter { it.second == "onVideoUpload" }.map { it.third!! }
        assertEquals(200_000L, progress.last()["sent"])
        assertEquals(200_000L, progress.last()["total"])
    }

    @Test fun aRejectedUploadIsAMediaError() {
        status = 403
        assertEquals("ERR_MEDIA_UPLOAD", coded("uploadVideo", prepared(byteArrayOf(1)), url, emptyMap<String, String>()))
    }

    @Test fun onlyR2AddressesOverHttps() {
        val token = prepared(byteArrayOf(1))
        // Both a host outside R2 and plain HTTP to the R2 host fail with the same error code.
        assertEquals("ERR_MEDIA_UPLOAD", coded("uploadVideo", token, "https://example.com/key", emptyMap<String, String>()))
        assertEquals("ERR_MEDIA_UPLOAD", coded("uploadVideo", token, "http://$HOST/key", emptyMap<String, String>()))
    }

    companion object {
        const val HOST = "bucket.r2.cloudflarestorage.com"

        /** The server's key and the client's trust, both from one throwaway certificate for [HOST]. */
        val tls: SSLContext by lazy {
            // Temporary directory that holds the hosts file and the keystore.
            val dir = kotlin.io.path.createTempDirectory("upload").toFile()
            File(dir, "hosts").writeText("127.0.0.1 $HOST\n")
            // The JDK resolver reads this hosts file in place of the system's name lookup, which
            // is what sends HOST to 127.0.0.1.
            System.setProperty("jdk.net.hosts.file", File(dir, "hosts").path)
            val keystore = File(dir, "server.p12")
            val keytool = File(System.getProperty("java.home"), "bin/keytool").path
            // Runs the JDK's keytool to make an RSA key and a certificate whose CN and DNS subject
            // alternative name are both HOST, so hostname verification for HOST succeeds.
            val process = ProcessBuilder(
                keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=$HOST", "-ext", "SAN=dns:$HOST", "-storetype", "PKCS12", "-keystore", keystore.path,
                "-storepass", "changeit", "-keypass", "changeit",
            ).redirectErrorStream(true).start()
            // Output and errors are merged, so a failed keytool run reports its text as the check
            // message.
            check(process.waitFor() == 0) { process.inputStream.bufferedReader().readText() }
            val store = KeyStore.getInstance("PKCS12").apply { keystore.inputStream().use { load(it, "changeit".toCharArray()) } }
            val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, "changeit".toCharArray()) }
            // The same keystore feeds both the key manager and the trust manager, so the client
            // trusts exactly this one certificate.
            val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(store) }
            // Setting the default factory makes every HttpsURLConnection created afterwards that
            // sets no factory of its own use this context.
            SSLContext.getInstance("TLS").apply { init(keys.keyManagers, trust.trustManagers, null) }
                .also { HttpsURLConnection.setDefaultSSLSocketFactory(it.socketFactory) }
        }
    }
}
