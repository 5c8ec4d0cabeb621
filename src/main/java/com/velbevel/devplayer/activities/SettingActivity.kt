/*
 * Builds the settings screen from stored preferences. setupViews reads each value, either from
 * PreferenceStore.preferences with an inline fallback for when that is null or through
 * PreferenceStore getters. It puts the value into the matching checkbox, radio button, spinner or
 * text field, and only then attaches a listener object, most of them built with a small integer
 * argument. Some rows are shown or hidden by device checks (TV, biometrics),
 * AppUtils.isEpgUrlEnabled, PreferenceStore.isLiveTvHidden and the stored trailer flags.
 * setupToolbar fills in the app bar and hides further rows, and onResume refreshes the ads and the
 * app name and version each time the screen comes back.
 */
package com.velbevel.devplayer.activities

import android.view.View
import android.widget.ArrayAdapter
import androidx.biometric.BiometricManager
import base.BaseViewBindingActivity
import com.nordico.jriptv.xtream.R
import extensions.ViewExtensions
import s3.SettingBinding
import s4.AppInfo
import s4.FocusScaleListener
import t3.AutoPlayListener
import t3.BackClickListener
import t3.CastFormatListener
import t3.CastTypeListener
import t3.ContentListener
import t3.EpgShiftSelectedListener
import t3.EpgSourceListener
import t3.EpgUrlSaveListener
import t3.HideListener
import t3.IndexedCheckedListener
import t3.LockListener
import t3.SeriesTrailerListener
import t3.StreamFormatListener
import t3.SwitchListener
import t3.TrailerListener
import t3.UserAgentSaveListener
import utils.AppUtils
import utils.ButtonFocusChangeListener
import w3.PreferenceStore

/**
 * This is the settings screen. setupViews copies each stored preference into its view and then
 * attaches the listener that saves changes.
 */
class SettingActivity : BaseViewBindingActivity<SettingBinding>(SettingBinding::inflate) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Scale factor given to every FocusScaleListener below, so all focusable radio buttons on this
     * screen share one focus size.
     */
    val focusScale = 1.05f

    /**
     * Most rows follow one order: read the stored value, set the view, then attach the listener.
     * CompoundButton and RadioGroup call their change listeners as soon as the checked state
     * changes, so attaching the listener first would send every loaded default back through it.
     */
    override fun setupViews() {
        binding
        .apply {

            // The elvis fallback repeats the getString default, because getString is never called
            // when preferences itself is null.
            val textUserAgent = PreferenceStore.preferences?.getString("userAgent", "SamplePlayer") ?: "SamplePlayer"
            editTextUserAgent.setText(textUserAgent)
            // Inside apply, this is the binding, so the listener gets the activity and the binding
            // in that order; EpgUrlSaveListener further down takes them in the opposite order.
            buttonUserAgentSave.setOnClickListener(UserAgentSaveListener(0, this@SettingActivity, this))

            // The spinner's positions come straight from this array resource, so the index table
            // below only holds while the array keeps its 25 entries in order from -12 to +12.
            val epgTimeShift = resources.getStringArray(R.array.epg_time_shift_array)
            val spinnerAdapter = ArrayAdapter(
                this@SettingActivity,
                android.R.layout.simple_spinner_item, epgTimeShift
            )
            // The closed spinner uses simple_spinner_item, while the open drop-down rows use
            // simple_list_item_1.
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1)
            spinner.adapter = spinnerAdapter

            // Time shifts are stored as strings, not ints, so the lookup below matches text
            // exactly.
            val oldEpgTimeShift = PreferenceStore.preferences?.getString("epg_time_shift", "0") ?: "0"

            // The index is the offset plus 12, so "-3" gives 9 and "+5" gives 17. Positive values
            // must carry the "+" sign: a stored "5" matches nothing and falls to the else branch.
            // Any unknown or empty string selects index 12, the zero shift.
            val selectedEpgTimeShiftIndex = when (oldEpgTimeShift) {
                "-12" -> 0
                "-11" -> 1
                "-10" -> 2
                "-9" -> 3
                "-8" -> 4
                "-7" -> 5
                "-6" -> 6
                "-5" -> 7
                "-4" -> 8
                "-3" -> 9
                "-2" -> 10
                "-1" -> 11
                "0" -> 12
                "+1" -> 13
                "+2" -> 14
                "+3" -> 15
                "+4" -> 16
                "+5" -> 17
                "+6" -> 18
                "+7" -> 19
                "+8" -> 20
                "+9" -> 21
                "+10" -> 22
                "+11" -> 23
                "+12" -> 24
                else -> 12  // Default to "0" (index 12)
            }

            // The selection is set before the listener is attached, which keeps the stored index
            // in place while the adapter is wired up.
            spinner.setSelection(selectedEpgTimeShiftIndex)
            spinner.onItemSelectedListener = EpgShiftSelectedListener(this)

            // Stored time format
            val currentFormat = PreferenceStore.preferences
                ?.getString("time_format", "hh:mm a")

            // Only the exact string "HH:mm" selects 24-hour. The default "hh:mm a", any other
            // pattern, and null preferences (currentFormat is then null) all select radio12.
            if (currentFormat == "HH:mm") {
                radio24.isChecked = true
            } else {
                radio12.isChecked = true
            }

            // IndexedCheckedListener is also built with 0 for the movie dashboard group, so the
            // argument is what tells the two groups apart.
            radioGroupTimeFormat.setOnCheckedChangeListener(
                IndexedCheckedListener(1)
            )

            // SwitchListener is reused with 1, 3, 4, 5, 6, 7 and 8 on different rows in this
            // method, and the other listener classes are reused the same way; each row keeps its
            // own argument.
            checkboxAutoBoot.isChecked = PreferenceStore.getBoolean("autoBootEnable", true)
            checkboxAutoBoot.setOnCheckedChangeListener(SwitchListener(3))

            checkboxParental.isChecked = PreferenceStore.getBoolean("hideParentalLockedCat", true)
            checkboxParental.setOnCheckedChangeListener(HideListener(2))

            checkboxAutoUpdate.isChecked = PreferenceStore.getBoolean("autoDataUpdateEnable", true)
            checkboxAutoUpdate.setOnCheckedChangeListener(AutoPlayListener(3))

            checkboxHideCounts.isChecked = PreferenceStore.getBoolean("hideItemCounts", false)
            checkboxHideCounts.setOnCheckedChangeListener(ContentListener(2))

            // "lockLol" defaults to true, so on a fresh install the fingerprint branch depends
            // only on the TV and biometric checks.
            val storedLockState = PreferenceStore.getBoolean("lockLol", true)
            // Three conditions must all hold for the fingerprint checkbox to be shown: the stored
            // lock flag, a non-TV device and a BIOMETRIC_SUCCESS result. Failing either of the
            // first two takes the hide branch.
            if (storedLockState && !AppUtils.isTv(this@SettingActivity)) {
                // fingerprint option only shows when biometric authentication is available
                ViewExtensions.show(checkboxAppLockFingerprint,
                    BiometricManager.from(this@SettingActivity).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
                )
                // The safe calls skip the checkbox entirely when this binding has no such view, so
                // no stored value is loaded and no listener is attached.
                checkboxAppLockFingerprint?.isChecked = PreferenceStore.getBoolean("appFingerprintLock", false)
                checkboxAppLockFingerprint?.setOnCheckedChangeListener(LockListener(2))
            } else {
                // On TV, or with the lock flag off, the fingerprint checkbox is hidden and gets
                // neither a stored value nor a listener.
                ViewExtensions.hide(checkboxAppLockFingerprint, true)
            }

            // Every radio button in these groups gets focus scaling except radioCastMpd and
            // radioMpd.
            radioDefaultCast.onFocusChangeListener = FocusScaleListener(radioDefaultCast, focusScale, null)
            radioCastTs.onFocusChangeListener = FocusScaleListener(radioCastTs, focusScale, null)
            radioCastM3u8.onFocusChangeListener = FocusScaleListener(radioCastM3u8, focusScale, null)
            radioDefaultStream.onFocusChangeListener = FocusScaleListener(radioDefaultStream, focusScale, null)
            radioTs.onFocusChangeListener = FocusScaleListener(radioTs, focusScale, null)
            radioM3u8.onFocusChangeListener = FocusScaleListener(radioM3u8, focusScale, null)
            radio12.onFocusChangeListener = FocusScaleListener(radio12, focusScale, null)
            radio24.onFocusChangeListener = FocusScaleListener(radio24, focusScale, null)
            radioHardwareDecode.onFocusChangeListener = FocusScaleListener(radioHardwareDecode, focusScale, null)
            radioSoftwareDecoder.onFocusChangeListener = FocusScaleListener(radioSoftwareDecoder, focusScale, null)

            // The third argument false is passed the same way for buttonSaveEPG below.
            buttonUserAgentSave.onFocusChangeListener =
                ButtonFocusChangeListener(
                    buttonUserAgentSave,
                    this@SettingActivity,
                    false
                )

            // The labels are built at runtime by joining two string resources with a space, so the
            // radio texts set in the layout are always overwritten here.
            val internalEpgString = getString(R.string.epg) + " " + getString(R.string.internal)
            val externalEpgString = getString(R.string.epg) + " " + getString(R.string.external)

            radioInternal.text = internalEpgString
            radioExternalEpg.text = externalEpgString

            // Get the preference, default to true if not set
            val isExternal = PreferenceStore.preferences
                ?.getBoolean("external_epg", true) ?: true

            // Set the state based on the preference
            if (isExternal) {
                // Both buttons are set explicitly, so exactly one of them is checked whichever way
                // the preference reads. When preferences is null the fallback true selects
                // external.
                radioInternal.isChecked = false
                radioExternalEpg.isChecked = true
            } else {
                radioInternal.isChecked = true
                radioExternalEpg.isChecked = false
            }


            // Both buttons are set before this line, so only user changes reach the listener.
            radioGroupEPG.setOnCheckedChangeListener(EpgSourceListener(0))

            // EPG logic for hide epg
            val hideEpg = PreferenceStore.preferences?.getBoolean("hideEpg", true) ?: true
            // hideEpg defaults to true here and in the elvis fallback, so the checkbox starts
            // checked when nothing is stored.
            checkboxEpgEnableHide.isChecked = hideEpg
            checkboxEpgEnableHide.setOnCheckedChangeListener(SwitchListener(1))

            // EPG logic for hide progressbar
            val hideEpgProgressbar =
                PreferenceStore.preferences
                    ?.getBoolean("hideEpgProgressbar", true) ?: true
            // The with block both sets the state and then attaches the listener, in that order,
            // like the other rows.
            with(checkboxEpgProgressBar) {
                isChecked = hideEpgProgressbar
                setOnCheckedChangeListener(
                    HideListener(0)
                )
            }

            // For Epg Url
            val epgUrl = PreferenceStore.preferences?.getString("epg_url", "") ?: ""
            // An empty string is shown as an empty field, both when nothing is stored and when
            // preferences is null.
            editTextEpgUrl.setText(epgUrl)
            buttonSaveEPG.onFocusChangeListener = ButtonFocusChangeListener(
                buttonSaveEPG,
                this@SettingActivity,
                false
            )

            // The click listener is attached only when the EPG URL feature is enabled. When it is
            // off, the label and its row are hidden and buttonSaveEPG gets no click handler,
            // though it keeps the focus listener set above.
            if (AppUtils.isEpgUrlEnabled()) {
                buttonSaveEPG.setOnClickListener(EpgUrlSaveListener(0, this, this@SettingActivity))
                ViewExtensions.show(textEpgUrl, true)
                ViewExtensions.show(llEPGUrl, true)
            } else {
                ViewExtensions.hide(textEpgUrl, true)
                ViewExtensions.hide(llEPGUrl, true)
            }

            // Both the getBoolean default and the elvis fallback are true, so resume starts
            // enabled.
            val resumeEnable = PreferenceStore.preferences
                ?.getBoolean("resumeEnable", true) ?: true
            checkboxResumeStartOver.isChecked = resumeEnable

            // This is the only row that writes its preference inline. apply() saves
            // asynchronously, and when preferences is null the safe calls drop the change without
            // any error.
            checkboxResumeStartOver.setOnCheckedChangeListener { _, isChecked ->
                PreferenceStore.preferences?.edit()
                    ?.putBoolean("resumeEnable", isChecked)?.apply()
            }

            // cast stream format
            val oldCastLiveFormat = PreferenceStore.preferences
                ?.getString("cast_live_format", ".m3u8") ?: ".m3u8"

            // The default is ".m3u8". A stored ".mpd" checks radioCastMpd only if the binding has
            // that view; otherwise no cast radio ends up checked. Any unrecognised value falls
            // back to radioDefaultCast.
            when (oldCastLiveFormat) {
                ".ts" -> radioCastTs.isChecked = true
                ".mpd" -> radioCastMpd?.isChecked = true
                ".m3u8" -> radioCastM3u8.isChecked = true
                else -> radioDefaultCast.isChecked = true
            }
            // The cast group listener is attached after the checked radio is chosen.
            radioCastGroup.setOnCheckedChangeListener(CastFormatListener())

            // cast type
            val oldCastLiveEvent = PreferenceStore.preferences
                ?.getBoolean("castType", true) ?: true
            // A stored true checks the Chromecast-only radio and false checks the other one. Both
            // are set so that the group holds a single checked choice.
            radioChromeCastOnly?.isChecked = oldCastLiveEvent
            radioOtherCast?.isChecked = !oldCastLiveEvent
            radioCastType?.setOnCheckedChangeListener(CastTypeListener())

            // cast type selection is not shown
            radioCastType?.visibility = View.GONE
            selectCastTypeText?.visibility = View.GONE
            // This show must run before the live-TV check below, which can hide the same row
            // again. Moving it after that check would make the stream-format row reappear while
            // live TV is hidden.
            ViewExtensions.show(llStreamFormat, true)

            // get stream format
            val oldLiveFormat = PreferenceStore.preferences
                ?.getString("live_format", ".ts") ?: ".ts"

            // Unlike the cast format, the player stream format defaults to ".ts". radioMpd is not
            // a safe call here, so this layout must contain that view.
            when (oldLiveFormat) {
                ".ts" -> radioTs.isChecked = true
                ".mpd" -> radioMpd.isChecked = true
                ".m3u8" -> radioM3u8.isChecked = true
                else -> radioDefaultStream.isChecked = true
            }
            radioGroupStreamFormat.setOnCheckedChangeListener(StreamFormatListener(0))

            // StreamFormatListener is shared by the stream format group (0), the decoder group (1)
            // and the series dashboard group (2).
            val redirection = PreferenceStore.getBoolean("isRedirectionCastEnable", true)

            checkboxCastRedirection.isChecked = redirection
            checkboxCastRedirection.setOnCheckedChangeListener(
                ContentListener(3)
            )

            val openSL = PreferenceStore.getBoolean("OpenSLES", true)

            checkboxOpenSL.isChecked = openSL
            checkboxOpenSL.setOnCheckedChangeListener(LockListener(3))

            val openGL = PreferenceStore.getBoolean("openGLPixelFormat", true)

            checkboxOpenGL.isChecked = openGL
            checkboxOpenGL.setOnCheckedChangeListener(SwitchListener(4))

            val subTitle = PreferenceStore.getBoolean("subTitleEnable", true)

            checkboxSubtitle.isChecked = subTitle
            checkboxSubtitle.setOnCheckedChangeListener(HideListener(3))

            val useUserAgent = PreferenceStore.getBoolean("useUserAgent", false)

            checkboxUseUserAgent.isChecked = useUserAgent
            checkboxUseUserAgent.setOnCheckedChangeListener(
                AutoPlayListener(4)
            )

            // decoder type
            val isDecoderEnable = PreferenceStore.getBoolean("decoder", true)
            // The stored true means hardware decoding; false selects the software decoder.
            if (isDecoderEnable) {
                radioHardwareDecode.isChecked = true
            } else {
                radioSoftwareDecoder.isChecked = true
            }
            radioGroupDecoder.setOnCheckedChangeListener(
                StreamFormatListener(1)
            )

            // live tv
            val checkedLiveType = PreferenceStore.getBoolean("live_type", false)
            // All live-section states are assigned first and all listeners attached afterwards, so
            // none of the loads below can trigger a listener.
            checkboxLiveCat.isChecked = checkedLiveType

            // Live-TV hiding is read through isLiveTvHidden rather than a key string, and the same
            // call gates the layout hiding further down.
            val hideLiveTv = PreferenceStore.isLiveTvHidden()
            checkboxHideLiveTv.isChecked = hideLiveTv

            val hideAllLiveCat = PreferenceStore.getBoolean("hideAllLiveCat", false)
            checkboxHideAllLiveCat.isChecked = hideAllLiveCat

            val hideUnCatLive = PreferenceStore.getBoolean("hideUnCategoryLiveEnable", false)

            checkboxHideUnCategoryLive.apply {
                isChecked = hideUnCatLive
            }

            val autoPlayLiveChannel = PreferenceStore.getBoolean("auto_play_live_channel", false)
            checkboxChannelLastPlay.isChecked = autoPlayLiveChannel

            val isHideRecentLive = PreferenceStore.getBoolean("hideRecentWatchLive", false)
            checkboxRecentWatchLive.isChecked = isHideRecentLive

            val isHideFavLive = PreferenceStore.getBoolean("hideFavLive", false)
            checkboxFavLive.isChecked = isHideFavLive

            checkboxHideLiveName.isChecked = PreferenceStore.getBoolean("isHideLiveName", false)

            // Each live checkbox gets a different listener class and argument; the pairing must
            // stay with the checkbox when rows are moved or reordered.
            checkboxFavLive.setOnCheckedChangeListener(
                HideListener(6)
            )
            checkboxHideUnCategoryLive.setOnCheckedChangeListener(
                AutoPlayListener(7)
            )
            checkboxRecentWatchLive.setOnCheckedChangeListener(
                ContentListener(5)
            )
            checkboxLiveCat.setOnCheckedChangeListener(
                LockListener(6)
            )
            checkboxChannelLastPlay.setOnCheckedChangeListener(
                SwitchListener(8)
            )
            checkboxHideAllLiveCat.setOnCheckedChangeListener(
                HideListener(7)
            )
            checkboxHideLiveTv.setOnCheckedChangeListener(
                AutoPlayListener(8)
            )
            checkboxHideLiveName.setOnCheckedChangeListener(
                ContentListener(6)
            )

            // get live dashboard type
            val liveDashboardView = PreferenceStore.getInt("liveDashboardView", 2)
            // The stored int selects the layout: 2 (also the default) gives vertical, 3 gives
            // categories only, and any other value, such as 1 or 0, gives horizontal.
            when (liveDashboardView) {
                2 -> radioLiveVertically.isChecked =
                    true

                3 -> radioLiveOnlyCat.isChecked =
                    true

                else -> radioLiveHorizontally.isChecked =
                    true
            }
            radioLiveDashboard.setOnCheckedChangeListener(
                EpgSourceListener(1)
            )

            // hide stream format and EPG settings when live tv is hidden
            if (PreferenceStore.isLiveTvHidden()) {
                // When live TV is hidden, both stream format rows and the EPG block are hidden,
                // overriding the show call made above.
                ViewExtensions.hide(llStreamFormat, true)
                ViewExtensions.hide(llChromeCastStreamFormat, true)
                ViewExtensions.hide(epgLayout, true)
            }

            // movie tv
            val checkedMovieType = PreferenceStore.getBoolean("movieType", false)
            // The movie section repeats the live pattern of loading every state first and then
            // attaching the listeners.
            checkboxMovieCat.isChecked = checkedMovieType

            val hideAllMovieCat = PreferenceStore.getBoolean("hideAllMovieCat", false)
            checkboxHideMovieViewCat.isChecked = hideAllMovieCat

            val isHideRecentMovie = PreferenceStore.getBoolean("hideRecentWatchMovie", false)
            checkboxRecentWatchMovie.isChecked = isHideRecentMovie

            val hideUnCatMovie = PreferenceStore.getBoolean("hideUnCategoryMovieEnable", false)

            checkboxHideUnCategoryMovies.apply {
                isChecked = hideUnCatMovie
            }

            val isHideFavMovie = PreferenceStore.getBoolean("hideFavMovie", false)
            checkboxFavMovie.isChecked = isHideFavMovie

            val isHideMovieName = PreferenceStore.getBoolean("isHideMovieName", false)
            checkboxHideMovieName.isChecked = isHideMovieName

            // AutoPlayListener arguments 0 and 1 belong to these movie rows; 2 is the movie
            // trailer auto-play row further down.
            checkboxFavMovie.setOnCheckedChangeListener(
                AutoPlayListener(0)
            )
            checkboxHideUnCategoryMovies.setOnCheckedChangeListener(
                LockListener(0)
            )
            checkboxRecentWatchMovie.setOnCheckedChangeListener(
                SwitchListener(2)
            )
            checkboxMovieCat.setOnCheckedChangeListener(
                HideListener(1)
            )
            checkboxHideMovieViewCat.setOnCheckedChangeListener(
                AutoPlayListener(1)
            )
            checkboxHideMovieName.setOnCheckedChangeListener(
                ContentListener(1)
            )

            // Unlike the series version, auto-play of the next movie defaults to false.
            val autoPlayNextMovies = PreferenceStore.getBoolean("auto_play_next_movies", false)
            checkboxAutoNextMovies.isChecked = autoPlayNextMovies
            checkboxAutoNextMovies.setOnCheckedChangeListener(
                LockListener(1)
            )

            // get movie dashboard type
            val movieDashboardContentView = PreferenceStore.getInt("movieDashboardContentView", 2)
            // Same mapping as the live dashboard: 2 is vertical, 3 is categories only, and
            // anything else is horizontal.
            when (movieDashboardContentView) {
                2 -> radioMovieVertically.isChecked =
                    true

                3 -> radioMovieOnlyCat.isChecked =
                    true

                else -> radioMovieHorizontally.isChecked =
                    true
            }
            radioMovieDashboard.setOnCheckedChangeListener(
                IndexedCheckedListener(0)
            )

            // series
            val checkedSeriesType = PreferenceStore.getBoolean("seriesType", false)
            // The series section follows the same load-then-attach order as the movie and live
            // sections.
            checkboxSeriesCat.isChecked = checkedSeriesType

            val hideAllSeriesCat = PreferenceStore.getBoolean("hideAllSeriesCat", false)
            checkboxHideSeriesViewCat.isChecked = hideAllSeriesCat

            val isHideRecentSeries = PreferenceStore.getBoolean("hideRecentWatchSeries", false)
            // setChecked here does the same as the isChecked assignments used on the other rows.
            checkboxRecentWatchSeries.setChecked(isHideRecentSeries)

            val hideUnCatSeries = PreferenceStore.getBoolean("hideUnCategorySeriesEnable", false)

            checkboxHideUnCategorySeries.apply {
                isChecked = hideUnCatSeries
            }

            val isHideFavSeries = PreferenceStore.getBoolean("hideFavSeries", false)
            checkboxFavSeries.isChecked = isHideFavSeries

            val isHideSeriesName = PreferenceStore.getBoolean("isHideSeriesName", false)
            checkboxHideSeriesName.isChecked = isHideSeriesName

            // Auto-play of the next series episode defaults to true, unlike the movie version.
            val autoPlayNextSeries = PreferenceStore.getBoolean("auto_play_next_series", true)
            checkboxAutoNextSeries.isChecked = autoPlayNextSeries

            checkboxFavSeries.setOnCheckedChangeListener(
                SwitchListener(5)
            )
            checkboxHideUnCategorySeries.setOnCheckedChangeListener(
                AutoPlayListener(5)
            )
            checkboxRecentWatchSeries.setOnCheckedChangeListener(
                ContentListener(4)
            )
            checkboxSeriesCat.setOnCheckedChangeListener(
                LockListener(5)
            )
            checkboxHideSeriesViewCat.setOnCheckedChangeListener(
                SwitchListener(6)
            )
            checkboxHideSeriesName.setOnCheckedChangeListener(
                HideListener(5)
            )
            checkboxAutoNextSeries.setOnCheckedChangeListener(
                AutoPlayListener(6)
            )

            // get series dashboard type
            val seriesDashboardContentView = PreferenceStore.getInt("seriesDashboardContentView", 2)
            // Same 2/3/other mapping as the other two dashboard groups, with the same default of
            // 2.
            when (seriesDashboardContentView) {
                2 -> radioSeriesVertically.isChecked =
                    true

                3 -> radioSeriesOnlyCat.isChecked =
                    true

                else -> radioSeriesHorizontally.isChecked =
                    true
            }
            radioSeriesDashboard.setOnCheckedChangeListener(
                StreamFormatListener(2)
            )

            PreferenceStore.getBoolean("lockLol", true)
            // The series trailer layout is passed false, the same form setupToolbar uses for the
            // rows it hides.
            ViewExtensions.show(layoutSeriesTrailer, false)

            // The enable checkbox is loaded before its listener is attached, which happens a few
            // lines below.
            binding.checkboxEnableSeriesYoutubeTrailer?.isChecked = PreferenceStore.getBoolean("enableSeriesTrailer", false)

            val isSeriesTrailerEnabled = PreferenceStore.getBoolean("enableSeriesTrailer", false)

            // The auto-play and controls checkboxes are visible only when the stored enable flag
            // is true. They are still loaded and wired below either way, and the safe calls skip
            // any of them that is missing from the binding.
            ViewExtensions.show(binding.checkboxAutoPlaySeriesTrailer, isSeriesTrailerEnabled)
            ViewExtensions.show(binding.checkboxSeriesTrailerControls, isSeriesTrailerEnabled)

            // SeriesTrailerListener gets the activity rather than an integer, unlike most of the
            // rows here.
            binding.checkboxEnableSeriesYoutubeTrailer?.apply {
                setOnCheckedChangeListener(SeriesTrailerListener(this@SettingActivity))
            }
            binding.checkboxAutoPlaySeriesTrailer?.apply {
                isChecked = PreferenceStore.getBoolean("autoPlaySeriesTrailer", false)
                setOnCheckedChangeListener(SwitchListener(7))
            }
            binding.checkboxSeriesTrailerControls?.apply {
                isChecked = PreferenceStore.getBoolean("showSeriesTrailerControls", false)
                setOnCheckedChangeListener(HideListener(4))
            }

            PreferenceStore.getBoolean("lockLol", true)
            ViewExtensions.show(layoutMovieTrailer, false)

            // The movie trailer block mirrors the series one, using the "enableMovieTrailer",
            // "autoPlayMovieTrailer" and "showMovieTrailerControls" keys.
            checkboxEnableMovieYoutubeTrailer?.isChecked = PreferenceStore.getBoolean("enableMovieTrailer", false)

            val isTrailerEnabled = PreferenceStore.getBoolean("enableMovieTrailer", false)

            // With the stored flag false, both dependent checkboxes start hidden even though they
            // are loaded below.
            ViewExtensions.show(checkboxAutoPlayMovieTrailer, isTrailerEnabled)
            ViewExtensions.show(checkboxMovieTrailerControls, isTrailerEnabled)

            // TrailerListener takes the activity plus the argument 0.
            checkboxEnableMovieYoutubeTrailer?.apply {
                setOnCheckedChangeListener(TrailerListener(this@SettingActivity, 0))
            }
            checkboxAutoPlayMovieTrailer?.apply {
                isChecked = PreferenceStore.getBoolean("autoPlayMovieTrailer", false)
                setOnCheckedChangeListener(AutoPlayListener(2))
            }
            checkboxMovieTrailerControls?.apply {
                isChecked = PreferenceStore.getBoolean("showMovieTrailerControls", false)
                setOnCheckedChangeListener(ContentListener(0))
            }
        }
    }

    /**
     * All preferences are read in setupViews, so this override does nothing.
     */
    override fun loadData() {
    }

    /**
     * This runs on every return to the screen, so the ads and app bar labels are refreshed each
     * time, not only at creation.
     */
    override fun onResume() {
        super.onResume()

        // Both ad containers from the binding are passed in a single call.
        showAds(binding.rlAds, binding.rlAds2)

        // The safe calls leave the name or version unset when the app bar has no such view.
        binding.appBar.apply {
            appName?.text = AppInfo.appName()
            appVersion?.text = AppInfo.version()
        }

    }

    /**
     * The title and back button are set here rather than in setupViews.
     */
    override fun setupToolbar() {

        binding.appBar.apply {
            title.text = getString(R.string.settings)
            // The back listener is built with the argument 9 and this activity.
            backButton.setOnClickListener(BackClickListener(9, this@SettingActivity))
        }

        // The user agent row and toggle are hidden, but setupViews still loads their stored
        // values and wires the save button.
        ViewExtensions.show(binding.constraintLayoutUserAgent, false)
        // Hiding these views does not stop their values from loading, because setupViews still
        // sets each state and attaches its listener.
        ViewExtensions.show(binding.checkboxUseUserAgent, false)

        // hide section type options
        ViewExtensions.hide(binding.checkboxLiveCat, true)
        // The three section-type checkboxes are hidden here, while setupViews still loads their
        // "live_type", "movieType" and "seriesType" values and wires their listeners.
        ViewExtensions.hide(binding.checkboxMovieCat, true)
        ViewExtensions.hide(binding.checkboxSeriesCat, true)
    }
}
