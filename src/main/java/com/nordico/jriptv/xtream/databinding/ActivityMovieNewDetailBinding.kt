/*
 * Hand-written view bindings for the movie detail screen and its included sub-layouts. Each class
 * holds typed references to one layout's views, and a static inflate or bind looks them up once by
 * id. Nested includes are bound by handing the found include view to the sub-binding's bind.
 * Fields filled through ViewBindings.findChildViewById are nullable because that lookup returns
 * null when the id is absent, so callers must allow for layouts that omit them; fields filled with
 * requireChild are typed non-null.
 */
package com.nordico.jriptv.xtream.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager
import com.nordico.jriptv.xtream.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import databinding.AppBarBinding
import databinding.requireChild
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/** layout/activity_movie_new_detail; fields the layout may lack are nullable. */
class ActivityMovieNewDetailBinding(
    private val rootView: NestedScrollView,
    val btnTrailer: Button?,
    val includeAppBar: AppBarBinding?,
    val includeFavPlaylistTrailerLayout: LayoutFavPlaylistTrailerBinding?,
    val includeInfo: LayoutMovieInfoBinding,
    val includeTopDetails: LayoutMovieTopDetailsBinding?,
    val ivBackdrop: ImageView?,
    val ivMainBack: ImageView?,
    val ivPoster: ImageView?,
    val llMovieDetails: LinearLayout?,
    val progressBarRelatedVideos: ProgressBar?,
    val recyclerView: RecyclerView?,
    val rlAds: RelativeLayout?,
    val rlAds2: RelativeLayout?,
    val tvName: TextView,
    val tvNoRelatedMoviesFound: TextView?,
    val tvPlay: TextView?,
    val tvPlayList: TextView?,
    val youtubePlayerView: YouTubePlayerView?
) : ViewBinding {
    /**
     * getRoot narrows the return type to NestedScrollView, matching the cast made in inflate.
     */
    override fun getRoot(): NestedScrollView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMovieNewDetailBinding {
            // A null parent with attachToRoot false returns the layout root unattached, and
            // setContentView attaches it later. The cast to NestedScrollView below throws
            // ClassCastException if the layout's root is of another type.
            val view = inflater.inflate(R.layout.activity_movie_new_detail, null, false)
            // findChildViewById searches inside the root's children, not the root itself. It
            // returns null when no descendant has the id, or when the root is not a ViewGroup.
            fun <T : View> optional(id: Int): T? = ViewBindings.findChildViewById(view, id)
            // The arguments are positional and follow the constructor's field order, so a new view
            // needs its lookup inserted at the matching position. An absent include yields a null
            // sub-binding instead of binding its children.
            return ActivityMovieNewDetailBinding(
                view as NestedScrollView,
                optional(R.id.btnTrailer),
                optional<View>(R.id.includeAppBar)?.let { AppBarBinding.bind(it) },
                optional<View>(R.id.includeFavPlaylistTrailerLayout)?.let { LayoutFavPlaylistTrailerBinding.bind(it) },
                LayoutMovieInfoBinding.bind(view.requireChild(R.id.includeInfo)),
                optional<View>(R.id.includeTopDetails)?.let { LayoutMovieTopDetailsBinding.bind(it) },
                optional(R.id.ivBackdrop),
                optional(R.id.ivMainBack),
                optional(R.id.ivPoster),
                optional(R.id.llMovieDetails),
                optional(R.id.progressBarRelatedVideos),
                optional(R.id.recyclerView),
                optional(R.id.rlAds),
                optional(R.id.rlAds2),
                view.requireChild(R.id.tvName),
                optional(R.id.tvNoRelatedMoviesFound),
                optional(R.id.tvPlay),
                optional(R.id.tvPlayList),
                optional(R.id.youtubePlayerView)
            )
        }
    }
}

/** layout/layout_movie_top_details: the backdrop pager with its indicator, shade and play control. */
class LayoutMovieTopDetailsBinding(
    private val rootView: View,
    val indicator: ScrollingPagerIndicator?,
    val ivPlay: ImageView?,
    val layoutPlay: LinearLayout?,
    val rlShadow: View?,
    val tvMovieName: TextView?,
    val viewPager: ViewPager?
) : ViewBinding {
    /**
     * The root is kept as a plain View, since the include's root type is not fixed here.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Every field here is looked up optionally, so bind never fails on a missing id. The
         * arguments are positional and must stay in constructor order.
         */
        @JvmStatic
        fun bind(view: View) = LayoutMovieTopDetailsBinding(
            view, ViewBindings.findChildViewById(view, R.id.indicator), ViewBindings.findChildViewById(view, R.id.ivPlay),
            ViewBindings.findChildViewById(view, R.id.layoutPlay), ViewBindings.findChildViewById(view, R.id.rlShadow),
            ViewBindings.findChildViewById(view, R.id.tvMovieName), ViewBindings.findChildViewById(view, R.id.viewPager)
        )
    }
}

/** layout/layout_movie_info: its root (layoutRoot), the favourite heart and the details progress. */
class LayoutMovieInfoBinding(
    private val rootView: LinearLayout,
    val ivFavouriteHeart: ImageView?,
    val layoutRoot: LinearLayout,
    val progressBarDetailsLoading: ProgressBar
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The same LinearLayout is passed as both root and layoutRoot, so the two properties
         * always refer to one view. The cast throws if the root is not a LinearLayout.
         */
        @JvmStatic
        fun bind(view: View) = LayoutMovieInfoBinding(
            view as LinearLayout, ViewBindings.findChildViewById(view, R.id.ivFavouriteHeart), view,
            view.requireChild(R.id.progressBarDetailsLoading)
        )
    }
}

/** layout/layout_fav_playlist_trailer: the row of movie actions. */
class LayoutFavPlaylistTrailerBinding(
    private val rootView: View,
    val layoutDownload: TextView,
    val layoutFavourite: TextView,
    val layoutInfo: TextView,
    val layoutPlay: TextView,
    val layoutPlaylist: TextView,
    val layoutWatchTrailer: TextView?
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Five of the six action views are fetched with requireChild; only layoutWatchTrailer may
         * be absent and then stays null.
         */
        @JvmStatic
        fun bind(view: View) = LayoutFavPlaylistTrailerBinding(
            view, view.requireChild(R.id.layoutDownload), view.requireChild(R.id.layoutFavourite),
            view.requireChild(R.id.layoutInfo), view.requireChild(R.id.layoutPlay),
            view.requireChild(R.id.layoutPlaylist), ViewBindings.findChildViewById(view, R.id.layoutWatchTrailer)
        )
    }
}
