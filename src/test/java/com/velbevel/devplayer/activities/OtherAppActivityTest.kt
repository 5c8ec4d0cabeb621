package com.velbevel.devplayer.activities

import android.widget.TextView
import com.nordico.jriptv.xtream.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OtherAppActivityTest {
    /**
     * Pairs each link view with the package id that its store page must name.
     */
    private val links = listOf(R.id.tvInstallMediaPlayer to "com.example.ndplayer",
        R.id.tvInstallDiary to "com.example.personaldiary", R.id.tvInstallXtreamPlayer to "com.acme.zeustvmax")

    @Test
    fun opensEachStorePageAndCloses() {
        val activity = Robolectric.buildActivity(OtherAppActivity::class.java).setup().get()
        assertEquals("Other applications", activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        for ((view, app) in links) {
            activity.findViewById<TextView>(view).performClick()
            assertEquals("market://details?id=$app", shadowOf(activity).nextStartedActivity.dataString)
        }
        activity.findViewById<android.view.View>(R.id.ivBack).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun staysOpenWithoutAStore() {
        val activity = Robolectric.buildActivity(OtherAppActivity::class.java).setup().get()
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves, so the screen must cope with the case where no store is
        // present.
        shadowOf(activity.application).checkActivities(true)
        activity.findViewById<TextView>(R.id.tvInstallDiary).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
    }
}
