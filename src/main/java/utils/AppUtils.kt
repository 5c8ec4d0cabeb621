/*
 * Small device and system queries: TV mode, tablet width, the navigation bar colour and whether a
 * network is connected.
 */
package utils

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat
import base.BaseActivity
import com.nordico.jriptv.xtream.R

object AppUtils {
    fun isTv(context: Context): Boolean =
        (context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType ==
            Configuration.UI_MODE_TYPE_TELEVISION

    /**
     * Uses the smallest width in dp, so rotating the device does not change the answer: 600 counts
     * as a tablet and 599 does not.
     */
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    fun getNavigationBarColor(context: Context): Int = ContextCompat.getColor(context, R.color.primary)

    /** Whether a network is connected; the fallback answers when the state cannot be read. */
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(fallback: Boolean): Boolean = try {
        val manager = BaseActivity.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network gives false, not the fallback. Only an exception, including one from
        // reading the context, returns the fallback.
        manager.activeNetworkInfo?.isConnected == true
    } catch (e: Exception) {
        fallback
    }

    /** This build lets the user set an external EPG URL in the settings. */
    fun isEpgUrlEnabled(): Boolean = true
}
