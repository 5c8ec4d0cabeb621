/*
 * Tests of the settings screen that change controls through its view binding, then build a fresh
 * activity and read the same controls. A value therefore passes only if it was saved when it
 * changed and restored when the screen was created. The EPG time-shift spinner is seeded through
 * the app's preferences to check how a stored string maps to a position. The trailer checkboxes
 * are also checked for showing and hiding their sub-options, both live and after a reopen.
 */
package com.velbevel.devplayer.activities

import android.os.Looper
import android.view.View
import com.nordico.jriptv.xtream.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import support.TestSupport

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    private fun open() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    @Test
    fun checkboxesAndRadiosKeepTheirNewValues() {
        // Setting isChecked fires each control's change listener, which is what has to store the
        // value; no click is needed.
        open().binding.apply {
            checkboxAutoBoot.isChecked = false // SwitchListener(3)
            checkboxParental.isChecked = false // HideListener(2)
            checkboxHideLiveTv.isChecked = true // AutoPlayListener(8)
            checkboxHideCounts.isChecked = true // ContentListener(2)
            checkboxAutoNextMovies.isChecked = true // LockListener(1)
            radio24.isChecked = true
            radioMovieOnlyCat.isChecked = true
            radioInternal.isChecked = true
            radioLiveHorizontally.isChecked = true
            radioMpd.isChecked = true
            radioSoftwareDecoder.isChecked = true
            radioSeriesOnlyCat.isChecked = true
            radioCastTs.isChecked = true
            radioOtherCast!!.isChecked = true
        }
        // The new instance can show these states only if they were stored.
        open().binding.apply {
            assertFalse(checkboxAutoBoot.isChecked)
            assertFalse(checkboxParental.isChecked)
            assertTrue(checkboxHideLiveTv.isChecked)
            assertTrue(checkboxHideCounts.isChecked)
            assertTrue(checkboxAutoNextMovies.isChecked)
            listOf(radio24, radioMovieOnlyCat, radioInternal, radioLiveHorizontally, radioMpd, radioSoftwareDecoder,
                radioSeriesOnlyCat, radioCastTs, radioOtherCast!!).forEach { assertTrue(it.id.toString(), it.isChecked) }
            // hidden live TV hides the stream format, cast format and EPG sections
            listOf(llStreamFormat, llChromeCastStreamFormat, epgLayout).forEach { assertEquals(View.GONE, it.visibility) }
        }
    }

    @Test
    fun epgTimeShiftAndTextFields() {
        val prefs = TestSupport.preferences()
        // commit() writes synchronously, so the value is stored before the activity reads it.
        prefs.edit().putString("epg_time_shift", "+3").commit()
        // A stored "+3" and an unsigned "3" land on different positions, 15 and 12, so the exact
        // form of the stored text matters.
        assertEquals(15, open().binding.spinner.selectedItemPosition)
        prefs.edit().putString("epg_time_shift", "3").commit()
        open().binding.apply {
            assertEquals(12, spinner.selectedItemPosition)
            spinner.setSelection(5)
            // Idling the main looper delivers the spinner's selection callback, so position 5 is
            // saved and comes back as "-7" after the reopen below.
            shadowOf(Looper.getMainLooper()).idle()
            editTextUserAgent.setText("TestAgent")
            // The text fields are stored only through their save buttons, not as they are typed.
            buttonUserAgentSave.performClick()
            editTextEpgUrl.setText("http://epg.example/guide.xml")
            buttonSaveEPG.performClick()
        }
        open().binding.apply {
            assertEquals("-7", spinner.selectedItem)
            assertEquals("TestAgent", editTextUserAgent.text.toString())
            assertEquals("http://epg.example/guide.xml", editTextEpgUrl.text.toString())
        }
    }

    @Test
    fun trailerBoxesShowAndHideTheirSubOptions() {
        open().binding.apply {
            // These binding fields are nullable, so the views exist only in some layout variants,
            // and the test's configuration must include them.
            val movie = listOf(checkboxAutoPlayMovieTrailer!!, checkboxMovieTrailerControls!!)
            val series = listOf(checkboxAutoPlaySeriesTrailer!!, checkboxSeriesTrailerControls!!)
            (movie + series).forEach { assertEquals(View.GONE, it.visibility) }
            checkboxEnableMovieYoutubeTrailer!!.isChecked = true
            checkboxEnableSeriesYoutubeTrailer!!.isChecked = true
            (movie + series).forEach { assertEquals(View.VISIBLE, it.visibility) }
            // Turning series trailers off must hide only the series sub-options.
            checkboxEnableSeriesYoutubeTrailer!!.isChecked = false
            movie.forEach { assertEquals(View.VISIBLE, it.visibility) }
            series.forEach { assertEquals(View.GONE, it.visibility) }
        }
        open().binding.apply {
            assertTrue(checkboxEnableMovieYoutubeTrailer!!.isChecked)
            assertFalse(checkboxEnableSeriesYoutubeTrailer!!.isChecked)
            // After the reopen, visibility must follow the stored checkbox state as well as the
            // checkboxes.
            assertEquals(View.VISIBLE, checkboxMovieTrailerControls!!.visibility)
            assertEquals(View.GONE, checkboxSeriesTrailerControls!!.visibility)
        }
    }

    @Test
    fun appBarShowsTitleAndBackClosesTheScreen() {
        val activity = open()
        activity.binding.appBar.apply {
            assertEquals(activity.getString(R.string.settings), title.text.toString())
            assertEquals(activity.getString(R.string.app_name), appName!!.text.toString())
            // The version name of the build under test; changing it breaks this assertion.
            assertEquals("1.5", appVersion!!.text.toString())
            backButton.performClick()
        }
        assertTrue(activity.isFinishing)
    }
}
