/*
 * Backs up and restores on a worker thread and reports progress through the isLoading and
 * isCompleted LiveData. Table data goes through AppDatabase.exportTables and importTables.
 * Preferences are stored as type-tagged entries, so that restore can call the matching typed put.
 */
package com.velbevel.devplayer.viewmodels

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.velbevel.devplayer.database.AppDatabase
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import utils.PathUtils
import w3.PreferenceStore
import java.io.File
import kotlin.concurrent.thread

/**
 * Writes and reads the backup file: one JSON object holding the favourites and playlist tables and
 * the typed entries of the app's preferences ("settings"). This program keeps no data for recent
 * watch, external player or parental control, so those flags change nothing.
 */
class BackUpViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The view model owns this helper and closes it in onCleared.
     */
    private val database = AppDatabase(application)
    val isCompleted = MutableLiveData<Boolean>()
    val isLoading = MutableLiveData<Boolean>()
    val processTrigger = MutableLiveData<Unit>()

    /** Asks the screen to run the restore (it observes processTrigger). */
    fun launchBackUp() {
        processTrigger.value = Unit
    }

    fun launchBackUpWithOptions(
        favourite: Boolean, playlist: Boolean, recentWatch: Boolean, externalPlayer: Boolean,
        parentalControl: Boolean, settings: Boolean, uri: Uri?
    ) = runInBackground {
        // Only the ticked tables are exported; with neither ticked and settings off, the file
        // holds an empty JSON object.
        val json = database.exportTables(*tables(favourite, playlist))
        if (settings) json.put(SETTINGS, JSONObject().apply {
            PreferenceStore.preferences?.all?.forEach { (key, value) -> put(key, typed(value)) }
        })
        val bytes = json.toString().toByteArray()
        // A null stream from openOutputStream throws through the !! and ends as isCompleted false.
        if (uri != null) getApplication<Application>().contentResolver.openOutputStream(uri)!!.use { it.write(bytes) }
        else File(PathUtils.getDefaultBackUpPath()).writeBytes(bytes)
    }

    /** Puts back the ticked parts found in the file; nothing is written unless the whole file parses. */
    fun launchRestore(
        uri: Uri?, viewModel: BackUpViewModel, favourite: Boolean, playlist: Boolean, recentWatch: Boolean,
        externalPlayer: Boolean, parentalControl: Boolean, settings: Boolean, path: String
    ) = runInBackground {
        val text = if (uri != null) getApplication<Application>().contentResolver.openInputStream(uri)!!
            .use { it.reader().readText() } else File(path).readText()
        val json = JSONObject(text)
        // Settings entries are decoded into a list before any table is touched, so a malformed
        // entry throws before the database changes.
        val entries = json.optJSONObject(SETTINGS)?.takeIf { settings }?.let { saved ->
            saved.keys().asSequence().map { it to untyped(saved.getJSONObject(it)) }.toList()
        }
        // Tables absent from the file keep their rows. If the import fails, its transaction rolls
        // back and the preference step is skipped.
        database.importTables(json, *tables(favourite, playlist))
        // clear runs before the puts, so preferences missing from the backup are removed. commit
        // writes synchronously on the worker thread, before isCompleted posts.
        if (entries != null) PreferenceStore.preferences!!.edit().clear().apply {
            for ((key, value) in entries) when (value) {
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                is String -> putString(key, value)
                is Set<*> -> putStringSet(key, value.filterIsInstance<String>().toSet())
            }
        }.commit()
    }

    override fun onCleared() = database.close()

    /**
     * For example, favourite true and playlist false gives only the favourites table. playlist
     * adds both the playlists and the playlist_items tables, so playlists and their items always
     * move together.
     */
    private fun tables(favourite: Boolean, playlist: Boolean): Array<String> = buildList {
        if (favourite) add(AppDatabase.FAVOURITES)
        if (playlist) addAll(listOf(AppDatabase.PLAYLISTS, AppDatabase.PLAYLIST_ITEMS))
    }.toTypedArray()

    /** A preference value with its type, e.g. {"type":"int","value":3}; a string set is a JSON array. */
    private fun typed(value: Any?): JSONObject = JSONObject()
        .put("type", when (value) {
            is Boolean -> "boolean"
            is Int -> "int"
            is Long -> "long"
            is Float -> "float"
            is Set<*> -> "set"
            else -> "string"
        })
        .put("value", if (value is Set<*>) JSONArray(value) else value)

    /**
     * Floats are read as doubles and narrowed, since JSON has no float type. An unknown type tag
     * throws, which fails the whole restore.
     */
    private fun untyped(entry: JSONObject): Any = when (val type = entry.getString("type")) {
        "boolean" -> entry.getBoolean("value")
        "int" -> entry.getInt("value")
        "long" -> entry.getLong("value")
        "float" -> entry.getDouble("value").toFloat()
        "string" -> entry.getString("value")
        "set" -> entry.getJSONArray("value").let { a -> (0 until a.length()).map { a.getString(it) }.toSet() }
        else -> throw JSONException("Unknown preference type $type")
    }

    /** Runs the work off the main thread; isCompleted tells whether it finished without an error. */
    private fun runInBackground(work: () -> Unit) {
        // isLoading is set through value, so runInBackground must be called on the main thread;
        // the worker thread reports only through postValue.
        isLoading.value = true
        thread {
            val done = try {
                work()
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            isLoading.postValue(false)
            isCompleted.postValue(done)
        }
    }

    companion object {
        const val SETTINGS = "settings"
    }
}
