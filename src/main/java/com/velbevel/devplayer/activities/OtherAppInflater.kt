/*
 * Builds an OtherAppBinding from activity_other_app by checking its child views one after another.
 * Each check is nested inside the one before it, and id always holds the view currently being
 * looked up. When a lookup returns null, control leaves the nesting and the final throw reports
 * that id's resource name. The cards, icons and plain texts are only checked for presence. Only
 * the app bar, the ad containers and the three install texts are kept in the binding.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.nordico.jriptv.xtream.R
import databinding.AppBarBinding
import databinding.OtherAppBinding

/**
 * Passed to BaseViewBindingActivity as the inflate function for OtherAppActivity.
 */
object OtherAppInflater : (LayoutInflater) -> OtherAppBinding {

    override fun invoke(inflater: LayoutInflater): OtherAppBinding {
        // Inflated without a parent, so the caller must attach the root view.
        val view = inflater.inflate(R.layout.activity_other_app, null, false)
        // Looks up every required child view; the first missing one is reported by its ID
        var id = R.id.adGroup
        // Presence-only checks like this one fail inflation when the view is missing, but they
        // keep no reference to it.
        if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.adGroup) != null) {
            id = R.id.cardMediaPlayer
            if (ViewBindings.findChildViewById<CardView>(view, R.id.cardMediaPlayer) != null) {
                id = R.id.cardOuter
                if (ViewBindings.findChildViewById<CardView>(view, R.id.cardOuter) != null) {
                    id = R.id.cardXtreamPlayer
                    if (ViewBindings.findChildViewById<CardView>(view, R.id.cardXtreamPlayer) != null) {
                        id = R.id.icon
                        if (ViewBindings.findChildViewById<ImageView>(view, R.id.icon) != null) {
                            id = R.id.iconMediaPlayer
                            if (ViewBindings.findChildViewById<ImageView>(view, R.id.iconMediaPlayer) != null) {
                                id = R.id.iconXtreamPlayer
                                if (ViewBindings.findChildViewById<ImageView>(view, R.id.iconXtreamPlayer) != null) {
                                    id = R.id.includeAppBar
                                    val appBarView = ViewBindings.findChildViewById<View>(view, R.id.includeAppBar)
                                    if (appBarView != null) {
                                        // The included app bar is bound through its own binding
                                        // class, which runs its own lookups on the included view.
                                        val appBarBinding = AppBarBinding.bind(appBarView)
                                        id = R.id.rlAds
                                        val rlAds = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.rlAds)
                                        if (rlAds != null) {
                                            // The second ad container is optional
                                            val rlAds2 =
                                                ViewBindings.findChildViewById<RelativeLayout>(view, R.id.rlAds2)
                                            // The optional rlAds2 lookup above does not update id
                                            // and is never null-checked. Its absence cannot stop
                                            // inflation, and the binding may hold null for it.
                                            id = R.id.text
                                            if (ViewBindings.findChildViewById<TextView>(view, R.id.text) != null) {
                                                id = R.id.textMediaPlayer
                                                if (ViewBindings.findChildViewById<TextView>(view, R.id.textMediaPlayer) != null) {
                                                    id = R.id.textXtreamPlayer
                                                    if (ViewBindings.findChildViewById<TextView>(view, R.id.textXtreamPlayer) != null) {
                                                        id = R.id.tvInstallDiary
                                                        val tvInstallDiary =
                                                            ViewBindings.findChildViewById<TextView>(view, R.id.tvInstallDiary)
                                                        // The three install texts are kept because
                                                        // OtherAppActivity attaches a click listener to each
                                                        // of them.
                                                        if (tvInstallDiary != null) {
                                                            id = R.id.tvInstallMediaPlayer
                                                            val tvInstallMediaPlayer =
                                                                ViewBindings.findChildViewById<TextView>(view, R.id.tvInstallMediaPlayer)
                                                            if (tvInstallMediaPlayer != null) {
                                                                id = R.id.tvInstallXtreamPlayer
                                                                val tvInstallXtreamPlayer =
                                                                    ViewBindings.findChildViewById<TextView>(view, R.id.tvInstallXtreamPlayer)
                                                                if (tvInstallXtreamPlayer != null) {
                                                                    // The root is cast to ConstraintLayout, so a
                                                                    // different root type throws a ClassCastException
                                                                    // here instead of the missing-view error.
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
        // Reached only after a failed lookup. For example, if cardOuter is missing, id still holds
        // R.id.cardOuter and the message names that view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

}
