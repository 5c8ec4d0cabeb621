/*
 * Binds the settings layout by hand. inflate creates the ScrollView root, and the constructor
 * resolves every view during initialisation, in declaration order. It uses req for views that must
 * exist and plain findViewById for those that may be absent. SettingAppBarBinding does the same
 * for the included app bar. The listeners in t3 read views through these fields, so renaming or
 * removing a view affects them too.
 */
package s3

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.nordico.jriptv.xtream.R
import databinding.requireChild

/** layout/activity_setting: every view of the settings screen; views the screen treats as optional are nullable. */
class SettingBinding private constructor(private val rootView: ScrollView) : ViewBinding {
    /**
     * Narrowed to ScrollView so callers can scroll it without a cast.
     */
    override fun getRoot(): ScrollView = rootView

    /**
     * Throws a NullPointerException that names the missing ID. A layout missing any required view
     * therefore fails as soon as the binding is built, not when the view is first used.
     */
    private fun <T : View> req(id: Int): T = rootView.requireChild(id)

    /**
     * Built from the included appBar root, and its own required children are checked at the same
     * moment.
     */
    val appBar = SettingAppBarBinding(req(R.id.appBar))

    // general and player
    val radioGroupTimeFormat: RadioGroup = req(R.id.radioGroupTimeFormat)
    /**
     * IndexedCheckedListener with index 1 stores a 24-hour pattern when radio24 is checked and a
     * 12-hour pattern for anything else.
     */
    val radio12: RadioButton = req(R.id.radio12)
    val radio24: RadioButton = req(R.id.radio24)
    val checkboxAutoBoot: CheckBox = req(R.id.checkboxAutoBoot)
    val checkboxParental: CheckBox = req(R.id.checkboxParental)
    val checkboxAutoUpdate: CheckBox = req(R.id.checkboxAutoUpdate)
    val checkboxHideCounts: CheckBox = req(R.id.checkboxHideCounts)
    /**
     * findViewById returns null when the layout has no such view, so every caller must null-check
     * this field and the other nullable ones.
     */
    val checkboxAppLockFingerprint: CheckBox? = rootView.findViewById(R.id.checkboxAppLockFingerprint)
    val checkboxResumeStartOver: CheckBox = req(R.id.checkboxResumeStartOver)
    val checkboxOpenSL: CheckBox = req(R.id.checkboxOpenSL)
    val checkboxOpenGL: CheckBox = req(R.id.checkboxOpenGL)
    val checkboxSubtitle: CheckBox = req(R.id.checkboxSubtitle)
    /**
     * StreamFormatListener with index 1 saves true only when radioHardwareDecode is the checked
     * button.
     */
    val radioGroupDecoder: RadioGroup = req(R.id.radioGroupDecoder)
    val radioHardwareDecode: RadioButton = req(R.id.radioHardwareDecode)
    val radioSoftwareDecoder: RadioButton = req(R.id.radioSoftwareDecoder)

    // EPG
    val epgLayout: LinearLayout = req(R.id.epgLayout)
    val radioGroupEPG: RadioGroup = req(R.id.radioGroupEPG)
    val radioInternal: RadioButton = req(R.id.radioInternal)
    val radioExternalEpg: RadioButton = req(R.id.radioExternalEpg)
    /**
     * EpgShiftSelectedListener saves the selected item's text from this spinner.
     */
    val spinner: Spinner = req(R.id.spinner)
    val checkboxEpgEnableHide: CheckBox = req(R.id.checkboxEpgEnableHide)
    val checkboxEpgProgressBar: CheckBox = req(R.id.checkboxEpgProgressBar)
    val textEpgUrl: TextView = req(R.id.textEpgUrl)
    val llEPGUrl: LinearLayout = req(R.id.llEPGUrl)
    /**
     * EpgUrlSaveListener reads this text exactly as typed.
     */
    val editTextEpgUrl: EditText = req(R.id.editTextEpgUrl)
    val buttonSaveEPG: Button = req(R.id.buttonSaveEPG)

    // stream and cast formats
    val llStreamFormat: LinearLayout = req(R.id.llStreamFormat)
    /**
     * StreamFormatListener with index 0 saves ".ts", ".mpd" or ".m3u8" for the matching button,
     * and "default" for any other checked id.
     */
    val radioGroupStreamFormat: RadioGroup = req(R.id.radioGroupStreamFormat)
    val radioDefaultStream: RadioButton = req(R.id.radioDefaultStream)
    val radioTs: RadioButton = req(R.id.radioTs)
    val radioMpd: RadioButton = req(R.id.radioMpd)
    val radioM3u8: RadioButton = req(R.id.radioM3u8)
    val llChromeCastStreamFormat: LinearLayout = req(R.id.llChromeCastStreamFormat)
    val radioCastGroup: RadioGroup = req(R.id.radioCastGroup)
    val radioDefaultCast: RadioButton = req(R.id.radioDefaultCast)
    val radioCastTs: RadioButton = req(R.id.radioCastTs)
    /**
     * May be null, but CastFormatListener compares against R.id.radioCastMpd, which is only an ID
     * and needs no view.
     */
    val radioCastMpd: RadioButton? = rootView.findViewById(R.id.radioCastMpd)
    val radioCastM3u8: RadioButton = req(R.id.radioCastM3u8)
    val checkboxCastRedirection: CheckBox = req(R.id.checkboxCastRedirection)
    /**
     * The whole cast type row may be absent; CastTypeListener saves true only for
     * radioChromeCastOnly.
     */
    val selectCastTypeText: TextView? = rootView.findViewById(R.id.selectCastTypeText)
    val radioCastType: RadioGroup? = rootView.findViewById(R.id.radioCastType)
    val radioChromeCastOnly: RadioButton? = rootView.findViewById(R.id.radioChromeCastOnly)
    val radioOtherCast: RadioButton? = rootView.findViewById(R.id.radioOtherCast)

    // live
    val checkboxHideLiveTv: CheckBox = req(R.id.checkboxHideLiveTv)
    val checkboxLiveCat: CheckBox = req(R.id.checkboxLiveCat)
    val checkboxHideAllLiveCat: CheckBox = req(R.id.checkboxHideAllLiveCat)
    val checkboxHideUnCategoryLive: CheckBox = req(R.id.checkboxHideUnCategoryLive)
    val checkboxChannelLastPlay: CheckBox = req(R.id.checkboxChannelLastPlay)
    val checkboxRecentWatchLive: CheckBox = req(R.id.checkboxRecentWatchLive)
    val checkboxFavLive: CheckBox = req(R.id.checkboxFavLive)
    val checkboxHideLiveName: CheckBox = req(R.id.checkboxHideLiveName)
    /**
     * The dashboard mapping turns the checked ID of each dashboard group into a number: Vertically
     * gives 2, OnlyCat gives 3, and anything else gives 1.
     */
    val radioLiveDashboard: RadioGroup = req(R.id.radioLiveDashboard)
    val radioLiveHorizontally: RadioButton = req(R.id.radioLiveHorizontally)
    val radioLiveVertically: RadioButton = req(R.id.radioLiveVertically)
    val radioLiveOnlyCat: RadioButton = req(R.id.radioLiveOnlyCat)

    // movies
    val checkboxMovieCat: CheckBox = req(R.id.checkboxMovieCat)
    val checkboxHideMovieViewCat: CheckBox = req(R.id.checkboxHideMovieViewCat)
    val checkboxHideUnCategoryMovies: CheckBox = req(R.id.checkboxHideUnCategoryMovies)
    val checkboxRecentWatchMovie: CheckBox = req(R.id.checkboxRecentWatchMovie)
    val checkboxFavMovie: CheckBox = req(R.id.checkboxFavMovie)
    val checkboxHideMovieName: CheckBox = req(R.id.checkboxHideMovieName)
    val checkboxAutoNextMovies: CheckBox = req(R.id.checkboxAutoNextMovies)
    val radioMovieDashboard: RadioGroup = req(R.id.radioMovieDashboard)
    val radioMovieHorizontally: RadioButton = req(R.id.radioMovieHorizontally)
    val radioMovieVertically: RadioButton = req(R.id.radioMovieVertically)
    val radioMovieOnlyCat: RadioButton = req(R.id.radioMovieOnlyCat)

    // series
    val checkboxSeriesCat: CheckBox = req(R.id.checkboxSeriesCat)
    val checkboxHideSeriesViewCat: CheckBox = req(R.id.checkboxHideSeriesViewCat)
    val checkboxHideUnCategorySeries: CheckBox = req(R.id.checkboxHideUnCategorySeries)
    val checkboxRecentWatchSeries: CheckBox = req(R.id.checkboxRecentWatchSeries)
    val checkboxFavSeries: CheckBox = req(R.id.checkboxFavSeries)
    val checkboxHideSeriesName: CheckBox = req(R.id.checkboxHideSeriesName)
    val checkboxAutoNextSeries: CheckBox = req(R.id.checkboxAutoNextSeries)
    val radioSeriesDashboard: RadioGroup = req(R.id.radioSeriesDashboard)
    val radioSeriesHorizontally: RadioButton = req(R.id.radioSeriesHorizontally)
    val radioSeriesVertically: RadioButton = req(R.id.radioSeriesVertically)
    val radioSeriesOnlyCat: RadioButton = req(R.id.radioSeriesOnlyCat)

    // trailers
    val layoutMovieTrailer: LinearLayout = req(R.id.layoutMovieTrailer)
    /**
     * The trailer sub-options may be absent. The trailer listeners show them only while their
     * enable box is checked, through the null-tolerant ViewExtensions.show.
     */
    val checkboxEnableMovieYoutubeTrailer: CheckBox? = rootView.findViewById(R.id.checkboxEnableMovieYoutubeTrailer)
    val checkboxAutoPlayMovieTrailer: CheckBox? = rootView.findViewById(R.id.checkboxAutoPlayMovieTrailer)
    val checkboxMovieTrailerControls: CheckBox? = rootView.findViewById(R.id.checkboxMovieTrailerControls)
    val layoutSeriesTrailer: LinearLayout = req(R.id.layoutSeriesTrailer)
    val checkboxEnableSeriesYoutubeTrailer: CheckBox? = rootView.findViewById(R.id.checkboxEnableSeriesYoutubeTrailer)
    val checkboxAutoPlaySeriesTrailer: CheckBox? = rootView.findViewById(R.id.checkboxAutoPlaySeriesTrailer)
    val checkboxSeriesTrailerControls: CheckBox? = rootView.findViewById(R.id.checkboxSeriesTrailerControls)

    // user agent and ads
    val checkboxUseUserAgent: CheckBox = req(R.id.checkboxUseUserAgent)
    /**
     * Typed as View, so any container type satisfies the lookup.
     */
    val constraintLayoutUserAgent: View = req(R.id.constraintLayoutUserAgent)
    /**
     * UserAgentSaveListener saves this text without trimming.
     */
    val editTextUserAgent: EditText = req(R.id.editTextUserAgent)
    val buttonUserAgentSave: Button = req(R.id.buttonUserAgentSave)
    val rlAds: RelativeLayout = req(R.id.rlAds)
    /**
     * Unlike the other bindings here, this layout requires the second ad slot.
     */
    val rlAds2: RelativeLayout = req(R.id.rlAds2)

    companion object {
        // Inflates without a parent, so the root's layout params stay unresolved until the caller
        // attaches it. A root that is not a ScrollView throws ClassCastException.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SettingBinding =
            SettingBinding(inflater.inflate(R.layout.activity_setting, null, false) as ScrollView)
    }
}

/** The settings screen's own app bar: back, title, and the app's name and version when present. */
class SettingAppBarBinding(private val rootView: View) : ViewBinding {
    /**
     * The root is the included app bar view that SettingBinding passes in.
     */
    override fun getRoot(): View = rootView

    val backButton: ImageView = rootView.requireChild(R.id.backButton)
    val title: TextView = rootView.requireChild(R.id.title)
    /**
     * appName and appVersion may be null and must be checked before their text is set.
     */
    val appName: TextView? = rootView.findViewById(R.id.appName)
    val appVersion: TextView? = rootView.findViewById(R.id.appVersion)
}
