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
 *   GET route?(from&to|context)[&time&arrival|direction&count&offset&modes&changes]   routes: a walk to the station
 *       nearest the start, a line to the station nearest the destination (or two lines, one change), a walk to it
 * offline(query) answers a route query without the server, as the engine's offline router does.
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

class TransitServer private constructor(private val data: JsonObject, serve: Boolean = true) {
    private class Departure(val line: JsonObject, val station: String, val headsign: String, val time: Long)

    private val server = if (!serve) null else HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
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
    val url: String get() = "http://127.0.0.1:${server!!.address.port}/"

    fun stop() = server!!.stop(0)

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
            "route" -> route(query, time, modes)
            else -> error("UNAVAILABLE_API", "no such request: $path")
        }
    }

    private class Ride(val line: JsonObject, val board: Int, val alight: Int, val departure: Long) {
        val stops get() = line["stops"].asJsonArray.map { it.asJsonArray }
        val arrival get() = departure + (stops[alight][1].asInt - stops[board][1].asInt) * MINUTE
    }

    private fun route(query: Map<String, String>, time: Long, modes: Set<String>?): JsonObject {
        val ends = (query["context"]?.split(';') ?: listOfNotNull(query["from"], query["to"]))
            .map { point -> point.split(',').map { it.toDouble() }.toDoubleArray() }
        if (ends.size != 2) return error("INVALID_PARAMETERS", "from and to, or context, are needed")
        val (start, end) = ends.map { nearby(it, 2.0).firstOrNull() ?: return routingError("NO_STATION_NEARBY") }
        if (start === end) return routingError("DEP_ARR_TOO_CLOSE")
        fun index(line: JsonObject, station: JsonObject) = line["stops"].asJsonArray.indexOfFirst { it.asJsonArray[0].asString == station["id"].asString }
        // At most one change is planned here, even when changes asks for more. A real transit
        // router can plan routes with several changes.
        val usable = lines.filter { modes == null || it["mode"].asString in modes }
        // each pattern: the lines and the stations where they are boarded and left
        val patterns = usable.filter { index(it, start) in 0 until index(it, end) }.map { listOf(Triple(it, start, end)) } +
            if ((query["changes"]?.toInt() ?: 1) < 1) emptyList() else usable.flatMap { first ->
                first["stops"].asJsonArray.drop(index(first, start) + 1).takeIf { index(first, start) >= 0 }.orEmpty()
                    .map { stop -> stations.first { it["id"].asString == stop.asJsonArray[0].asString } }.filter { it !== end }
                    .flatMap { change -> usable.filter { it !== first && index(it, change) in 0 until index(it, end) }
                        .map { listOf(Triple(first, start, change), Triple(it, change, end)) } }
            }
        if (patterns.isEmpty()) return routingError(null)
        val walkIn = walkMinutes(ends[0], start) * MINUTE
        val walkOut = walkMinutes(ends[1], end) * MINUTE
        val trips = patterns.flatMap { pattern ->
            val (line, board, _) = pattern[0]
            (timetable(line, board["id"].asString, time - DAY) + timetable(line, board["id"].asString, time + DAY)).map { it.time }.distinct()
                .mapNotNull { departure ->
                    var next = departure
                    pattern.map { (line, board, alight) ->
                        val leaves = if (line === pattern[0].first) next
                            else timetable(line, board["id"].asString, next).firstOrNull()?.time ?: return@mapNotNull null
                        Ride(line, index(line, board), index(line, alight), leaves).also { next = it.arrival }
                    }
                }
        }.distinctBy { listOf(it.first().departure, it.last().arrival) }
        val count = query["count"]?.toInt() ?: 3
        val offset = query["offset"]?.toInt() ?: 0
        val chosen = when {
            query["direction"] == "BACKWARD" -> trips.filter { it.first().departure - walkIn < time }.sortedBy { it.first().departure }.dropLast(offset).takeLast(count)
            query["arrival"] == "true" -> trips.filter { it.last().arrival + walkOut <= time }.sortedBy { it.last().arrival }.dropLast(offset).takeLast(count)
            else -> trips.filter { it.first().departure - walkIn >= time }.sortedBy { it.last().arrival }.drop(offset).take(count)
        }.sortedBy { it.first().departure }
        return result(JsonObject().apply {
            addProperty("context", ends.joinToString(";") { "${it[0]},${it[1]}" })
            add("routes", array(chosen.map { rides -> routeJson(ends[0], ends[1], rides, walkIn, walkOut) }))
        })
    }

    private fun routeJson(from: DoubleArray, to: DoubleArray, rides: List<Ride>, walkIn: Long, walkOut: Long): JsonObject {
        fun point(station: JsonObject) = doubleArrayOf(station["lat"].asDouble, station["lon"].asDouble)
        fun station(ride: Ride, i: Int) = stations.first { it["id"].asString == ride.stops[i][0].asString }
        val first = station(rides.first(), rides.first().board)
        val last = station(rides.last(), rides.last().alight)
        val sections = listOf(walk(from, null, rides.first().departure - walkIn, first, rides.first().departure)) +
            rides.map { ride -> rideJson(ride, (ride.board..ride.alight).map { station(ride, it) }) } +
            walk(point(last), last, rides.last().arrival, null, rides.last().arrival + walkOut, to)
        val operators = rides.map { data["operators"].asJsonArray[it.line["operator"].asInt].asJsonObject }.distinct()
        return JsonObject().apply {
            addProperty("distance", sections.sumOf { it["distance"].asInt })
            addProperty("duration", sections.sumOf { it["duration"].asLong })
            add("sections", array(sections))
            add("tariffs", array(listOf(JsonObject().apply { add("fares", array(operators.map { fare(it) })) })))
        }
    }

    private fun rideJson(ride: Ride, stops: List<JsonObject>) = JsonObject().apply {
        fun at(i: Int) = ride.departure + (ride.stops[ride.board + i][1].asInt - ride.stops[ride.board][1].asInt) * MINUTE
        val operator = data["operators"].asJsonArray[ride.line["operator"].asInt].asJsonObject
        add("name", ride.line["name"])
        add("departureInfo", JsonObject().apply {
            add("station", stationJson(stops.first()))
            addProperty("time", ride.departure)
            ride.line["delay"]?.let { addProperty("realTime", ride.departure + it.asInt * MINUTE) }
            addProperty("label", stations.first { it["id"].asString == ride.stops.last()[0].asString }["name"].asString)
            add("transport", transport(ride.line))
        })
        add("stopEvent", JsonObject().apply { add("station", stationJson(stops.last())); addProperty("time", ride.arrival) })
        add("coordinates", points(stops.map { doubleArrayOf(it["lat"].asDouble, it["lon"].asDouble) }))
        addProperty("transportType", TRANSIT_TYPES[ride.line["mode"].asString])
        add("intermediateStops", array(stops.drop(1).dropLast(1).mapIndexed { i, stop ->
            JsonObject().apply { add("station", stationJson(stop)); addProperty("arrival", at(i + 1)); addProperty("departure", at(i + 1)) }
        }))
        addProperty("distance", stops.zipWithNext { a, b -> (distance(doubleArrayOf(a["lat"].asDouble, a["lon"].asDouble), b) * 1000).roundToInt() }.sum())
        addProperty("duration", (ride.arrival - ride.departure) / 1000)
        add("fares", array(listOf(fare(operator))))
        add("links", operator["links"].deepCopy())
    }

    /** A walk from a point (or station) to a station (or point), with a departure and an arrival maneuver. */
    private fun walk(from: DoubleArray, fromStation: JsonObject?, leave: Long, toStation: JsonObject?, arrive: Long, toPoint: DoubleArray? = null) = JsonObject().apply {
        // Walks here are straight lines with one DEPART and one ARRIVE maneuver. A real router
        // follows the street network.
        val to = toPoint ?: doubleArrayOf(toStation!!["lat"].asDouble, toStation["lon"].asDouble)
        val metres = (distance(from, JsonObject().apply { addProperty("lat", to[0]); addProperty("lon", to[1]) }) * 1000).roundToInt()
        val target = toStation?.get("name")?.asString ?: "the destination"
        addProperty("name", "Walk")
        add("departureInfo", JsonObject().apply { fromStation?.let { add("station", stationJson(it)) }; addProperty("time", leave) })
        add("stopEvent", JsonObject().apply { toStation?.let { add("station", stationJson(it)) }; addProperty("time", arrive) })
        add("coordinates", points(listOf(from, to)))
        addProperty("distance", metres)
        addProperty("duration", (arrive - leave) / 1000)
        addProperty("accessible", true)
        val heading = COMPASS[((Math.toDegrees(atan2((to[1] - from[1]) * cos(Math.toRadians(from[0])), to[0] - from[0])) + 360 + 22.5) / 45).toInt() % 8]
        add("maneuvers", array(listOf(
            JsonObject().apply {
                addProperty("action", "DEPART"); addProperty("direction", heading)
                addProperty("instruction", "Walk $metres m ${heading.lowercase().replace('_', '-')} to $target")
                add("points", points(listOf(from, to))); addProperty("distance", metres); addProperty("sequence", 0)
            },
            JsonObject().apply {
                addProperty("action", "ARRIVE"); addProperty("direction", heading); addProperty("instruction", "Arrive at $target")
                add("points", points(listOf(to))); addProperty("distance", 0); addProperty("sequence", 1)
            })))
    }

    private fun fare(operator: JsonObject) = operator["fare"].asJsonObject.deepCopy().apply {
        addProperty("maximumPrice", this["price"].asDouble)
        addProperty("fareType", "HOURLY")
        addProperty("estimated", false)
        add("links", array(operator["links"].asJsonArray.filter { it.asJsonObject["type"].asString == "TARIFF" }))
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
        // Days start at UTC midnight here, so timetables ignore the city's time zone, unlike a
        // real timetable service.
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
        private const val DAY = 24 * 60 * MINUTE
        private val TRANSIT_TYPES = mapOf("BUS" to "BUS_PUBLIC", "RAIL_TRAM" to "RAIL_LIGHT", "TRAIN_CITY" to "RAIL_REGIONAL")
        private val COMPASS = listOf("NORTH", "NORTH_EAST", "EAST", "SOUTH_EAST", "SOUTH", "SOUTH_WEST", "WEST", "NORTH_WEST")

        private fun load() = JsonParser.parseString(TransitServer::class.java.getResourceAsStream("transit-data.json")!!.reader().use { it.readText() }).asJsonObject

        /** Answers a route query (the keys of GET route) from the bundled data, without a server. */
        @JvmStatic
        fun offline(query: Map<String, String>): String {
            val time = query["time"]?.toLong() ?: System.currentTimeMillis()
            return TransitServer(load(), false).route(query, time, query["modes"]?.split(',')?.toSet()).toString()
        }

        /** Starts a server on a free port of 127.0.0.1 over the bundled transit-data.json and points the setting at it. */
        fun start(): TransitServer {
            return TransitServer(load()).also { System.setProperty("pocketfleet.transit.url", it.url) }
        }

        @JvmStatic
        fun main(args: Array<String>) {
            println(start().url)
        }

        private fun minutes(hhmm: String) = hhmm.substringBefore(':').toInt() * 60 + hhmm.substringAfter(':').toInt()

        private fun result(value: JsonElement) = JsonObject().apply { add("result", value) }

        private fun error(type: String, message: String) =
            JsonObject().apply { add("error", JsonObject().apply { addProperty("type", type); addProperty("message", message) }) }

        private fun routingError(reason: String?) = error("ROUTING_NOT_POSSIBLE", "no route").apply { this["error"].asJsonObject.addProperty("reason", reason) }

        private fun walkMinutes(point: DoubleArray, station: JsonObject) = (distance(point, station) * 1000 / WALK_METRES_PER_MINUTE).roundToInt()

        private fun points(points: List<DoubleArray>) = JsonObject().apply {
            add("points", array(points.map { JsonObject().apply { addProperty("latitude", it[0]); addProperty("longitude", it[1]) } }))
        }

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
