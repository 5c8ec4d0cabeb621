/*
 * A stand-in for an Xtream Codes server, for the tests and the start command: on 127.0.0.1 it answers
 * the calls the app makes, computing each answer from one JSON data file that it reads on every request.
 */
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject

/**
 * Credentials come from the query and must match an entry of the data's "users" array. Non-GET
 * requests always get 404. On /player_api.php a bad login gets auth 0, and with no action a good
 * one gets its account. The actions get_vod_info and get_vod_streams answer from the data's
 * "movies" even without a login, and other actions get 404. /get.php with type m3u_plus lists
 * every movie with a stream URL that embeds the login, or gives 401 on a bad login. Port 0 binds a
 * free port, which url reports.
 */
class XtreamServer(val dataFile: File, port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): XtreamServer {
        server.createContext("/") { exchange ->
            try {
                val (status, body) = answer(exchange)
                val bytes = body.toByteArray()
                exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
                exchange.responseBody.write(bytes)
            } finally {
                exchange.close()
            }
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange): Pair<Int, String> {
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
            .associate { it.substringBefore("=").decoded() to it.substringAfter("=").decoded() }
        val data = JSONObject(dataFile.readText())
        val user = data.getJSONArray("users").objects()
            .find { it.getString("username") == query["username"] && it.getString("password") == query["password"] }
        val path = if (exchange.requestMethod == "GET") exchange.requestURI.path else ""
        return when {
            path == "/player_api.php" && user == null -> 200 to """{"user_info":{"auth":0}}"""
            path == "/player_api.php" -> when (query["action"]) {
                null -> 200 to account(user!!).toString()
                "get_vod_info" -> 200 to vodInfo(data, query["vod_id"]).toString()
                "get_vod_streams" -> 200 to vodStreams(data, query["category_id"]).toString()
                else -> 404 to ""
            }
            path == "/get.php" && query["type"] == "m3u_plus" -> if (user == null) 401 to "" else 200 to m3u(data, user)
            else -> 404 to ""
        }
    }

    private fun account(user: JSONObject): JSONObject {
        val info = user.pick("username", "password", "status", "exp_date", "is_trial", "active_cons", "created_at",
            "max_connections").put("message", "").put("auth", 1).put("allowed_output_formats", JSONArray(listOf("m3u8", "ts")))
        val now = System.currentTimeMillis()
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(now)
        val serverInfo = obj("url" to "127.0.0.1", "port" to "${server.address.port}", "https_port" to "",
            "server_protocol" to "http", "rtmp_port" to "", "timezone" to "UTC",
            "timestamp_now" to "${now / 1000}", "time_now" to time)
        return obj("user_info" to info, "server_info" to serverInfo)
    }

    private fun vodInfo(data: JSONObject, id: String?): JSONObject {
        val movie = movies(data).find { it.getString("stream_id") == id }
            ?: return obj("info" to JSONArray(), "movie_data" to JSONArray())
        val info = movie.pick("name", "plot", "youtube_trailer").put("movie_image", icon(movie))
        return obj("info" to info, "movie_data" to movie.pick("stream_id", "name", "category_id", "container_extension"))
    }

    private fun vodStreams(data: JSONObject, categoryId: String?) = JSONArray(
        movies(data).filter { categoryId == null || it.getString("category_id") == categoryId }.mapIndexed { i, movie ->
            movie.pick("name", "stream_id", "category_id", "container_extension")
                .put("num", i + 1).put("stream_type", "movie").put("stream_icon", icon(movie))
        })

    private fun m3u(data: JSONObject, user: JSONObject): String {
        val groups = data.getJSONArray("categories").objects()
            .associate { it.getString("category_id") to it.getString("category_name") }
        val login = "${user.getString("username")}/${user.getString("password")}"
        return movies(data).joinToString("", "#EXTM3U\n") {
            val name = it.getString("name")
            "#EXTINF:-1 tvg-name=\"$name\" tvg-logo=\"${icon(it)}\" group-title=\"${groups[it.getString("category_id")]}\",$name\n" +
                "$url/movie/$login/${it.getString("stream_id")}.${it.getString("container_extension")}\n"
        }
    }

    private fun movies(data: JSONObject) = data.getJSONArray("movies").objects()

    private fun icon(movie: JSONObject) = url + movie.getString("stream_icon")

    private fun obj(vararg entries: Pair<String, Any>) = JSONObject().apply { entries.forEach { put(it.first, it.second) } }

    /** A copy of the given keys; a null value stays null. */
    private fun JSONObject.pick(vararg keys: String) = obj(*keys.map { it to get(it) }.toTypedArray())

    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }

    private fun String.decoded() = URLDecoder.decode(this, "UTF-8")
}

/** Starts the stand-in: args are the port (default 8080) and the data file (default stubs/xtream-data.json). */
fun main(args: Array<String>) {
    val server = XtreamServer(File(args.getOrNull(1) ?: "stubs/xtream-data.json"), args.getOrNull(0)?.toInt() ?: 8080)
    println(server.start().url)
}
