/*
 * Tests the account info screen. It shows saved account fields or fixed placeholders, refreshes
 * them from the stub server behind a progress dialog, and closes from either back control. Values
 * come from the shared preferences that TestSupport exposes. A failed refresh must leave the shown
 * fields as they were.
 */
package com.velbevel.devplayer.activities

import android.widget.TextView
import com.nordico.jriptv.xtream.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import support.TestSupport

@RunWith(RobolectricTestRunner::class)
class AccountInfoActivityTest {
    /**
     * Builds the activity through setup, so it is created, started and resumed with its views
     * filled.
     */
    private fun open() = Robolectric.buildActivity(AccountInfoActivity::class.java).setup().get()

    private fun AccountInfoActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Uses the same pattern and default locale as ExpiryUtils, so the expected text matches the
     * screen in any locale. Multiplying the seconds by 1000 gives the milliseconds Date needs.
     */
    private fun date(seconds: Long) = SimpleDateFormat("MMMM d, yyyy", Locale.getDefault()).format(Date(seconds * 1000))

    @Test
    fun showsTheSavedAccountOrNotAvailable() {
        val empty = open()
        // With nothing saved, every text field reads N/A, while the trial, expiry and title fields
        // have their own defaults.
        listOf(R.id.tvUsername, R.id.tvAccountStatus, R.id.tvActiveConnection, R.id.tvMaxConnection, R.id.tvCreatedAt)
            .forEach { assertEquals("N/A", empty.text(it)) }
        assertEquals("No", empty.text(R.id.tvIsTrail))
        assertEquals("Unlimited", empty.text(R.id.tvExpriy))
        assertEquals("Account info", empty.text(R.id.titleText))

        // The dates are saved as epoch-second strings, as the expiry code expects.
        TestSupport.preferences().edit().putString("username", "alice").putString("status", "Active")
            .putString("activeconnection", "0").putString("MaxConnection", "2").putString("istrail", "Yes")
            .putString("createdAt", "1609459200").putString("expDate", "1893456000").commit()
        val activity = open()
        assertEquals("alice", activity.text(R.id.tvUsername))
        assertEquals("Active", activity.text(R.id.tvAccountStatus))
        assertEquals("2", activity.text(R.id.tvMaxConnection))
        assertEquals("Yes", activity.text(R.id.tvIsTrail))
        assertEquals(date(1609459200), activity.text(R.id.tvCreatedAt))
        assertEquals(date(1893456000), activity.text(R.id.tvExpriy))
    }

    @Test
    fun refreshReadsTheServerAgainAndKeepsTheFieldsOnFailure() {
        val server = TestSupport.startServer()
        try {
            TestSupport.saveLogin(server)
            TestSupport.preferences().edit().putString("status", "Active").putString("activeconnection", "0").commit()
            val activity = open()
            val data = server.dataFile
            // Edits the stub data so the next server read returns Expired and two active
            // connections. replaceFirst changes only the first match.
            data.writeText(data.readText().replaceFirst("\"Active\"", "\"Expired\"").replaceFirst("\"active_cons\": \"0\"", "\"active_cons\": \"2\""))
            activity.findViewById<TextView>(R.id.btnAction).performClick()
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            // The new status appears only after the refresh finishes, so the test polls for it.
            TestSupport.waitUntil { activity.text(R.id.tvAccountStatus) == "Expired" }
            assertEquals("2", activity.text(R.id.tvActiveConnection))
            assertFalse(ShadowDialog.getLatestDialog().isShowing)

            // A wrong password makes the next refresh fail. The dialog still closes, and the
            // status keeps its old value.
            TestSupport.preferences().edit().putString("password", "wrong").commit()
            activity.findViewById<TextView>(R.id.btnAction).performClick()
            TestSupport.waitUntil { !ShadowDialog.getLatestDialog().isShowing }
            assertEquals("Expired", activity.text(R.id.tvAccountStatus))
        } finally {
            server.stop()
        }
    }

    @Test
    fun bothBackControlsClose() {
        // Opens a new activity for each control, since the first click finishes its activity.
        for (id in listOf(R.id.backButton, R.id.btnBack)) {
            val activity = open()
            activity.findViewById<android.view.View>(id).performClick()
            assertTrue(activity.isFinishing)
        }
    }
}
