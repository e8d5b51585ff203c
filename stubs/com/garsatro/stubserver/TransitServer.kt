/*
 * Stand-in for HERE's public transit backend, which can't be had here: a small HTTP server on
 * 127.0.0.1 that answers the transit client's requests from transit-data.json beside this file
 * (stations, lines with their stops and timetables, operators, the covered city). Every answer is a
 * JSON object with "result", or "error" {type, message}; times are epoch milliseconds and timetables
 * run in UTC.
 *   GET board?lat&lon[&time&max&rt&alternatives&modes]   departures from the station nearest the point
 *   GET multiboard?(lat&lon|ids)[&time&duration&max&offset&rt&modes]   boards of nearby or given stations
 *   GET coverage?lat&lon   whether the city's data covers the point, and the stations around it
 *   GET stations?(lat&lon[&name&method]|ids)[&offset&limit]   stations near a point, by name or by id
 */
package com.garsatro.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

class TransitServer private constructor(private val data: JsonObject) {
    private class Departure(val line: JsonObject, val station: String, val headsign: String, val time: Long)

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

    /** The base URL, to be set as the system property pocketfleet.transit.url. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    fun stop() = server.stop(0)

    private val stations get() = data["stations"].asJsonArray.map { it.asJsonObject }
    private val lines get() = data["lines"].asJsonArray.map { it.asJsonObject }

    private fun respond(exchange: HttpExchange) {
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val (status, body) = try {
            200 to answer(exchange.requestURI.path.trim('/'), query)
        } catch (e: NumberFormatException) {
            400 to error("INVALID_PARAMETERS", e.toString())
        }
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun answer(path: String, query: Map<String, String>): JsonObject {
        val time = query["time"]?.toLong() ?: System.currentTimeMillis()
        val max = query["max"]?.toInt()
        val modes = query["modes"]?.split(',')?.toSet()
        val realTimeOnly = query["rt"] == "true" && path == "board"
        fun upcoming(station: JsonObject, minutes: Int?) = departures(station, time, minutes, modes, realTimeOnly, max)
        val near = query["lat"]?.let { lat -> query["lon"]?.let { lon -> doubleArrayOf(lat.toDouble(), lon.toDouble()) } }
        val byId = query["ids"]?.split(',')?.let { ids -> stations.filter { it["id"].asString in ids } }
        return when (path) {
            "board" -> {
                val station = nearby(near ?: return error("INVALID_PARAMETERS", "lat and lon are needed"), 1.0).firstOrNull()
                    ?: return error("NOT_FOUND", "no station within 1 km")
                result(board(upcoming(station, null), query["alternatives"] == "true", time))
            }
            "multiboard" -> {
                val found = (byId ?: nearby(near ?: return error("INVALID_PARAMETERS", "lat and lon or ids are needed"), 1.0))
                    .drop(query["offset"]?.toInt() ?: 0)
                val boards = found.map { station ->
                    stationJson(station).apply { add("departures", board(upcoming(station, query["duration"]?.toInt() ?: 60), false, time)) }
                }
                result(JsonObject().apply {
                    add("stations", array(boards))
                    add("transports", array(found.flatMap { servingLines(it) }.distinct().map { transport(it) }))
                })
            }
            "coverage" -> result(coverage(near ?: return error("INVALID_PARAMETERS", "lat and lon are needed")))
            "stations" -> {
                val name = query["name"]?.lowercase()
                val found = when {
                    byId != null -> byId
                    near == null -> return error("INVALID_PARAMETERS", "lat and lon or ids are needed")
                    name == null -> nearby(near, 2.0)
                    else -> nearby(near, Double.MAX_VALUE).filter {
                        val stationName = it["name"].asString.lowercase()
                        if (query["method"] == "STRICT") stationName == name else stationName.contains(name)
                    }
                }.drop(query["offset"]?.toInt() ?: 0).take(query["limit"]?.toInt() ?: 10)
                result(JsonObject().apply {
                    add("stations", array(found.map { stationJson(it) }))
                    add("transports", array(found.flatMap { servingLines(it) }.distinct().map { transport(it) }))
                })
            }
            else -> error("UNAVAILABLE_API", "no such request: $path")
        }
    }

    /** The stations within km of the point, nearest first. */
    private fun nearby(point: DoubleArray, km: Double) = stations.map { it to distance(point, it) }
        .filter { it.second <= km }.sortedBy { it.second }.map { it.first }

    private fun servingLines(station: JsonObject) =
        lines.filter { line -> line["stops"].asJsonArray.any { it.asJsonArray[0].asString == station["id"].asString } }

    /** Departures at or after the time from the station, within minutes (when given), of the modes, earliest first. */
    private fun departures(station: JsonObject, time: Long, minutes: Int?, modes: Set<String>?, realTimeOnly: Boolean, max: Int?) =
        servingLines(station).filter { modes == null || it["mode"].asString in modes }
            .filter { !realTimeOnly || it.has("delay") }
            .flatMap { line -> timetable(line, station["id"].asString, time) }
            .filter { minutes == null || it.time < time + minutes * MINUTE }
            .sortedBy { it.time }.take(max ?: 20)

    /** The line's departures from the station, on the day of the time and the next; none from its last stop. */
    private fun timetable(line: JsonObject, stationId: String, time: Long): List<Departure> {
        val stops = line["stops"].asJsonArray.map { it.asJsonArray }
        val index = stops.indexOfFirst { it[0].asString == stationId }
        if (index < 0 || index == stops.size - 1) return emptyList()
        val headsign = stations.first { it["id"].asString == stops.last()[0].asString }["name"].asString
        val first = minutes(line["first"].asString)
        val last = minutes(line["last"].asString).let { if (it < first) it + 24 * 60 else it }
        val every = line["every"].asInt
        val day = time - time % (24 * 60 * MINUTE)
        return (0..1).flatMap { d ->
            (first..last step every).map { day + (d * 24 * 60 + it + stops[index][1].asInt) * MINUTE }
        }.filter { it >= time }.map { Departure(line, stationId, headsign, it) }
    }

    private fun board(departures: List<Departure>, alternatives: Boolean, time: Long) = JsonObject().apply {
        add("departures", array(departures.map { departure ->
            JsonObject().apply {
                add("station", stationJson(stations.first { it["id"].asString == departure.station }))
                addProperty("label", departure.headsign)
                addProperty("time", departure.time)
                departure.line["delay"]?.let { addProperty("realTime", departure.time + it.asInt * MINUTE) }
                add("transport", transport(departure.line))
                if (alternatives) add("frequency", JsonObject().apply {
                    listOf("min", "average", "max").forEach { addProperty(it, departure.line["every"].asInt) }
                    add("alternatives", array(timetable(departure.line, departure.station, departure.time + 1).take(2).map {
                        JsonObject().apply { addProperty("departureTime", it.time) }
                    }))
                })
            }
        }))
        val used = departures.map { it.line }.distinct()
        add("transports", array(used.map { transport(it) }))
        val operators = used.map { data["operators"].asJsonArray[it["operator"].asInt].asJsonObject }.distinct()
        add("operators", array(operators.map { it.deepCopy() }))
        add("links", array(operators.flatMap { it["links"].asJsonArray }))
    }

    private fun coverage(point: DoubleArray): JsonObject {
        val city = data["city"].asJsonObject
        val valid = distance(point, city) <= city["radiusKm"].asDouble
        val around = if (valid) nearby(point, 2.0) else emptyList()
        val nearest = around.firstOrNull()?.let { (distance(point, it) * 1000).roundToInt() } ?: 0
        return JsonObject().apply {
            addProperty("name", if (valid) city["name"].asString else "")
            addProperty("valid", valid)
            addProperty("count", around.size)
            addProperty("distance", nearest)
            addProperty("duration", (nearest / WALK_METRES_PER_MINUTE).roundToInt())
            addProperty("coverageType", if (valid) city["coverageType"].asString else "NONE")
            if (valid) addProperty("city", city["name"].asString)
            if (valid) add("exploredCoverage", JsonObject().apply {
                addProperty("mainLevel", 0)
                addProperty("levelCount", 1)
                addProperty("stopCount", around.size)
                add("stations", array(around.map { stationJson(it) }))
                add("transports", array(around.flatMap { servingLines(it) }.distinct().map { transport(it) }))
            })
        }
    }

    private fun stationJson(station: JsonObject) = JsonObject().apply {
        val city = data["city"].asJsonObject
        add("place", JsonObject().apply {
            add("coordinate", JsonObject().apply { add("latitude", station["lat"]); add("longitude", station["lon"]) })
            add("name", station["name"])
            listOf("street", "houseNumber", "postalCode").forEach { key -> station[key]?.let { add(key, it) } }
            add("city", city["name"])
            listOf("country", "countryCode").forEach { add(it, city[it]) }
            add("transports", array(servingLines(station).map { transport(it) }))
        })
        add("stationName", station["name"])
        addProperty("open", true)
    }

    private fun transport(line: JsonObject) = JsonObject().apply {
        listOf("id", "name", "label").forEach { add(it, line[it]) }
        add("type", line["mode"])
        addProperty("color", (0xFF000000 or line["color"].asString.removePrefix("#").toLong(16)).toInt())
        add("operator", data["operators"].asJsonArray[line["operator"].asInt].deepCopy())
    }

    companion object {
        private const val MINUTE = 60_000L
        private const val WALK_METRES_PER_MINUTE = 80.0

        /** Starts a server on a free port of 127.0.0.1 over the bundled transit-data.json and points the setting at it. */
        fun start(): TransitServer {
            val text = TransitServer::class.java.getResourceAsStream("transit-data.json")!!.reader().use { it.readText() }
            return TransitServer(JsonParser.parseString(text).asJsonObject).also { System.setProperty("pocketfleet.transit.url", it.url) }
        }

        @JvmStatic
        fun main(args: Array<String>) {
            println(start().url)
        }

        private fun minutes(hhmm: String) = hhmm.substringBefore(':').toInt() * 60 + hhmm.substringAfter(':').toInt()

        private fun result(value: JsonElement) = JsonObject().apply { add("result", value) }

        private fun error(type: String, message: String) =
            JsonObject().apply { add("error", JsonObject().apply { addProperty("type", type); addProperty("message", message) }) }

        private fun array(items: List<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }

        /** Great-circle distance in km from a point [lat, lon] to an object with lat and lon. */
        private fun distance(point: DoubleArray, to: JsonObject): Double {
            val (la, lb) = Math.toRadians(point[0]) to Math.toRadians(to["lat"].asDouble)
            val dLat = lb - la
            val dLon = Math.toRadians(to["lon"].asDouble - point[1])
            val h = sin(dLat / 2) * sin(dLat / 2) + cos(la) * cos(lb) * sin(dLon / 2) * sin(dLon / 2)
            return 2 * 6371.0 * atan2(sqrt(h), sqrt(1 - h))
        }
    }
}
