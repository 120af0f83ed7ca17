/*
 * Stand-in for Grove, the Lens storage service the private feeds keep their blobs on (README): an
 * HTTP server on 127.0.0.1 that keeps blobs in memory. POST / with the bytes as the body (and the
 * feed and owner the uploader names as query parameters) stores them under a new 64-hex-digit key
 * and answers [{storage_key, gateway_url, uri: "lens://<key>"}]; GET /<key> serves the stored bytes
 * and HEAD /<key> tells whether they are there; an unknown key is 404.
 */
package standin.grove

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

class GroveStandIn private constructor(private val server: HttpServer) : AutoCloseable {
    /** A stored blob, with the feed and owner it was uploaded for. */
    class Blob(val bytes: ByteArray, val contentType: String, val feed: String?, val owner: String?)

    val blobs = ConcurrentHashMap<String, Blob>()
    val url: String get() = "http://127.0.0.1:${server.address.port}"
    private val random = SecureRandom()

    private fun handle(exchange: HttpExchange) {
        exchange.use {
            val key = exchange.requestURI.path.removePrefix("/")
            when {
                exchange.requestMethod == "POST" && key.isEmpty() -> {
                    val query = exchange.requestURI.query.orEmpty().split('&')
                        .mapNotNull { part -> part.split('=', limit = 2).takeIf { it.size == 2 }?.let { it[0] to it[1] } }.toMap()
                    val id = ByteArray(32).also(random::nextBytes).joinToString("") { "%02x".format(it) }
                    blobs[id] = Blob(
                        exchange.requestBody.readBytes(),
                        exchange.requestHeaders.getFirst("Content-Type") ?: "application/octet-stream",
                        query["feed"], query["owner"],
                    )
                    val body = JSONArray().put(
                        JSONObject().put("storage_key", id).put("gateway_url", "$url/$id").put("uri", "lens://$id"),
                    ).toString().toByteArray()
                    exchange.responseHeaders.add("Content-Type", "application/json")
                    exchange.sendResponseHeaders(201, body.size.toLong())
                    exchange.responseBody.write(body)
                }
                exchange.requestMethod == "GET" || exchange.requestMethod == "HEAD" -> {
                    val blob = blobs[key]
                    if (blob == null) {
                        exchange.sendResponseHeaders(404, -1)
                    } else {
                        exchange.responseHeaders.add("Content-Type", blob.contentType)
                        if (exchange.requestMethod == "HEAD") {
                            exchange.sendResponseHeaders(200, -1)
                        } else {
                            exchange.sendResponseHeaders(200, blob.bytes.size.toLong())
                            exchange.responseBody.write(blob.bytes)
                        }
                    }
                }
                else -> exchange.sendResponseHeaders(405, -1)
            }
        }
    }

    override fun close() = server.stop(0)

    companion object {
        /** Starts a store on 127.0.0.1 at [port] (0: any free port). */
        fun start(port: Int = 0): GroveStandIn {
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            return GroveStandIn(server).also { standIn ->
                server.createContext("/") { standIn.handle(it) }
                server.start()
            }
        }
    }
}
