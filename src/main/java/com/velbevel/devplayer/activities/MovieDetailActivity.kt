/*
 * Shows the details of one stream received as the parcelable "model" extra: name, poster, a
 * backdrop slider, favourite state, related streams and an optional YouTube trailer. onCreate
 * reads the extras, registers observers on MovieSeriesViewModel and asks it for stream info;
 * setupTrailer runs only when the streamInfo observer fires, so the trailer decision waits for
 * that load. populateDetails then resolves related streams from categoryId, rebuilds backdropList
 * and requests the favourite state, whose answer arrives through the favourite observer. Every
 * button shares the activity as its click listener, and onClick picks the action by view id. The
 * fields isFavourite, infoVisible and youTubePlayer carry state between observer callbacks, clicks
 * and player events.
 */
package com.velbevel.devplayer.activities

import adapters.BackdropPagerAdapter
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import base.BaseActivity
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.viewmodels.MovieSeriesViewModel
import com.nordico.jriptv.xtream.R
import com.nordico.jriptv.xtream.databinding.ActivityMovieNewDetailBinding
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import download.DownloadHelper
import extensions.ViewExtensions
import helpers.DialogManager
import helpers.Helper
import ru.tinkoff.scrollingpagerindicator.ViewPagerAttacher
import transformer.BackdropPageTransformer
import utils.AppUtils
import utils.MessageUtils
import utils.FeatureUtils
import utils.PermissionUtils
import utils.ThemeUtils
import w3.PreferenceStore

class MovieDetailActivity : BaseActivity(), View.OnClickListener {
    private lateinit var binding: ActivityMovieNewDetailBinding
    private val viewModel by viewModels<MovieSeriesViewModel>()
    lateinit var helper: Helper
    var dialogManager = DialogManager()
    var downloadHelper = DownloadHelper()

    /**
     * The listener is created once, on the first setupTrailer call that reaches the player.
     * youTubePlayer stays null until onReady fires; while it is null, setupTrailer initializes the
     * view, and afterwards it loads the trailer into the existing player.
     */
    private var trailerListener: AbstractYouTubePlayerListener? = null
    private var youTubePlayer: YouTubePlayer? = null

    private var streamModel: StreamDataModel? = null
    /**
     * Mirrors the last value emitted by the favourite LiveData and is sent as the previous state
     * when the heart is tapped; clicking does not change it directly.
     */
    private var isFavourite: Boolean = false
    /**
     * Resolved in onCreate before populateDetails passes it to loadRelatedStreams, so that order
     * must be kept.
     */
    private var categoryId: String? = null
    /**
     * Falls back to "movie" when the "type" extra is absent; only "playlist" changes which
     * category id is used.
     */
    private var contentType = ""
    private var infoVisible = true

    /**
     * The same list instance is handed to BackdropPagerAdapter, so clearing or adding entries
     * changes what the pager shows once it is notified.
     */
    private var backdropList = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features and flags are set before super.onCreate and setContentView, because a
        // window feature cannot be requested after content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and above the layout may extend into the display cutout on the short
            // edges, matching the fullscreen flag below.
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        ThemeUtils.applyTheme(this@MovieDetailActivity)
        initBaseActivity()

        binding = ActivityMovieNewDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.includeTopDetails?.rlShadow?.background = ThemeUtils.getBackground(this)
        val handler = Handler(Looper.getMainLooper())
        this@MovieDetailActivity.intent.let { intent ->
            contentType = intent.extras?.getString("type")
                ?: "movie"

            // getParcelable is cast to a nullable type, so a missing or absent "model" leaves
            // streamModel null rather than throwing.
            intent.extras?.run {
                @Suppress("DEPRECATION")
                streamModel = getParcelable("model") as StreamDataModel?
            }
        }

        // Back presses and both back icons end here, because the icons route through the
        // dispatcher.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })

        viewModel.favourite.observe(this) { favourite ->
            isFavourite = favourite
            binding.includeInfo.ivFavouriteHeart?.setImageResource(
                if (favourite) R.drawable.ic_added_favourite_details else R.drawable.ic_unadded_favourite_details
            )
        }
        // The spinner is hidden on every emission; a null or empty list shows the "no related"
        // text and any other list hides it.
        viewModel.relatedStreams.observe(this) { list ->
            binding.progressBarRelatedVideos?.let { ViewExtensions.hide(it, true) }
            binding.tvNoRelatedMoviesFound?.let {
                if (list.isNullOrEmpty()) ViewExtensions.show(it, true) else ViewExtensions.hide(it, true)
            }
        }
        // Each emission hides the details spinner and reruns setupTrailer, so a repeated emission
        // reuses the existing player instead of initializing again.
        viewModel.streamInfo.observe(this) {
            ViewExtensions.hide(binding.includeInfo.progressBarDetailsLoading, true)
            setupTrailer()
        }
        viewModel.loadingState.observe(this) { }

        // With no model the activity finishes, but finish() does not return from onCreate; the
        // rest of the method still runs with streamModel null, which the safe calls below
        // tolerate.
        streamModel?.let { model ->
            binding.tvName.text = model.name
            binding.includeAppBar?.tvTitle?.text = model.name

            val poster = model.streamIcon
            try {
                val posterView = binding.ivPoster
                // The poster is skipped when the layout lacks the view or the icon is null or
                // empty.
                if (posterView != null && !poster.isNullOrEmpty()) {
                    Picasso.get().load(poster).into(posterView)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            viewModel.loadStreamInfo(model)
        } ?: run {
            finish()
        }

        // Example: extra "-3" is kept; extra "5" with type "playlist" becomes the model's
        // playlistCategoryId; a missing extra first becomes "-1" and is then replaced by the
        // model's categoryId, which may be null.
        categoryId = intent.getStringExtra("category_id") ?: "-1"
        categoryId = if (categoryId == "-3") {
            categoryId
        } else if (contentType == "playlist") {
            streamModel?.playlistCategoryId
        } else {
            streamModel?.categoryId
        }
        populateDetails()
        setInfoVisible(true)

        binding.btnTrailer?.setOnClickListener(this)
        binding.tvPlayList?.setOnClickListener(this)
        binding.tvPlay?.setOnClickListener(this)
        binding.includeTopDetails?.layoutPlay?.setOnClickListener(this)
        binding.includeTopDetails?.ivPlay?.setOnClickListener(this)
        binding.ivMainBack?.setOnClickListener(this)
        binding.includeAppBar?.ivBack?.setOnClickListener(this)
        binding.includeInfo.ivFavouriteHeart?.setOnClickListener(this)

        // Inside run the receiver is the included binding, so the activity must be named
        // explicitly as the listener.
        binding.includeFavPlaylistTrailerLayout?.run {
            layoutWatchTrailer?.setOnClickListener(this@MovieDetailActivity)
            layoutInfo.setOnClickListener(this@MovieDetailActivity)
            layoutDownload.setOnClickListener(this@MovieDetailActivity)
            layoutPlaylist.setOnClickListener(this@MovieDetailActivity)
            layoutPlay.setOnClickListener(this@MovieDetailActivity)
            layoutFavourite.setOnClickListener(this@MovieDetailActivity)

            // The download entry appears only when FeatureUtils reports downloads enabled; the
            // play entry in this bar is hidden because other play controls exist.
            ViewExtensions.show(layoutDownload, FeatureUtils.isDownloadEnabled())
            ViewExtensions.hide(layoutPlay, true)
        }

        binding.includeTopDetails?.rlShadow?.background = ThemeUtils.getBackground(this)

    }

    fun populateDetails() {
        binding.includeTopDetails?.ivPlay?.isFocusable = true
        binding.includeTopDetails?.ivPlay?.requestFocus()
        binding.includeTopDetails?.tvMovieName?.text = streamModel?.name ?: ""

        ViewExtensions.show(binding.includeInfo.progressBarDetailsLoading, true)
        binding.btnTrailer?.let { ViewExtensions.hide(it, true) }

        setInfoVisible(true)

        // Only non-TV devices load related streams and show their spinner; on TV focus goes to
        // tvPlay and the related spinner and empty text are left untouched.
        if (!AppUtils.isTv(this@MovieDetailActivity)) {
            binding.ivMainBack?.isFocusable = true
            binding.ivMainBack?.requestFocus()
            binding.ivMainBack?.requestFocusFromTouch()

            binding.progressBarRelatedVideos?.let {
                ViewExtensions.show(it, true)
            }
            binding.recyclerView?.isNestedScrollingEnabled = false
            binding.recyclerView?.setHasFixedSize(false)


            viewModel.loadRelatedStreams(categoryId, contentType)

        } else binding.tvPlay?.requestFocus()


        // The list is rebuilt from the stream icon alone, and the slider is created only when that
        // icon is non-empty, so an empty icon leaves the pager without an adapter.
        backdropList.clear()
        if (!streamModel?.streamIcon.isNullOrEmpty()) {
            backdropList.add(streamModel?.streamIcon!!)
            setupBackdropSlider()
        }

        // The result is not returned here; it reaches the heart icon and isFavourite through the
        // favourite observer.
        viewModel.checkFavourite(streamModel)

    }

    /**
     * Stores the flag so the layoutInfo click can invert it; both the optional details block and
     * the info layout follow the same value.
     */
    fun setInfoVisible(visible: Boolean) {
        binding.llMovieDetails?.let { ViewExtensions.show(it, visible) }
        ViewExtensions.show(binding.includeInfo.layoutRoot, visible)
        infoVisible = visible
    }

    override fun onClick(view: View) {
        when (view.id) {
            // A null streamId is sent as an empty string; the playStream observer registered here
            // has an empty body.
            R.id.ivPlay, R.id.layoutPlay, R.id.tvPlay -> {
                streamModel?.let { stream ->
                    ViewExtensions.observeLiveData(viewModel.playStream, this@MovieDetailActivity) { }
                    viewModel.loadPlayStream(stream.streamId ?: "")
                }
            }

            R.id.tvPlayList, R.id.layoutPlaylist -> {
                streamModel?.let { stream ->
                    dialogManager.showPlaylistDialog(this@MovieDetailActivity, stream, null, null)
                }
            }

            R.id.layoutDownload -> {
                streamModel?.let { stream ->
                    downloadHelper.download(this@MovieDetailActivity, stream, null)
                }
            }

            // Toggles the stored flag, e.g. true becomes false and hides both info views.
            R.id.layoutInfo -> {
                infoVisible = !infoVisible
                setInfoVisible(infoVisible)
            }

            R.id.layoutWatchTrailer, R.id.btnTrailer -> {
                // A null or empty trailer id falls to the toast branch instead of opening
                // YouTubePlayerActivity.
                val url = streamModel?.youtubeTrailer?.takeIf { it.isNotEmpty() }
                url?.let {
                    startActivity(
                        Intent(
                            this@MovieDetailActivity,
                            YouTubePlayerActivity::class.java
                        ).putExtra("youtube_trailer", it)
                    )
                } ?: run {
                    val message = getString(R.string.no_trailer_error)
                    // The toast is shown only when the string resource is non-empty.
                    if (message.isNotEmpty()) {
                        MessageUtils.makeToast(3000, 3, this@MovieDetailActivity, message).show()
                    }
                }
            }

            R.id.layoutFavourite, R.id.ivFavouriteHeart -> {
                // The previous state is passed so the view model can decide whether to add or
                // remove; the icon changes only when favourite emits again.
                val prev = isFavourite
                viewModel.updateFavourite(prev, streamModel)
            }

            R.id.ivBack, R.id.ivMainBack -> {
                onBackPressedDispatcher.onBackPressed()
            }

        }
    }

    /**
     * Loads only the first backdrop entry into ivBackdrop and shows it on success. On a load
     * error, or when that entry is empty, it calls itself again with the same entry.
     */
    fun loadBackdrop() {
        try {
            val img = binding.ivBackdrop ?: return
            if (backdropList.isEmpty()) return

            backdropList[0].takeIf {
                it.isNotEmpty()
            }?.let {
                Picasso.get().load(it)
                    .into(img, object : Callback {
                        override fun onSuccess() {
                            ViewExtensions.show(img, true)
                        }

                        override fun onError(e: Exception) {
                            loadBackdrop()
                        }
                    })
            } ?: run { loadBackdrop() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each call builds a new adapter over backdropList, applies the page transformer and attaches
     * the dot indicator to the pager; missing views are skipped.
     */
    fun setupBackdropSlider() {
        try {
            binding.includeTopDetails?.viewPager?.also { pagerView ->
                val transformer = BackdropPageTransformer()
                pagerView.adapter =
                    BackdropPagerAdapter(this@MovieDetailActivity, backdropList)
                pagerView.setPageTransformer(false, transformer)
                binding.includeTopDetails?.indicator?.attachToPager(
                    pagerView,
                    ViewPagerAttacher()
                )
                pagerView.adapter?.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Any configuration change delivered here rebuilds the activity, so onCreate runs again and
     * reloads stream info and details.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        recreate()
    }

    override fun onResume() {
        super.onResume()

        // Non-TV devices focus the watch-trailer entry and hide both ad containers; TV devices
        // focus tvPlay instead.
        if (!AppUtils.isTv(this@MovieDetailActivity)) {
            binding.includeFavPlaylistTrailerLayout?.run {
                layoutWatchTrailer?.isFocusable = true
                layoutWatchTrailer?.requestFocus()
            }
            binding.rlAds?.visibility = View.GONE
            binding.rlAds2?.visibility = View.GONE
        } else {
            binding.tvPlay?.isFocusable = true
            binding.tvPlay?.requestFocus()
        }
    }

    /**
     * Moves the pager one page forward without wrapping. Example with three backdrops: index 1
     * goes to page 2; index 2 is the last page, so it only logs and returns.
     */
    fun advanceBackdrop(currentIndex: Int) {
        try {
            if (backdropList.isEmpty()) return

            if (currentIndex == backdropList.size - 1) {
                Log.i("MovieDetailActivity", "$currentIndex")
                return
            }
            val nextIndex = currentIndex + 1
            if (nextIndex < backdropList.size) {
                val pager = (binding.includeTopDetails?.viewPager) ?: return
                pager.setCurrentItem(nextIndex, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are passed on to PermissionUtils together with this activity, after the
        // framework call.
        PermissionUtils.onPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this@MovieDetailActivity,
            null
        )
    }

    fun setupTrailer() {
        // Example: with no stored preferences "lockLol" reads true and "enableMovieTrailer" false,
        // so the trailer is off until the latter is enabled; a network connection and a non-empty
        // trailer id are also required.
        val trailerMode = PreferenceStore.preferences?.getBoolean("lockLol", true) ?: true
        val isTrailerEnabled =
            PreferenceStore.preferences?.getBoolean("enableMovieTrailer", false) ?: false
        val canPlayTrailer = trailerMode && isTrailerEnabled &&
            AppUtils.isNetworkAvailable(true) && !streamModel?.youtubeTrailer.isNullOrEmpty()

        // Without a playable trailer the backdrop area stays in place of the player
        if (!canPlayTrailer) {
            binding.includeTopDetails?.layoutPlay?.let { ViewExtensions.show(it, true) }
            binding.youtubePlayerView?.let { ViewExtensions.hide(it, true) }
            binding.includeFavPlaylistTrailerLayout?.layoutWatchTrailer?.let { ViewExtensions.hide(it, true) }
            ViewExtensions.hide(binding.tvName, true)
            return
        }

        binding.youtubePlayerView?.let { playerView ->

            ViewExtensions.show(playerView, true)
            binding.includeTopDetails?.layoutPlay?.let { ViewExtensions.hide(it, true) }
            binding.includeFavPlaylistTrailerLayout?.layoutWatchTrailer?.let { ViewExtensions.show(it, true) }
            ViewExtensions.show(binding.tvName, true)
            // An existing player gets the trailer through loadVideo, so on this path it starts
            // playing whatever "autoPlayMovieTrailer" says.
            youTubePlayer?.let {
                it.loadVideo(streamModel?.youtubeTrailer ?: "", 0f)
            } ?: run {
                // Registering the view as a lifecycle observer lets the library pause and release
                // the player with the activity.
                lifecycle.addObserver(playerView)
                trailerListener = object : AbstractYouTubePlayerListener() {
                    override fun onReady(youTubePlayer: YouTubePlayer) {
                        this@MovieDetailActivity.youTubePlayer = youTubePlayer
                        // The trailer starts through loadVideo only when "autoPlayMovieTrailer" is true.
                        // A missing preference or a null store uses cueVideo instead.
                        if (PreferenceStore.preferences?.getBoolean("autoPlayMovieTrailer", false) == true) {
                            youTubePlayer.loadVideo(streamModel?.youtubeTrailer ?: "", 0f)
                        } else youTubePlayer.cueVideo(streamModel?.youtubeTrailer ?: "", 0f)
                    }

                    override fun onStateChange(
                        youTubePlayer: YouTubePlayer,
                        state: PlayerConstants.PlayerState
                    ) {
                        // When the trailer has ended, the player view is hidden and the play layout
                        // takes its place again.
                        if (state != PlayerConstants.PlayerState.ENDED) return
                        // The view is released on the ENDED state, then the play layout is shown
                        // again and the player view hidden.
                        playerView.release()
                        binding.includeTopDetails?.layoutPlay?.let { ViewExtensions.show(it, true) }
                        ViewExtensions.hide(playerView, true)

                    }
                }
                val options = IFramePlayerOptions.Builder()
                // The controls value comes from "showMovieTrailerControls": 1 when that
                // preference is true, 0 when it is false or missing.
                options.controls(
                    if (PreferenceStore.preferences?.getBoolean(
                            "showMovieTrailerControls",
                            false
                        ) == true
                    ) 1 else 0
                )
                // Standard IFrame parameters: rel 0 limits related videos to the same channel,
                // ivLoadPolicy 3 hides annotations and ccLoadPolicy 1 shows captions by default.
                options.rel(0)
                options.ivLoadPolicy(3)
                options.ccLoadPolicy(1)
                val iFramePlayerOptions = options.build()
                // Non-null here because it was assigned just above in this branch.
                val listener = trailerListener!!
                // Manual initialization is only allowed when automatic initialization is off
                if (playerView.enableAutomaticInitialization) {
                    throw IllegalStateException("YouTubePlayerView: If you want to initialize this view manually, you need to set 'enableAutomaticInitialization' to false.")
                }
                // The second argument tells the library to handle network events, so playback can
                // resume after connectivity returns.
                playerView.initialize(listener, true, iFramePlayerOptions)
            }
        }
    }

    companion object {
        const val initialIndex = 0
    }

}
