/*
 * Checks the about screen end to end: the version label, two hidden contact icons, three icons
 * that each open their link, and the back button.
 */
package com.velbevel.devplayer.activities

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.nordico.jriptv.xtream.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {
    @Test
    fun showsTheVersionOpensContactsAndCloses() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("Version-1.5", activity.findViewById<TextView>(R.id.tvAppVersion).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ivTele).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ivGram).visibility)
        // Each icon must start an ACTION_VIEW intent whose data equals its link string resource.
        for ((icon, link) in listOf(R.id.ivSkype to R.string.skype_link, R.id.ivWhatsApp to R.string.whatsapp_link,
                R.id.ivYoutube to R.string.youtube_link)) {
            activity.findViewById<View>(icon).performClick()
            // nextStartedActivity removes the intent it returns, so each pass sees only the intent
            // its own click started.
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals(activity.getString(link), opened.dataString)
        }
        activity.findViewById<View>(R.id.backButton).performClick()
        // isFinishing shows that the back button called finish.
        assertTrue(activity.isFinishing)
    }
}
