/*
 * Turns the saved account expiry into display text.
 */
package utils

import android.content.Context
import com.nordico.jriptv.xtream.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import w3.PreferenceStore

object ExpiryUtils {
    /** The saved expiry (epoch seconds, "expDate") as a date, or "unlimited" when the server sent none. */
    fun getExpiryText(context: Context): String {
        val seconds = PreferenceStore.preferences?.getString("expDate", "")?.toLongOrNull()
        // An unopened store, a missing key (read as an empty string), non-numeric text, zero and a
        // negative value all show unlimited.
        if (seconds == null || seconds <= 0) return context.getString(R.string.unlimited)
        return SimpleDateFormat("MMMM d, yyyy", Locale.getDefault()).format(Date(seconds * 1000L))
    }
}
