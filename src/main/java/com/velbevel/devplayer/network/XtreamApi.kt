/*
 * Makes blocking HTTP GET calls to an Xtream Codes server, so callers must run them off the main
 * thread. login writes the url, username and password that saved and savedPlayerApi read back, so
 * every later call, including movieUrl, relies on an earlier successful login.
 */
package com.velbevel.devplayer.network

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject
import w3.PreferenceStore

/**
 * Calls of the Xtream Codes player API. The login saves the account under the keys the account
 * screen reads, with the server URL and password that later calls use.
 */
object XtreamApi {

    fun get(url: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = 15000
        connection.readTimeout = 30000
        try {
            // Any status other than 200 throws IOException, just as network failures do.
            // disconnect runs on every path.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) throw java.io.IOException("HTTP ${connection.responseCode} for $url")
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Trailing slashes are trimmed from the server and the credentials are URL-encoded. query is
     * appended as given, so it must start with & and encode its own values.
     */
    fun playerApi(server: String, username: String, password: String, query: String = ""): String =
        get("${server.trimEnd('/')}/player_api.php?username=${encode(username)}&password=${encode(password)}$query")

    /** Calls the API of the saved login, e.g. query "&action=get_vod_info&vod_id=1". */
    fun savedPlayerApi(query: String): String = playerApi(saved("url"), saved("username"), saved("password"), query)

    /** Logs in and, when the server accepts (user_info.auth 1), saves the account; false otherwise. */
    fun login(server: String, username: String, password: String): Boolean {
        // A reply without user_info, or with auth other than 1, returns false and leaves the saved
        // account unchanged. A body that is not JSON throws JSONException.
        val info = JSONObject(playerApi(server, username, password)).optJSONObject("user_info") ?: return false
        if (info.optInt("auth") != 1) return false
        val editor = PreferenceStore.preferences?.edit() ?: return false
        // All keys go into one editor and apply together. A JSON null exp_date is saved as an
        // empty string.
        editor.putString("url", server.trimEnd('/'))
            .putString("username", info.optString("username", username))
            .putString("password", password)
            .putString("status", info.optString("status"))
            .putString("activeconnection", info.optString("active_cons"))
            .putString("MaxConnection", info.optString("max_connections"))
            .putString("istrail", if (info.optString("is_trial") == "1") "Yes" else "No")
            .putString("createdAt", info.optString("created_at"))
            .putString("expDate", if (info.isNull("exp_date")) "" else info.optString("exp_date"))
            .apply()
        return true
    }

    /** The stream URL of a movie: <url>/movie/<user>/<password>/<id>.<container extension>. */
    fun movieUrl(streamId: String): String {
        val movie = JSONObject(savedPlayerApi("&action=get_vod_info&vod_id=${encode(streamId)}")).getJSONObject("movie_data")
        // For example, stream 42 whose movie_data has container_extension mkv yields
        // <url>/movie/<user>/<password>/42.mkv. The saved username and password go into the path
        // unencoded.
        return "${saved("url")}/movie/${saved("username")}/${saved("password")}/$streamId.${movie.getString("container_extension")}"
    }

    fun saved(key: String): String = PreferenceStore.preferences?.getString(key, "") ?: ""

    private fun encode(value: String) = URLEncoder.encode(value, "UTF-8")
}
