/*
 * Tests the backup and restore screen, which opens in backup or restore mode depending on the
 * intent action. A full run backs up favourites, playlists and settings into a picked document,
 * wipes them, and restores only the ticked parts from the same bytes. A restore with no file, or
 * from a file with one bad part, must stay open and change nothing. A refused storage permission
 * leads to a dialog that offers the app settings.
 */
package com.velbevel.devplayer.activities

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.widget.TextView
import com.nordico.jriptv.xtream.R
import com.velbevel.devplayer.database.AppDatabase
import com.velbevel.devplayer.models.StreamDataModel
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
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
import support.TestSupport
import utils.PathUtils

@RunWith(RobolectricTestRunner::class)
class BackUpActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = AppDatabase(app)
    /**
     * A movie with stream id 101 in category 1. It is used as the favourite and, under another id,
     * as a playlist item.
     */
    private val movie = StreamDataModel("Movie", "icon", "101", "1", null, "trailer")

    @Before
    fun setUp() = TestSupport.resetViewModelFactory()

    /**
     * The intent action picks the mode: BackUp or restore.
     */
    private fun open(action: String): BackUpActivity =
        Robolectric.buildActivity(BackUpActivity::class.java, Intent(app, BackUpActivity::class.java).setAction(action))
            .setup().get()

    /** Browse, then the picker returns [uri]: the result handler makes it the file to use. */
    private fun browse(activity: BackUpActivity, uri: Uri, expectedAction: String) {
        activity.binding.btnBrowse.performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(expectedAction, picker.action)
        // receiveResult hands the picker's answer back to the activity as if the user had chosen
        // uri.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
        assertEquals(uri, activity.selectedUri)
        assertEquals(uri.toString(), activity.binding.tvPath.text.toString())
    }

    @Test
    fun backUpThenRestoreOnlyTheTickedParts() {
        db.setFavourite(movie, true)
        db.addToPlaylist(db.addPlaylist("Evening"), movie.copy(streamId = "102"))
        // Two settings of different types, so the restore must keep Boolean and Long apart.
        TestSupport.preferences().edit().putBoolean("hideLiveTv", true).putLong("lastRefresh", 5L).commit()
        // the picked document: what the backup writes there is what the restore reads back
        val file = Uri.parse("content://com.android.externalstorage.documents/document/backup.dev")
        val written = ByteArrayOutputStream()
        // Whatever the backup writes to this URI lands in the written buffer.
        shadowOf(app.contentResolver).registerOutputStream(file, written)

        val backUp = open("BackUp")
        // Before browsing, backup mode shows the default path.
        assertEquals(PathUtils.getDefaultBackUpPath(), backUp.binding.tvPath.text.toString())
        browse(backUp, file, Intent.ACTION_CREATE_DOCUMENT)
        backUp.binding.includedButton.btnAction.performClick()
        TestSupport.waitUntil { backUp.getViewModel().isCompleted.value == true }
        // The backup screen stays open after it finishes, unlike the restore screen below.
        assertFalse(backUp.isFinishing)

        listOf(AppDatabase.FAVOURITES, AppDatabase.PLAYLISTS, AppDatabase.PLAYLIST_ITEMS)
            .forEach { db.writableDatabase.delete(it, null, null) }
        // The stray key is absent from the final check, so restore removes keys that the backup
        // did not hold.
        TestSupport.preferences().edit().clear().putString("stray", "x").commit()

        // The restore reads back exactly the bytes the backup wrote.
        shadowOf(app.contentResolver).registerInputStream(file, ByteArrayInputStream(written.toByteArray()))
        val restore = open("restore")
        browse(restore, file, Intent.ACTION_OPEN_DOCUMENT)
        // With favourites unticked, 101 stays deleted while playlists and settings come back.
        restore.binding.checkboxFavorite.isChecked = false
        restore.binding.includedButton.btnAction.performClick()
        TestSupport.waitUntil { restore.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(restore).resultCode)

        assertFalse(db.isFavourite("101"))
        // single() also proves the playlist was restored once and not duplicated.
        val (id, name) = db.getPlaylists().single()
        assertEquals("Evening", name)
        assertEquals(listOf("102"), db.getPlaylistItems(id.toString()).map { it.streamId })
        // settings are replaced, each with its own type
        assertEquals(mapOf("hideLiveTv" to true, "lastRefresh" to 5L), TestSupport.preferences().all)
    }

    @Test
    fun restoreWithoutFileOrFromDamagedFileStaysAndChangesNothing() {
        db.setFavourite(movie, true)
        TestSupport.preferences().edit().putInt("dashboard", 2).commit()
        val empty = open("restore")
        // No default backup file exists yet, so the restore path is empty.
        assertEquals("", empty.binding.tvPath.text.toString())
        empty.binding.includedButton.btnAction.performClick()
        assertEquals(app.getString(R.string.please_select_file), ShadowToast.getTextOfLatestToast())
        assertFalse(empty.isFinishing)

        // the favourites part is sound but the settings part is not, so neither may be written
        File(PathUtils.getDefaultBackUpPath()).writeText(
            """{"favourites":[{"stream_id":"999"}],"settings":{"dashboard":{"type":"?","value":3}}}"""
        )
        val restore = open("restore")
        // Once the default file exists, restore mode shows its path without browsing.
        assertEquals(PathUtils.getDefaultBackUpPath(), restore.binding.tvPath.text.toString())
        restore.binding.includedButton.btnAction.performClick()
        // isCompleted false marks the failed restore.
        TestSupport.waitUntil { restore.getViewModel().isCompleted.value == false }
        assertFalse(restore.isFinishing)
        // The old favourite, the absent 999 and the unchanged dashboard value show that nothing
        // was written.
        assertTrue(db.isFavourite("101"))
        assertFalse(db.isFavourite("999"))
        assertEquals(mapOf("dashboard" to 2), TestSupport.preferences().all)
    }

    @Test
    fun permissionRefusedForGoodOffersTheAppSettings() {
        val activity = open("BackUp")
        val permission = arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity.onRequestPermissionsResult(200, permission, intArrayOf(PackageManager.PERMISSION_DENIED))
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog uses the confirmation layout's ids, and its message is the
        // permission_required text.
        assertEquals(app.getString(R.string.permission_required), dialog.findViewById<TextView>(R.id.tvDescription).text.toString())
        dialog.findViewById<TextView>(R.id.btn_yes).performClick()
        // Yes opens this app's details page in the system settings and closes the dialog.
        val settings = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${app.packageName}", settings.dataString)
        assertFalse(dialog.isShowing)
    }
}
