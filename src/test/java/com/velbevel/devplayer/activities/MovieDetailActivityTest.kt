/*
 * Tests the movie detail screen against a stub server whose data also lives in a stub data file.
 * Each test starts the server, saves a login for it and resets the view-model factory. It then
 * opens the screen with movie 101 passed in the intent. The checks cover details and related
 * movies, the favourite toggle, the play URL, playlists, downloads, and the trailer both in a
 * separate player and inline. Most results arrive asynchronously, so the tests poll the view
 * model's live data with TestSupport.waitUntil.
 */
package com.velbevel.devplayer.activities

import android.app.DownloadManager
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.nordico.jriptv.xtream.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import com.squareup.picasso.PicassoProvider
import com.velbevel.devplayer.database.AppDatabase
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.viewmodels.MovieSeriesViewModel
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.XtreamServer
import support.TestSupport

@RunWith(RobolectricTestRunner::class)
class MovieDetailActivityTest {
    private lateinit var server: XtreamServer
    private val db by lazy { AppDatabase(RuntimeEnvironment.getApplication()) }

    @Before
    fun setUp() {
        server = TestSupport.startServer()
        TestSupport.saveLogin(server)
        // Registers Picasso's content provider, which Picasso uses to get its context, so the
        // screen's image loading works under Robolectric.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        TestSupport.resetViewModelFactory()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * The defaults give category 1 and a trailer id. withModel false leaves the model extra out,
     * and the icon URL points at the stub server.
     */
    private fun open(category: String = "1", trailer: String = "trailer101", withModel: Boolean = true): MovieDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity::class.java)
        if (withModel) intent.putExtra("model",
            StreamDataModel("Harbour Run", "${server.url}/icons/101.png", "101", category, null, trailer))
        return Robolectric.buildActivity(MovieDetailActivity::class.java, intent).setup().get()
    }

    /**
     * Fetches the view model from the activity's own store, so repeated calls see one instance.
     */
    private fun vm(activity: MovieDetailActivity) = ViewModelProvider(activity)[MovieSeriesViewModel::class.java]

    private fun click(activity: MovieDetailActivity, id: Int) = activity.findViewById<View>(id).performClick()

    private fun visible(activity: MovieDetailActivity, id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun showsTheMovieAndLoadsDetailsAndRelated() {
        val empty = open("3")
        assertEquals("Harbour Run", empty.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("Harbour Run", empty.findViewById<TextView>(R.id.tvTitle).text.toString())
        // Waits for both the details and the related list. The details come back with the movie's
        // name under info.
        TestSupport.waitUntil { vm(empty).streamInfo.value != null && vm(empty).relatedStreams.value != null }
        assertEquals("Harbour Run", vm(empty).streamInfo.value!!.getJSONObject("info").getString("name"))
        assertFalse(visible(empty, R.id.progressBarDetailsLoading))
        // Category 3 yields no related movies, so the not-found label shows.
        assertTrue(visible(empty, R.id.tvNoRelatedMoviesFound))

        val full = open("1")
        TestSupport.waitUntil { vm(full).relatedStreams.value != null }
        // Category 1 lists the movie itself, 101, along with 102.
        assertEquals(listOf("101", "102"), vm(full).relatedStreams.value!!.map { it.streamId })
        assertFalse(visible(full, R.id.tvNoRelatedMoviesFound))

        // Without a model, the screen finishes at once.
        assertTrue(open(withModel = false).isFinishing)
    }

    @Test
    fun heartTogglesTheFavourite() {
        val activity = open()
        // Waiting for the loaded false state first means the click toggles from a known value.
        TestSupport.waitUntil { vm(activity).favourite.value == false }
        click(activity, R.id.ivFavouriteHeart)
        TestSupport.waitUntil { vm(activity).favourite.value == true }
        assertTrue(db.isFavourite("101"))
        val heart = activity.findViewById<ImageView>(R.id.ivFavouriteHeart)
        // createdFromResId tells which drawable the heart now shows.
        assertEquals(R.drawable.ic_added_favourite_details, shadowOf(heart.drawable).createdFromResId)

        // The surrounding layout toggles the same favourite as the heart.
        click(activity, R.id.layoutFavourite)
        TestSupport.waitUntil { vm(activity).favourite.value == false }
        assertFalse(db.isFavourite("101"))
        assertEquals(R.drawable.ic_unadded_favourite_details, shadowOf(heart.drawable).createdFromResId)
    }

    @Test
    fun playPostsTheStreamUrl() {
        val activity = open()
        click(activity, R.id.tvPlay)
        TestSupport.waitUntil { vm(activity).playStream.value != null }
        // The container extension is read from the stub data file, so the test follows that data
        // rather than a fixed value.
        val movies = JSONObject(File("stubs/xtream-data.json").readText()).getJSONArray("movies")
        val ext = (0 until movies.length()).map { movies.getJSONObject(it) }
            .first { it.getString("stream_id") == "101" }.getString("container_extension")
        // The URL joins server, movie, username, password and stream id with slashes, then adds a
        // dot and the extension.
        assertEquals("${server.url}/movie/alice/secret/101.$ext", vm(activity).playStream.value)
    }

    @Test
    fun playlistDialogAddsToExistingAndNewPlaylists() {
        val existing = db.addPlaylist("Weekend")
        val activity = open()
        click(activity, R.id.layoutPlaylist)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<Button>(R.id.btnAddPlaylist).performClick()
        // An empty name is refused with a toast, and the dialog stays open.
        assertEquals(activity.getString(R.string.movie_playlist_name_empty), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        val list = dialog.findViewById<ListView>(R.id.lvPlaylists)
        assertEquals("Weekend", list.adapter.getItem(0))
        // Picking the existing playlist at position 0 adds 101 to it and closes the dialog.
        list.performItemClick(null, 0, 0)
        assertFalse(dialog.isShowing)
        assertEquals(listOf("101"), db.getPlaylistItems("$existing").map { it.streamId })

        // tvPlayList opens the playlist dialog too.
        click(activity, R.id.tvPlayList)
        val second = ShadowDialog.getLatestDialog()
        second.findViewById<EditText>(R.id.etPlaylistName).setText("Late night")
        // A non-empty name creates the playlist, adds the movie to it and closes the dialog.
        second.findViewById<Button>(R.id.btnAddPlaylist).performClick()
        assertFalse(second.isShowing)
        val created = db.getPlaylists().first { it.second == "Late night" }.first
        assertEquals(listOf("101"), db.getPlaylistItems("$created").map { it.streamId })
    }

    @Test
    fun downloadEnqueuesTheStream() {
        val activity = open()
        click(activity, R.id.layoutDownload)
        val manager = shadowOf(activity.getSystemService(DownloadManager::class.java))
        // Polls until the download manager holds exactly one request.
        TestSupport.waitUntil { manager.requestCount == 1 }
        val request = shadowOf(manager.getRequest(0))
        assertEquals("Harbour Run", request.title.toString())
        // Only the prefix is checked, because the extension comes from the stub data.
        assertTrue(request.uri.toString().startsWith("${server.url}/movie/alice/secret/101."))
    }

    @Test
    fun trailerOpensThePlayerOrTellsThereIsNone() {
        val none = open(trailer = "")
        click(none, R.id.layoutWatchTrailer)
        // An empty trailer id gives a toast instead of a player.
        assertEquals(none.getString(R.string.no_trailer_error), ShadowToast.getTextOfLatestToast())

        val activity = open()
        click(activity, R.id.btnTrailer)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(YouTubePlayerActivity::class.java.name, started.component!!.className)
        // The trailer button starts a separate player activity with the trailer id as an extra.
        assertEquals("trailer101", started.getStringExtra("youtube_trailer"))
        TestSupport.waitUntil { vm(activity).streamInfo.value != null }
        // With the inline trailer setting off, the inline player stays hidden.
        assertFalse(visible(activity, R.id.youtubePlayerView))

        // with the movie trailer setting on, the inline player takes the place of the play area
        TestSupport.preferences().edit().putBoolean("enableMovieTrailer", true).commit()
        val inline = open()
        TestSupport.waitUntil { vm(inline).streamInfo.value != null }
        assertTrue(visible(inline, R.id.youtubePlayerView))
        assertTrue(visible(inline, R.id.layoutWatchTrailer))

        // the player starts once the network is up; its page reports through the library's bridge
        val network = inline.getSystemService(ConnectivityManager::class.java)
        // Fires onAvailable on each registered callback with the shadow's active network.
        shadowOf(network).networkCallbacks.forEach { it.onAvailable(network.activeNetwork!!) }
        TestSupport.waitUntil { true }
        // The player's web view is the first child of the player view's first child.
        val page = inline.findViewById<ViewGroup>(R.id.youtubePlayerView).run { (getChildAt(0) as ViewGroup).getChildAt(0) }
        val bridge = shadowOf(page as WebView).getJavascriptInterface("YouTubePlayerBridge") as YouTubePlayerBridge
        // Plays the page's side of the exchange: API ready, player ready, then playing.
        bridge.sendYouTubeIFrameAPIReady()
        bridge.sendReady()
        bridge.sendStateChange("PLAYING")
        TestSupport.waitUntil { true }
        // While the trailer is playing, the inline player stays visible.
        assertTrue(visible(inline, R.id.youtubePlayerView))
        bridge.sendStateChange("ENDED")
        // ENDED hides the inline player and brings the play area back.
        TestSupport.waitUntil { !visible(inline, R.id.youtubePlayerView) }
        assertTrue(visible(inline, R.id.layoutPlay))
    }
}
