package com.garsatro.pocketfleet.host

import com.garsatro.stubserver.FleetBackendServer
import com.sun.net.httpserver.HttpServer
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger

/**
 * The network between the app and the fleet backend stand-in: passes each request on, or, while
 * [down], fails it as an unreachable server would (a 503 from the way there).
 */
class NetworkLink(private val backend: FleetBackendServer) {
    /**
     * Written on the test thread and read on the server's handler thread, so it must be volatile.
     */
    @Volatile var down = false
    /** The fleet requests (`GET fleet`) that reached the link. */
    val fleetRequests = AtomicInteger()
    /**
     * Port 0 lets the system pick a free loopback port, which the init block reads back from
     * server.address.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            if (exchange.requestURI.path.endsWith("/fleet")) fleetRequests.incrementAndGet()
            val (status, body) = if (down) 503 to ByteArray(0) else {
                // The request path starts with '/', trimmed so it joins backend.url without a
                // doubled slash; the query string goes along.
                val connection = URL(backend.url + exchange.requestURI.toString().trimStart('/')).openConnection() as HttpURLConnection
                // Only the Authorization header is carried over to the backend.
                exchange.requestHeaders.getFirst("Authorization")?.let { connection.setRequestProperty("Authorization", it) }
                // HttpURLConnection throws on inputStream for a status of 400 or more, so error
                // bodies come from errorStream, which may be null; a missing body becomes empty.
                connection.responseCode to ((if (connection.responseCode < 400) connection.inputStream else connection.errorStream)?.readBytes() ?: ByteArray(0))
            }
            exchange.responseHeaders.add("Content-Type", "application/json")
            // A length of -1 tells HttpServer that no body follows; 0 would mean a chunked body
            // instead.
            exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
            if (body.isNotEmpty()) exchange.responseBody.use { it.write(body) }
            exchange.close()
        }
        start()
    }

    /** Points the app's setting at this link instead of the backend itself. */
    init { System.setProperty("pocketfleet.api.url", "http://127.0.0.1:${server.address.port}/") }

    fun stop() = server.stop(0)
}
