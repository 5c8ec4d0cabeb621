/*
 * Wraps one SQLite file for the app's local data behind small typed methods. Every read goes
 * through the private query helper, which maps each cursor row with a lambda into a list, while
 * writes use the writable database directly. Favourites and playlist items share the stream
 * columns that streamValues fills, so a movie model is stored the same way in both. exportTables
 * and importTables move whole tables to and from JSON.
 */
package com.velbevel.devplayer.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.models.StreamDataModel
import org.json.JSONArray
import org.json.JSONObject

/** The app's own tables: profiles, favourite movies, playlists and their items. */
class AppDatabase(context: Context) : SQLiteOpenHelper(context, NAME, null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE $USERS (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, type TEXT, url TEXT, username TEXT, password TEXT, m3u_url TEXT)")
        // stream_id is the primary key, so a movie can appear only once among the favourites.
        db.execSQL("CREATE TABLE $FAVOURITES (stream_id TEXT PRIMARY KEY, $STREAM_COLUMNS)")
        db.execSQL("CREATE TABLE $PLAYLISTS (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)")
        // The composite key lets one movie appear in many playlists but only once in each.
        db.execSQL("CREATE TABLE $PLAYLIST_ITEMS (playlist_id INTEGER, stream_id TEXT, $STREAM_COLUMNS, PRIMARY KEY (playlist_id, stream_id))")
    }

    /**
     * The schema stays at version 1 with no upgrade steps, and onCreate runs only when the
     * database file does not yet exist.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun getUsers(): ArrayList<MultiUserDBModel> = query("SELECT * FROM $USERS ORDER BY id") {
        MultiUserDBModel(it.text("id"), it.text("name"), it.text("type"), it.text("url"),
            it.text("username"), it.text("password"), it.text("m3u_url"))
    }

    fun deleteUser(id: String?) {
        writableDatabase.delete(USERS, "id = ?", arrayOf(id))
    }

    /**
     * The row lambda returns true for each match, so a non-empty list means the id is stored.
     */
    fun isFavourite(streamId: String?): Boolean =
        query("SELECT stream_id FROM $FAVOURITES WHERE stream_id = ?", streamId) { true }.isNotEmpty()

    fun setFavourite(model: StreamDataModel, favourite: Boolean) {
        // CONFLICT_REPLACE overwrites an existing favourite with the model's current values
        // instead of failing on the primary key.
        if (favourite) writableDatabase.insertWithOnConflict(FAVOURITES, null, streamValues(model), SQLiteDatabase.CONFLICT_REPLACE)
        else writableDatabase.delete(FAVOURITES, "stream_id = ?", arrayOf(model.streamId))
    }

    /** Playlist ids and names, by name. */
    fun getPlaylists(): List<Pair<Long, String>> =
        query("SELECT id, name FROM $PLAYLISTS ORDER BY name") { it.getLong(0) to it.getString(1) }

    /**
     * With CONFLICT_IGNORE, insertWithOnConflict returns -1 when the name already exists, so the
     * id is then looked up by name. For example, adding an existing name returns its earlier id
     * instead of creating a second row.
     */
    fun addPlaylist(name: String): Long = writableDatabase.insertWithOnConflict(
        PLAYLISTS, null, ContentValues().apply { put("name", name) }, SQLiteDatabase.CONFLICT_IGNORE
    ).takeIf { it > 0 } ?: query("SELECT id FROM $PLAYLISTS WHERE name = ?", name) { it.getLong(0) }.first()

    fun addToPlaylist(playlistId: Long, model: StreamDataModel) {
        val values = streamValues(model).apply { put("playlist_id", playlistId) }
        writableDatabase.insertWithOnConflict(PLAYLIST_ITEMS, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun getPlaylistItems(playlistId: String?): List<StreamDataModel> =
        query("SELECT * FROM $PLAYLIST_ITEMS WHERE playlist_id = ?", playlistId) {
            StreamDataModel(it.text("name"), it.text("stream_icon"), it.text("stream_id"), it.text("category_id"),
                it.text("playlist_id"), it.text("youtube_trailer"))
        }

    /** Every row of each table, as JSON objects of column values. */
    fun exportTables(vararg tables: String): JSONObject = JSONObject().apply {
        // Every column is read as a string, so numeric columns such as id export as text. SQL NULL
        // becomes JSONObject.NULL, so the key still appears in the object.
        for (table in tables) put(table, JSONArray(query("SELECT * FROM $table") { cursor ->
            JSONObject().apply { cursor.columnNames.forEachIndexed { i, name -> put(name, cursor.getString(i) ?: JSONObject.NULL) } }
        }))
    }

    /** Replaces the rows of each table found in the JSON; tables it lacks stay as they are. */
    fun importTables(json: JSONObject, vararg tables: String) {
        val db = writableDatabase
        // The transaction makes the import all or nothing. If any delete or insert throws,
        // endTransaction runs without setTransactionSuccessful and rolls back every change.
        db.beginTransaction()
        try {
            for (table in tables.filter { json.has(it) }) {
                db.delete(table, null, null)
                val rows = json.getJSONArray(table)
                for (i in 0 until rows.length()) {
                    val row = rows.getJSONObject(i)
                    val values = ContentValues()
                    // Null values are left out, so those columns get their defaults on insert.
                    // insertOrThrow raises on a constraint error, which aborts the whole
                    // transaction.
                    row.keys().forEach { if (!row.isNull(it)) values.put(it, row.getString(it)) }
                    db.insertOrThrow(table, null, values)
                }
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun streamValues(model: StreamDataModel) = ContentValues().apply {
        put("stream_id", model.streamId)
        put("name", model.name)
        put("stream_icon", model.streamIcon)
        put("category_id", model.categoryId)
        put("youtube_trailer", model.youtubeTrailer)
    }

    private fun <T> query(sql: String, vararg args: String?, row: (Cursor) -> T): ArrayList<T> {
        val list = ArrayList<T>()
        readableDatabase.rawQuery(sql, args).use { while (it.moveToNext()) list.add(row(it)) }
        return list
    }

    /**
     * A missing column throws, while a NULL value reads as an empty string.
     */
    private fun Cursor.text(column: String): String = getString(getColumnIndexOrThrow(column)) ?: ""

    companion object {
        const val NAME = "app.db"
        const val USERS = "multi_users"
        const val FAVOURITES = "favourites"
        const val PLAYLISTS = "playlists"
        const val PLAYLIST_ITEMS = "playlist_items"
        private const val STREAM_COLUMNS = "name TEXT, stream_icon TEXT, category_id TEXT, youtube_trailer TEXT"
    }
}
