/*
 * Stand-in for the fleet backend and the accounts API, which can't be had here: a small HTTP server
 * on 127.0.0.1 that answers the app's REST paths (fleet, current-states, assets/{id}/history,
 * accounts/{id}) from fleet-data.json beside this file. Times in the data are minutes before the
 * moment of the answer; the language picks the addresses; a bearer token must be one that
 * issueToken handed out.
 */
package com.garsatro.stubserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

class FleetBackendServer private constructor(private val data: JsonObject) {
    private class Token(val accountId: String, val scopes: Set<String>)

    private val tokens = ConcurrentHashMap<String, Token>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            try {
                respond(exchange)
            } finally {
                exchange.close()
            }
        }
        start()
    }

    /** The base URL, to be set as the system property pocketfleet.api.url. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    /**
     * Registers an access token of the account (a new one, or one that the sign-in stand-in issued);
     * without the fleet scope the fleet paths answer MISSING_SCOPE.
     */
    fun issueToken(accountId: String, scopes: Set<String> = setOf(FLEET_SCOPE), token: String = UUID.randomUUID().toString()): String =
        token.also { tokens[it] = Token(accountId, scopes) }

    fun stop() = server.stop(0)

    private fun respond(exchange: HttpExchange) {
        val (status, body) = try {
            answer(exchange)
        } catch (e: RuntimeException) {
            500 to message(e.toString())
        }
        val bytes = Gson().toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun answer(exchange: HttpExchange): Pair<Int, JsonElement> {
        if (exchange.requestMethod != "GET") return 405 to message("method not allowed")
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let { tokens[it] }
            ?: return 401 to message("missing or invalid bearer token")
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val language = query["language"].orEmpty().substringBefore('-').substringBefore('_').lowercase(Locale.ROOT)
        val path = exchange.requestURI.path.trim('/').split('/')
        val now = System.currentTimeMillis()
        val missingScope = FLEET_SCOPE !in token.scopes
        return when {
            path == listOf("fleet") -> 200 to (if (missingScope) fleet(emptyList()) else fleet(vehicles()))
            path == listOf("current-states") -> 200 to currentStates(if (missingScope) emptyList() else vehicles(), language, now)
                .withErrors(missingScope)
            path.size == 3 && path[0] == "assets" && path[2] == "history" -> {
                val vehicle = vehicles().find { it["id"].asString == path[1] } ?: return 404 to message("unknown asset ${path[1]}")
                200 to JsonObject().apply { add("asset_history", if (missingScope) JsonNull.INSTANCE else history(vehicle, language, now)) }
                    .withErrors(missingScope)
            }
            path.size == 2 && path[0] == "accounts" -> {
                val account = data["accounts"].asJsonArray.map { it.asJsonObject }.find { it["id"].asString == path[1] }
                    ?: return 404 to message("unknown account ${path[1]}")
                if (account["id"].asString != token.accountId) return 403 to message("token of another account")
                200 to JsonObject().apply {
                    add("id", account["id"]); add("name", account["name"])
                    add("legal_address", JsonObject().apply { add("country_code", account["country_code"]) })
                }
            }
            else -> 404 to message("no such path")
        }
    }

    private fun vehicles() = data["vehicles"].asJsonArray.map { it.asJsonObject }

    private fun drivers() = data["drivers"].asJsonArray.map { it.asJsonObject }

    private fun fleet(vehicles: List<JsonObject>) = JsonObject().apply {
        add("assets", items(vehicles.map { v -> v.copy("id", "name", "type", "identification_type", "identification", "group_ids") }))
        add("groups", items(if (vehicles.isEmpty()) emptyList() else data["groups"].asJsonArray.toList()))
        add("drivers", items(if (vehicles.isEmpty()) emptyList()
            else drivers().map { it.copy("id", "firstname", "lastname", "email", "phone", "identification") }))
    }.withErrors(vehicles.isEmpty())

    private fun currentStates(vehicles: List<JsonObject>, language: String, now: Long) = JsonObject().apply {
        add("asset_states", JsonArray().apply {
            vehicles.forEach { v ->
                val track = v["track"].asJsonArray.map { it.asJsonArray }
                val last = track.last()
                val previous = track.lastOrNull { it[1].asDouble != last[1].asDouble || it[2].asDouble != last[2].asDouble }
                add(v.copy("driver_id", "mileage", "fuel_level", "state_of_charge", "electric_range").apply {
                    add("asset_id", v["id"])
                    addProperty("latitude", last[1].asDouble)
                    addProperty("longitude", last[2].asDouble)
                    addProperty("address", text(v["address"], language))
                    addProperty("event_timestamp", format(at(now, last[0].asInt)))
                    // Bearing and speed of the last move: speed 0 once the vehicle stands still.
                    addProperty("bearing", previous?.let { bearing(it, last) } ?: 0)
                    val lastMove = track.indexOf(last) - track.indexOf(previous) == 1
                    addProperty("speed", if (previous != null && lastMove) (distance(previous, last) * 60 / (last[0].asInt - previous[0].asInt)).roundToInt() else 0)
                    // Currentness from the age of the last position, movement as the data rates it.
                    val age = -last[0].asInt
                    add("notifications", JsonObject().apply {
                        if (age > 60) addProperty("currentness", "exception") else if (age > 15) addProperty("currentness", "warning")
                        v["movement"]?.let { add("movement", it) }
                    })
                })
            }
        })
        add("driver_states", JsonArray().apply {
            if (vehicles.isNotEmpty()) drivers().filter { it.has("tachograph") }.forEach { d ->
                val tacho = d["tachograph"].asJsonObject
                add(tacho.copy(*tacho.keySet().minus("sample_minutes").toTypedArray()).apply {
                    add("driver_id", d["id"])
                    vehicles.find { it["driver_id"] == d["id"] }?.let { add("asset_id", it["id"]) }
                    addProperty("sample_date_time", format(at(now, tacho["sample_minutes"].asInt)))
                })
            }
        })
    }

    /** Positions and events of the last HISTORY_HOURS; route indexes count within that window. */
    private fun history(vehicle: JsonObject, language: String, now: Long): JsonObject {
        val windowStart = -HISTORY_HOURS * 60
        val track = vehicle["track"].asJsonArray.map { it.asJsonArray }.filter { it[0].asInt in windowStart..0 }
        // Odometer along the track: the data's mileage is the reading at the last position.
        val along = track.zipWithNext { a, b -> distance(a, b) }.runningFold(0.0) { sum, d -> sum + d }
        val mileage = vehicle["mileage"]?.asDouble?.let { odo -> along.map { odo - along.last() + it } }
        val driver = drivers().find { it["id"] == vehicle["driver_id"] }?.let { "${it["firstname"].asString} ${it["lastname"].asString}" }
        val events = vehicle["events"].asJsonArray.map { it.asJsonObject }.filter { it["at"].asInt in windowStart..0 }.toMutableList()
        if (track.isNotEmpty()) {
            events.add(0, JsonObject().apply { addProperty("at", track.first()[0].asInt); addProperty("type", "FIRST_POSITION") })
            events.add(JsonObject().apply { addProperty("at", track.last()[0].asInt); addProperty("type", "LAST_POSITION"); add("address", vehicle["address"]) })
        }
        events.sortBy { it["at"].asInt }
        var previous: Pair<Int, Int>? = null
        return JsonObject().apply {
            addProperty("from", format(at(now, windowStart)))
            addProperty("to", format(now))
            add("positions", JsonArray().apply {
                track.forEachIndexed { i, p ->
                    add(JsonObject().apply {
                        addProperty("latitude", p[1].asDouble); addProperty("longitude", p[2].asDouble)
                        addProperty("occurred_at", format(at(now, p[0].asInt))); addProperty("route_index", i)
                    })
                }
            })
            add("events", JsonArray().apply {
                events.forEach { e ->
                    val at = e["at"].asInt
                    // The event lies at the last position recorded up to its time.
                    val index = track.indexOfLast { it[0].asInt <= at }.coerceAtLeast(0)
                    add(e.copy("type", "subtypes", "geofence_name").apply {
                        addProperty("occurred_at", format(at(now, at)))
                        e["address"]?.let { addProperty("address", text(it, language)) }
                        driver?.let { addProperty("driver_name", it) }
                        track.getOrNull(index)?.let { p ->
                            addProperty("latitude", p[1].asDouble); addProperty("longitude", p[2].asDouble); addProperty("route_index", index)
                            mileage?.let { addProperty("mileage", it[index]) }
                        }
                        previous?.let { (prevAt, prevIndex) ->
                            addProperty("duration_since_previous", (at - prevAt) * 60_000L)
                            if (track.isNotEmpty()) addProperty("distance_to_previous", along[index] - along[prevIndex])
                        }
                    })
                    previous = at to index
                }
            })
        }
    }

    companion object {
        const val FLEET_SCOPE = "fleet"
        const val HISTORY_HOURS = 6

        /** Starts a server on a free port of 127.0.0.1 over the bundled fleet-data.json. */
        fun start(): FleetBackendServer {
            val text = FleetBackendServer::class.java.getResourceAsStream("fleet-data.json")!!.reader().use { it.readText() }
            return FleetBackendServer(JsonParser.parseString(text).asJsonObject)
        }

        private fun at(now: Long, minutes: Int) = now + minutes * 60_000L

        private fun format(millis: Long) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(millis))

        private fun message(text: String) = JsonObject().apply { addProperty("message", text) }

        private fun items(list: List<JsonElement>) = JsonObject().apply { add("items", JsonArray().apply { list.forEach { add(it) } }) }

        private fun text(texts: JsonElement, language: String) = texts.asJsonObject.let { (it[language] ?: it["en"]).asString }

        private fun JsonObject.copy(vararg keys: String) = JsonObject().also { copy -> keys.forEach { k -> this[k]?.let { copy.add(k, it) } } }

        private fun JsonObject.withErrors(missingScope: Boolean) = apply {
            add("errors", JsonArray().apply { if (missingScope) add(JsonObject().apply { addProperty("type", "missing_scope") }) })
        }

        private fun rad(d: Double) = Math.toRadians(d)

        /** Great-circle distance in km between two track points [minutes, lat, lon]. */
        private fun distance(a: JsonArray, b: JsonArray): Double {
            val dLat = rad(b[1].asDouble - a[1].asDouble)
            val dLon = rad(b[2].asDouble - a[2].asDouble)
            val h = sin(dLat / 2) * sin(dLat / 2) + cos(rad(a[1].asDouble)) * cos(rad(b[1].asDouble)) * sin(dLon / 2) * sin(dLon / 2)
            return 2 * 6371.0 * atan2(sqrt(h), sqrt(1 - h))
        }

        /** Initial bearing in whole degrees, 0 = north, clockwise. */
        private fun bearing(a: JsonArray, b: JsonArray): Int {
            val (la, lb, dLon) = Triple(rad(a[1].asDouble), rad(b[1].asDouble), rad(b[2].asDouble - a[2].asDouble))
            val deg = Math.toDegrees(atan2(sin(dLon) * cos(lb), cos(la) * sin(lb) - sin(la) * cos(lb) * cos(dLon)))
            return ((deg + 360) % 360).roundToInt() % 360
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val server = start()
            println("Fleet backend stand-in at ${server.url} (run the app with -Dpocketfleet.api.url=${server.url})")
            server.data["accounts"].asJsonArray.forEach {
                val id = it.asJsonObject["id"].asString
                println("bearer token for $id: ${server.issueToken(id)}")
            }
        }
    }
}
