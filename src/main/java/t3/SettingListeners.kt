/*
 * Settings listeners that write straight to PreferenceStore's shared preferences whenever a view
 * changes. Checkbox listeners pick their key from a per-class index table when they are created.
 * Radio group listeners turn the checked view ID into a stored value, and the three dashboard
 * groups share the dashboard mapping. The two trailer listeners also show or hide their
 * sub-options in the activity's binding.
 */
package t3

import android.app.Activity
import android.content.SharedPreferences
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.RadioGroup
import com.nordico.jriptv.xtream.R
import com.velbevel.devplayer.activities.SettingActivity
import extensions.ViewExtensions
import s3.SettingBinding
import w3.PreferenceStore

// Listeners of the settings screen: each (class, index) saves one view's value under the key the screen reads.

private fun save(put: SharedPreferences.Editor.() -> Unit) {
    // When preferences is null, nothing is saved and no error is raised. apply writes
    // asynchronously, so readers see the new value in memory while the disk write may still be
    // pending.
    PreferenceStore.preferences?.edit()?.apply(put)?.apply()
}

/** Saves a checkbox's state under the key its index names in the table. */
abstract class CheckedKeyListener(keys: Map<Int, String>, index: Int) : CompoundButton.OnCheckedChangeListener {
    /**
     * getValue throws NoSuchElementException for an index missing from the table, so a bad index
     * fails when the listener is created. For example, LockListener(4) fails because its table
     * skips 4.
     */
    private val key = keys.getValue(index)

    /**
     * Every toggle is saved at once, including a setChecked call made in code while the listener
     * is attached.
     */
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) = save { putBoolean(key, isChecked) }
}

/**
 * The tables differ only in their keys, so the index must match the way the screen builds each
 * listener.
 */
class SwitchListener(index: Int) : CheckedKeyListener(
    mapOf(1 to "hideEpg", 2 to "hideRecentWatchMovie", 3 to "autoBootEnable", 4 to "openGLPixelFormat",
        5 to "hideFavSeries", 6 to "hideAllSeriesCat", 7 to "autoPlaySeriesTrailer", 8 to "auto_play_live_channel"), index
)

class HideListener(index: Int) : CheckedKeyListener(
    mapOf(0 to "hideEpgProgressbar", 1 to "movieType", 2 to "hideParentalLockedCat", 3 to "subTitleEnable",
        4 to "showSeriesTrailerControls", 5 to "isHideSeriesName", 6 to "hideFavLive", 7 to "hideAllLiveCat"), index
)

class AutoPlayListener(index: Int) : CheckedKeyListener(
    mapOf(0 to "hideFavMovie", 1 to "hideAllMovieCat", 2 to "autoPlayMovieTrailer", 3 to "autoDataUpdateEnable",
        4 to "useUserAgent", 5 to "hideUnCategorySeriesEnable", 6 to "auto_play_next_series",
        7 to "hideUnCategoryLiveEnable", 8 to "hideLiveTv"), index
)

class ContentListener(index: Int) : CheckedKeyListener(
    mapOf(0 to "showMovieTrailerControls", 1 to "isHideMovieName", 2 to "hideItemCounts", 3 to "isRedirectionCastEnable",
        4 to "hideRecentWatchSeries", 5 to "hideRecentWatchLive", 6 to "isHideLiveName"), index
)

class LockListener(index: Int) : CheckedKeyListener(
    mapOf(0 to "hideUnCategoryMovieEnable", 1 to "auto_play_next_movies", 2 to "appFingerprintLock", 3 to "OpenSLES",
        5 to "seriesType", 6 to "live_type"), index
)

/** Dashboard layout as the screen maps it back: 2 vertical, 3 categories only, 1 horizontal. */
private fun dashboard(checkedId: Int) = when (checkedId) {
    /**
     * For example, checking radioMovieOnlyCat stores 3, and a checkedId of -1 after clearCheck
     * falls through to 1.
     */
    R.id.radioLiveVertically, R.id.radioMovieVertically, R.id.radioSeriesVertically -> 2
    R.id.radioLiveOnlyCat, R.id.radioMovieOnlyCat, R.id.radioSeriesOnlyCat -> 3
    else -> 1
}

/** 0: movie dashboard, 1: time format. */
class IndexedCheckedListener(private val index: Int) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) = save {
        // Index 0 stores the dashboard number. Any other index, not just 1, writes the time
        // format: "HH:mm" for radio24 and "hh:mm a" otherwise.
        if (index == 0) putInt("movieDashboardContentView", dashboard(checkedId))
        else putString("time_format", if (checkedId == R.id.radio24) "HH:mm" else "hh:mm a")
    }
}

/** 0: EPG source, 1: live dashboard. */
class EpgSourceListener(private val index: Int) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) = save {
        // Any non-zero index is treated as the live dashboard.
        if (index == 0) putBoolean("external_epg", checkedId == R.id.radioExternalEpg)
        else putInt("liveDashboardView", dashboard(checkedId))
    }
}

/** 0: live stream format, 1: decoder, 2: series dashboard. */
class StreamFormatListener(private val index: Int) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) = save {
        when (index) {
            // An unrecognised ID, including -1 after clearCheck, saves "default".
            0 -> putString("live_format", when (checkedId) {
                R.id.radioTs -> ".ts"
                R.id.radioMpd -> ".mpd"
                R.id.radioM3u8 -> ".m3u8"
                else -> "default"
            })
            // The software decoder, or no selection at all, saves false.
            1 -> putBoolean("decoder", checkedId == R.id.radioHardwareDecode)
            else -> putInt("seriesDashboardContentView", dashboard(checkedId))
        }
    }
}

class CastFormatListener : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) = save {
        // Comparing with R.id.radioCastMpd works even when that optional view is absent, because
        // the ID is a constant.
        putString("cast_live_format", when (checkedId) {
            R.id.radioCastTs -> ".ts"
            R.id.radioCastMpd -> ".mpd"
            R.id.radioCastM3u8 -> ".m3u8"
            else -> "default"
        })
    }
}

class CastTypeListener : RadioGroup.OnCheckedChangeListener {
    /**
     * Any choice other than radioChromeCastOnly, radioOtherCast included, saves false.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) =
        save { putBoolean("castType", checkedId == R.id.radioChromeCastOnly) }
}

class EpgShiftSelectedListener(private val binding: SettingBinding) : AdapterView.OnItemSelectedListener {
    /**
     * Reads the item from binding.spinner rather than from parent, so it assumes it is attached to
     * that spinner; the saved value is the item's toString.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) =
        save { putString("epg_time_shift", binding.spinner.getItemAtPosition(position).toString()) }

    /**
     * When nothing is selected, the last saved value stays.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}

@Suppress("UNUSED_PARAMETER")
class UserAgentSaveListener(index: Int, activity: Activity, private val binding: SettingBinding) : View.OnClickListener {
    /**
     * Saves the field exactly as typed, without trimming or checking.
     */
    override fun onClick(v: View) = save { putString("userAgent", binding.editTextUserAgent.text.toString()) }
}

@Suppress("UNUSED_PARAMETER")
class EpgUrlSaveListener(index: Int, private val binding: SettingBinding, activity: Activity) : View.OnClickListener {
    /**
     * Saves the EPG URL exactly as typed.
     */
    override fun onClick(v: View) = save { putString("epg_url", binding.editTextEpgUrl.text.toString()) }
}

/** Saves enableMovieTrailer and shows or hides the movie trailer's two sub-options with it. */
@Suppress("UNUSED_PARAMETER")
class TrailerListener(private val activity: SettingActivity, index: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // Saved before the views change, so the preference is written even when the sub-option
        // views are null.
        save { putBoolean("enableMovieTrailer", isChecked) }
        // Both sub-options are nullable, and show ignores a missing one.
        ViewExtensions.show(activity.binding.checkboxAutoPlayMovieTrailer, isChecked)
        ViewExtensions.show(activity.binding.checkboxMovieTrailerControls, isChecked)
    }
}

/** Saves enableSeriesTrailer and shows or hides the series trailer's two sub-options with it. */
class SeriesTrailerListener(private val activity: SettingActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        save { putBoolean("enableSeriesTrailer", isChecked) }
        ViewExtensions.show(activity.binding.checkboxAutoPlaySeriesTrailer, isChecked)
        ViewExtensions.show(activity.binding.checkboxSeriesTrailerControls, isChecked)
    }
}

/** 9: the settings app bar's back, which closes the screen. */
@Suppress("UNUSED_PARAMETER")
class BackClickListener(index: Int, private val activity: Activity) : View.OnClickListener {
    /**
     * Closes the activity whichever view was clicked.
     */
    override fun onClick(v: View) = activity.finish()
}
