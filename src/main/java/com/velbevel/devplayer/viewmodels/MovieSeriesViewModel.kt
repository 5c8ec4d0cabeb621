/*
 * Loads a movie detail screen's data on worker threads and exposes each result as read-only
 * LiveData: server details, related movies, favourite state and the playable URL. Every request
 * goes through the private load helper, which posts the result to its target and keeps
 * loadingState true while any request is still running. Favourite state lives in AppDatabase,
 * while details, related lists and URLs come from the server through XtreamApi's saved login.
 */
package com.velbevel.devplayer.viewmodels

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.velbevel.devplayer.database.AppDatabase
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.network.XtreamApi
import java.net.URLEncoder
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import org.json.JSONArray
import org.json.JSONObject

/** Details of one movie for its screen: server info, related movies, favourite state and stream URL. */
class MovieSeriesViewModel(application: Application) : AndroidViewModel(application) {
    private val database = AppDatabase(application)
    /**
     * Counts the requests still running across threads; loadingState stays true until the count
     * drops back to zero.
     */
    private val running = AtomicInteger()

    private val _favourite = MutableLiveData<Boolean>()
    val favourite: LiveData<Boolean> = _favourite
    private val _relatedStreams = MutableLiveData<List<StreamDataModel>?>()
    val relatedStreams: LiveData<List<StreamDataModel>?> = _relatedStreams
    private val _streamInfo = MutableLiveData<JSONObject?>()
    /** The get_vod_info answer; null when it could not be read. */
    val streamInfo: LiveData<JSONObject?> = _streamInfo
    private val _loadingState = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean> = _loadingState
    private val _playStream = MutableLiveData<String>()
    val playStream: LiveData<String> = _playStream

    fun loadStreamInfo(model: StreamDataModel) = load(_streamInfo) {
        // Any failure, including a reply that is not JSON, posts null instead of leaving the old
        // value.
        runCatching { JSONObject(XtreamApi.savedPlayerApi("&action=get_vod_info&vod_id=${encode(model.streamId)}")) }
            .getOrNull()
    }

    /** The items of playlist [categoryId] for "playlist" content, else the server's movies of that category. */
    fun loadRelatedStreams(categoryId: String?, type: String) = load(_relatedStreams) {
        // return@load leaves only the lambda, so the local playlist items become the posted
        // result.
        if (type == "playlist") return@load database.getPlaylistItems(categoryId)
        runCatching {
            val array = JSONArray(XtreamApi.savedPlayerApi("&action=get_vod_streams&category_id=${encode(categoryId)}"))
            (0 until array.length()).map { i ->
                val item = array.getJSONObject(i)
                // optString gives an empty string for fields the server leaves out, and
                // playlistCategoryId stays null for server items.
                StreamDataModel(item.optString("name"), item.optString("stream_icon"), item.optString("stream_id"),
                    item.optString("category_id"), null, item.optString("youtube_trailer"))
            }
        }.getOrNull()
    }

    fun checkFavourite(model: StreamDataModel?) = load(_favourite) { database.isFavourite(model?.streamId) }

    /** Stores the opposite of [prev] and posts it; without a model nothing changes. */
    fun updateFavourite(prev: Boolean, model: StreamDataModel?) {
        if (model == null) return
        // The new state comes from the caller's prev, not from the database, so prev must match
        // the state currently shown.
        load(_favourite) {
            database.setFavourite(model, !prev)
            !prev
        }
    }

    /** Posts the movie's stream URL; nothing is posted when the server cannot be read. */
    fun loadPlayStream(streamId: String) = load(_playStream) { XtreamApi.movieUrl(streamId) }

    override fun onCleared() = database.close()

    /** Runs [call] on a background thread, with loadingState true meanwhile, and posts its result. */
    private fun <T> load(target: MutableLiveData<T>, call: () -> T) {
        _loadingState.postValue(running.incrementAndGet() > 0)
        thread {
            try {
                // If call throws, nothing is posted to target and observers keep the previous
                // value; only a warning is logged.
                target.postValue(call())
            } catch (e: Exception) {
                Log.w("MovieSeriesViewModel", "request failed", e)
            } finally {
                _loadingState.postValue(running.decrementAndGet() > 0)
            }
        }
    }

    /**
     * A null value is sent as an empty parameter.
     */
    private fun encode(value: String?) = URLEncoder.encode(value ?: "", "UTF-8")
}
