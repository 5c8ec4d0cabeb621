package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.nordico.jriptv.xtream.R
import databinding.AppBarBinding
import databinding.OtherAppBinding
import views.ViewFinder

/**
 * Builds the OtherAppBinding by hand; the lookup order decides which missing view gets reported
 * first.
 */
object OtherAppInflater : (LayoutInflater) -> OtherAppBinding {

    override fun invoke(inflater: LayoutInflater): OtherAppBinding {
        val view = inflater.inflate(R.layout.activity_other_app, null, false)
        // Looks up every required child view; the first missing one is reported by its ID
        var id = R.id.adGroup
        // adGroup, the cards, the icons and the plain text views must all exist but are only
        // checked, not kept in the binding.
        if ((ViewFinder.findChildViewById(view, R.id.adGroup) as ConstraintLayout?) != null) {
            id = R.id.cardMediaPlayer
            if ((ViewFinder.findChildViewById(view, R.id.cardMediaPlayer) as CardView?) != null) {
                id = R.id.cardOuter
                if ((ViewFinder.findChildViewById(view, R.id.cardOuter) as CardView?) != null) {
                    id = R.id.cardXtreamPlayer
                    if ((ViewFinder.findChildViewById(view, R.id.cardXtreamPlayer) as CardView?) != null) {
                        id = R.id.icon
                        if ((ViewFinder.findChildViewById(view, R.id.icon) as ImageView?) != null) {
                            id = R.id.iconMediaPlayer
                            if ((ViewFinder.findChildViewById(view, R.id.iconMediaPlayer) as ImageView?) != null) {
                                id = R.id.iconXtreamPlayer
                                if ((ViewFinder.findChildViewById(view, R.id.iconXtreamPlayer) as ImageView?) != null) {
                                    id = R.id.includeAppBar
                                    // The included app bar is bound through AppBarBinding, so its
                                    // own children must be present as well.
                                    val appBarView = ViewFinder.findChildViewById(view, R.id.includeAppBar)
                                    if (appBarView != null) {
                                        val appBarBinding = AppBarBinding.bind(appBarView)
                                        id = R.id.rlAds
                                        val rlAds = ViewFinder.findChildViewById(view, R.id.rlAds) as RelativeLayout?
                                        if (rlAds != null) {
                                            // The second ad container is optional
                                            val rlAds2 =
                                                ViewFinder.findChildViewById(view, R.id.rlAds2) as RelativeLayout?
                                            id = R.id.text
                                            // rlAds2 is not checked, so a layout without it still
                                            // builds and the binding holds null for it.
                                            if ((ViewFinder.findChildViewById(view, R.id.text) as TextView?) != null) {
                                                id = R.id.textMediaPlayer
                                                if ((ViewFinder.findChildViewById(view, R.id.textMediaPlayer)
                                                            as TextView?) != null) {
                                                    id = R.id.textXtreamPlayer
                                                    if ((ViewFinder.findChildViewById(view, R.id.textXtreamPlayer)
                                                                as TextView?) != null) {
                                                        id = R.id.tvInstallDiary
                                                        val tvInstallDiary =
                                                            ViewFinder.findChildViewById(view, R.id.tvInstallDiary)
                                                                    as TextView?
                                                        if (tvInstallDiary != null) {
                                                            id = R.id.tvInstallMediaPlayer
                                                            val tvInstallMediaPlayer =
                                                                ViewFinder.findChildViewById(view, R.id.tvInstallMediaPlayer)
                                                                        as TextView?
                                                            if (tvInstallMediaPlayer != null) {
                                                                id = R.id.tvInstallXtreamPlayer
                                                                val tvInstallXtreamPlayer =
                                                                    ViewFinder.findChildViewById(view, R.id.tvInstallXtreamPlayer)
                                                                            as TextView?
                                                                if (tvInstallXtreamPlayer != null) {
                                                                    // The layout root must be a ConstraintLayout,
                                                                    // otherwise this cast throws.
                                                                    return OtherAppBinding(
                                                                        view as ConstraintLayout, appBarBinding, rlAds,
                                                                        rlAds2, tvInstallDiary, tvInstallMediaPlayer,
                                                                        tvInstallXtreamPlayer
                                                                    )
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing; id names the first lookup that returned
        // null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

}
