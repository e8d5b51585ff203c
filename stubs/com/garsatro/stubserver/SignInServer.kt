package com.garsatro.stubserver

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for the app's OpenID Connect sign-in service (a sign-in service can't be had here). It
 * listens on 127.0.0.1 and serves, under its address (the setting pocketfleet.auth.url):
 * - GET authorize: signs [account] in at once and redirects to redirect_uri with a one-time code
 *   (authorization-code flow with PKCE);
 * - POST token: exchanges a code (grant_type authorization_code) or a refresh token (grant_type
 *   refresh_token) for an access token, a refresh token and an unsigned id token (JWT, alg none)
 *   with the claims that the app reads; anything else is refused with an OAuth error;
 * - GET logout: ends the sign-in (its refresh tokens are refused from then on) and returns to
 *   commonAuthCallerPath.
 * [onAccessToken] is told of each access token issued, so that other stand-ins can accept it.
 * Start it with [SignInServer.start].
 */
class SignInServer(val account: Account = Account()) {

    data class Account(
            val givenName: String = "Dana",
            val familyName: String = "Driver",
            val email: String = "dana.driver@fleet.example",
            val accountId: String = "4f1c2b8e-0000-4000-8000-000000000001",
            val scopes: List<String> = listOf("openid", "profile", "email", "fleet")
    )

    private class Grant(val clientId: String, val redirectUri: String, val nonce: String?, val challenge: String?, val method: String?)

    /** Called with each access token issued and the account that it stands for. */
    @Volatile
    var onAccessToken: ((accessToken: String, account: Account) -> Unit)? = null

    private val codes = ConcurrentHashMap<String, Grant>()
    private val refreshTokens = ConcurrentHashMap<String, String>()
    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** The server's base address, ending in "/". */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/authorize") { exchange -> handle(exchange) { authorize(it) } }
        server.createContext("/token") { exchange -> handle(exchange) { token(it) } }
        server.createContext("/logout") { exchange -> handle(exchange) { logout(it) } }
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange, answer: (HttpExchange) -> Unit) {
        try {
            answer(exchange)
        } finally {
            exchange.close()
        }
    }

    private fun authorize(exchange: HttpExchange) {
        val query = parse(exchange.requestURI.rawQuery)
        val clientId = query["client_id"]
        val redirectUri = query["redirect_uri"]
        // Any client_id and redirect_uri are accepted here, and a bad request gets a plain 400
        // page. A real OpenID Connect provider accepts only registered clients and their
        // registered redirect URIs, and sends most errors back to the redirect URI.
        if (clientId == null || redirectUri == null || query["response_type"] != "code") {
            return send(exchange, 400, "text/plain", "client_id, redirect_uri and response_type=code are required")
        }
        // Codes never expire in this stub. At a real provider, authorization codes are
        // short-lived.
        val code = UUID.randomUUID().toString()
        codes[code] = Grant(clientId, redirectUri, query["nonce"], query["code_challenge"], query["code_challenge_method"])
        val state = query["state"]?.let { "&state=" + URLEncoder.encode(it, "UTF-8") } ?: ""
        redirect(exchange, "$redirectUri?code=$code$state")
    }

    private fun token(exchange: HttpExchange) {
        if (exchange.requestMethod != "POST") return send(exchange, 405, "text/plain", "POST only")
        val form = parse(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val clientId = form["client_id"] ?: return refuse(exchange, "invalid_client")
        when (form["grant_type"]) {
            "authorization_code" -> {
                val grant = form["code"]?.let { codes.remove(it) }
                if (grant == null || grant.clientId != clientId || grant.redirectUri != form["redirect_uri"] ||
                        !verifierMatches(grant, form["code_verifier"])) {
                    return refuse(exchange, "invalid_grant")
                }
                issueTokens(exchange, clientId, UUID.randomUUID().toString(), grant.nonce)
            }
            "refresh_token" -> {
                val refreshToken = form["refresh_token"]
                if (refreshToken == null || refreshTokens[refreshToken] != clientId) return refuse(exchange, "invalid_grant")
                issueTokens(exchange, clientId, refreshToken, null)
            }
            else -> refuse(exchange, "unsupported_grant_type")
        }
    }

    private fun logout(exchange: HttpExchange) {
        // This ends every sign-in at once, for every client. A real provider ends only the session
        // that asks.
        refreshTokens.clear()
        val callback = parse(exchange.requestURI.rawQuery)["commonAuthCallerPath"]
        if (callback != null) redirect(exchange, callback) else send(exchange, 200, "text/html", "<html><body>Signed out.</body></html>")
    }

    private fun verifierMatches(grant: Grant, verifier: String?): Boolean = when {
        grant.challenge == null -> true
        verifier == null -> false
        grant.method == "S256" -> base64Url(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray())) == grant.challenge
        else -> verifier == grant.challenge
    }

    private fun issueTokens(exchange: HttpExchange, clientId: String, refreshToken: String, nonce: String?) {
        val accessToken = UUID.randomUUID().toString()
        refreshTokens[refreshToken] = clientId
        onAccessToken?.invoke(accessToken, account)
        val now = System.currentTimeMillis() / 1000
        val claims = mutableMapOf<String, Any>(
                "iss" to url, "sub" to account.accountId, "aud" to clientId, "iat" to now, "exp" to now + EXPIRES_IN,
                "email" to account.email, "given_name" to account.givenName, "family_name" to account.familyName,
                "name" to "${account.givenName} ${account.familyName}", "account" to account.accountId,
                "scope" to account.scopes.joinToString(" "))
        nonce?.let { claims["nonce"] = it }
        val idToken = base64Url(gson.toJson(mapOf("alg" to "none", "typ" to "JWT")).toByteArray()) + "." +
                base64Url(gson.toJson(claims).toByteArray()) + "."
        send(exchange, 200, "application/json", gson.toJson(mapOf(
                "access_token" to accessToken, "token_type" to "Bearer", "expires_in" to EXPIRES_IN,
                "refresh_token" to refreshToken, "id_token" to idToken, "scope" to account.scopes.joinToString(" "))))
    }

    private fun refuse(exchange: HttpExchange, error: String) =
            send(exchange, 400, "application/json", gson.toJson(mapOf("error" to error)))

    private fun redirect(exchange: HttpExchange, location: String) {
        exchange.responseHeaders.add("Location", location)
        exchange.sendResponseHeaders(302, -1)
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", type)
        exchange.responseHeaders.add("Cache-Control", "no-store")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun parse(encoded: String?): Map<String, String> = encoded.orEmpty().split("&").filter { it.isNotEmpty() }
            .associate { pair -> pair.split("=", limit = 2).map { URLDecoder.decode(it, "UTF-8") }.let { it[0] to it.getOrElse(1) { "" } } }

    private fun base64Url(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    companion object {
        private const val EXPIRES_IN = 3600L

        /** Starts a server for [account] and points the setting pocketfleet.auth.url at it. */
        fun start(account: Account = Account()): SignInServer = SignInServer(account).also {
            it.server.start()
            System.setProperty("pocketfleet.auth.url", it.url)
        }
    }
}
