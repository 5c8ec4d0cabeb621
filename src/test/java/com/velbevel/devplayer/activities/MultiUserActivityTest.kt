/*
 * Robolectric tests for the profile list screen, MultiUserActivity. Each test writes profile rows
 * straight into AppDatabase's USERS table, builds the activity and lays out its RecyclerView to
 * reach the row views. It then taps rows, icons or dialog buttons and checks the database, the
 * saved preferences and the next started activity. Logins go over HTTP to the XtreamServer this
 * instance started on a fresh copy of the data file. setUp clears the view model factory before
 * any screen is built, and stop() shuts the server after every test.
 */
package com.velbevel.devplayer.activities

import android.app.Activity
import android.content.ContentValues
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nordico.jriptv.xtream.R
import com.velbevel.devplayer.database.AppDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import support.TestSupport

@RunWith(RobolectricTestRunner::class)
class MultiUserActivityTest {
    /**
     * JUnit builds a new instance for every test, so each test gets its own server on a free port
     * over its own data copy.
     */
    private val server = TestSupport.startServer()
    /**
     * Opened on first use against the test Application, whose database the activity also reads, so
     * rows written here are the ones the screen lists.
     */
    private val database by lazy { AppDatabase(RuntimeEnvironment.getApplication()) }

    @Before
    fun setUp() = TestSupport.resetViewModelFactory()

    @After
    fun stop() = server.stop()

    /**
     * Username is always alice and url always points at this test's server, so only password and
     * m3u_url decide whether a login matches a user in the data file.
     */
    private fun addProfile(name: String, type: String, password: String = "secret", m3uUrl: String = "") {
        database.writableDatabase.insert(AppDatabase.USERS, null, ContentValues().apply {
            put("name", name); put("type", type); put("url", server.url)
            put("username", "alice"); put("password", password); put("m3u_url", m3uUrl)
        })
    }

    /**
     * setup() drives the activity through create, start and resume, so the list is already loaded
     * when it returns.
     */
    private fun open() = Robolectric.buildActivity(MultiUserActivity::class.java).setup().get()

    /** Lays the list out and returns its rows. */
    private fun rows(activity: Activity): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Robolectric does not lay views out by itself; without measure and layout there are no
        // view holders and the lookup below returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // The !! fails the test if a row was not bound, for example if there were more rows than
        // fit in 1920 pixels.
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * The latest dialog is the confirmation the last tap opened; btn_yes and btn_no are its
     * buttons.
     */
    private fun clickDialog(button: Int) = ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()

    @Test
    fun listsProfilesOrShowsTheEmptyView() {
        // Built before any profile exists, so the empty view must show.
        val empty = open()
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.emptyView).visibility)
        assertEquals("Profiles", empty.findViewById<TextView>(R.id.tvTitle).text.toString())

        addProfile("Home", "xtream code api")
        addProfile("Office", "xtream code m3u")
        // A second activity is needed because the first one loaded its list when it was created;
        // the rows come back in insertion order.
        val activity = open()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.emptyView).visibility)
        assertEquals(listOf("Home", "Office"), rows(activity).map { it.findViewById<TextView>(R.id.tvName).text.toString() })
    }

    @Test
    fun deleteAsksAndOnlyConfirmRemoves() {
        addProfile("Home", "xtream code api")
        addProfile("Office", "xtream code api")
        val activity = open()
        rows(activity)[0].findViewById<View>(R.id.ivDelete).performClick()
        // Answering no must keep both rows; the next tap reopens the dialog on the same first row.
        clickDialog(R.id.btn_no)
        assertEquals(2, database.getUsers().size)
        rows(activity)[0].findViewById<View>(R.id.ivDelete).performClick()
        clickDialog(R.id.btn_yes)
        assertEquals(listOf("Office"), database.getUsers().map { it.name })
        // The rows are laid out again, so the adapter must drop the deleted row as well as the
        // database.
        assertEquals(1, rows(activity).size)
    }

    @Test
    fun xtreamLoginSavesTheAccountAndOpensImport() {
        addProfile("Home", "xtream code api")
        val activity = open()
        rows(activity)[0].performClick()
        // The login finishes in background work that posts to the main looper, so waitUntil idles
        // it until the screen finishes itself.
        TestSupport.waitUntil { activity.isFinishing }
        assertEquals(ImportActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The expected strings are the fields of the matching user in the data file, which the
        // server copies unchanged into user_info.
        val saved = TestSupport.preferences()
        assertEquals("alice", saved.getString("username", null))
        assertEquals("Active", saved.getString("status", null))
        assertEquals("2", saved.getString("MaxConnection", null))
        assertEquals("No", saved.getString("istrail", null))
        assertEquals("1609459200", saved.getString("createdAt", null))
        assertEquals("1893456000", saved.getString("expDate", null))
        assertEquals(server.url, saved.getString("url", null))
        assertTrue(saved.getBoolean("userLogin", false))
    }

    @Test
    fun wrongPasswordOrBadPlaylistStaysOnTheList() {
        addProfile("Wrong", "xtream code api", password = "nope")
        // With the wrong password the server answers get.php with 401, and player_api.php with
        // auth 0 for the other row.
        addProfile("Bad M3U", "xtream code m3u", m3uUrl = "${server.url}/get.php?username=alice&password=nope&type=m3u_plus")
        val activity = open()
        // Each tap opens a dialog, and the loop waits for it to close before tapping the next row.
        for (row in rows(activity)) {
            row.performClick()
            TestSupport.waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        }
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
        // A failed login must leave no username saved.
        assertNull(TestSupport.preferences().getString("username", null))
    }

    @Test
    fun m3uLoginOpensTheM3uImport() {
        // The m3u_url carries its own credentials; the server answers get.php only for
        // type=m3u_plus and a matching user.
        addProfile("Office", "xtream code m3u", m3uUrl = "${server.url}/get.php?username=alice&password=secret&type=m3u_plus")
        val activity = open()
        rows(activity)[0].performClick()
        TestSupport.waitUntil { activity.isFinishing }
        assertEquals(ImportM3uActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun opensAddEditAndRestoreAndReloadsAfterAnAdd() {
        addProfile("Home", "xtream code api")
        val activity = open()
        val shadow = shadowOf(activity)
        rows(activity)[0].findViewById<View>(R.id.ivEdit).performClick()
        // Edit is started for a result and carries the row's model as a Serializable extra.
        val edit = shadow.nextStartedActivityForResult.intent
        assertEquals(EditProfileActivity::class.java.name, edit.component!!.className)
        assertEquals("Home", (edit.getSerializableExtra("model") as com.velbevel.devplayer.models.MultiUserDBModel).name)
        activity.findViewById<View>(R.id.restoreBackupView).performClick()
        assertEquals(RestoreBackupActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.actionButton).performClick()
        activity.findViewById<View>(R.id.addUserView).performClick()
        val add = shadow.nextStartedActivityForResult.intent
        assertEquals(AddOptionActivity::class.java.name, add.component!!.className)
        // The new row is written behind the screen's back and then RESULT_OK is delivered for the
        // add request, so two rows show that an OK result makes the screen reload from the
        // database.
        addProfile("Office", "xtream code api")
        shadow.receiveResult(add, Activity.RESULT_OK, null)
        assertEquals(2, rows(activity).size)
    }

    @Test
    fun backAsksBeforeLeaving() {
        val activity = open()
        @Suppress("DEPRECATION")
        activity.onBackPressed()
        // No keeps the screen open; after the second back press, yes finishes it.
        clickDialog(R.id.btn_no)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        clickDialog(R.id.btn_yes)
        assertTrue(activity.isFinishing)
    }
}
