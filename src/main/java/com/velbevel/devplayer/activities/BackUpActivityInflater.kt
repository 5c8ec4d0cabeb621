/*
 * Builds ActivityBackUpBinding from activity_back_up by looking up each required child view in a
 * fixed order and failing on the first one that is absent. Each lookup nests inside the previous
 * success, and missingId is advanced before every lookup, so on failure it names exactly the view
 * that was not found. The two included layouts are wrapped by their own bind calls. adGroup and
 * rlAds2 are optional, while checkboxUserProfile must exist but is not kept.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.nordico.jriptv.xtream.R
import databinding.ActivityBackUpBinding
import databinding.AppBarBinding
import databinding.IncludedButtonBinding

/**
 * Implements a function type, so an instance can be passed to BaseViewBindingActivity's
 * constructor as the inflate step.
 */
class BackUpActivityInflater : (LayoutInflater) -> ActivityBackUpBinding {
  override fun invoke(inflater: LayoutInflater): ActivityBackUpBinding {
    // Inflated with no parent, so the root's own layout attributes are not applied against a
    // container at this point.
    val view = inflater.inflate(R.layout.activity_back_up, null, false)
    // Optional view, looked up but not kept in the binding
    ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.adGroup)
    // Example: if btnBrowse and checkboxExternalPlayer are found but checkboxFavorite is not,
    // missingId was set to R.id.checkboxFavorite just before its lookup, and the exception names
    // checkboxFavorite.
    var missingId = R.id.btnBrowse
    val btnBrowse = ViewBindings.findChildViewById<Button>(view, R.id.btnBrowse)
    if (btnBrowse != null) {
      missingId = R.id.checkboxExternalPlayer
      val checkboxExternalPlayer = ViewBindings.findChildViewById<CheckBox>(view, R.id.checkboxExternalPlayer)
      if (checkboxExternalPlayer != null) {
        missingId = R.id.checkboxFavorite
        val checkboxFavorite = ViewBindings.findChildViewById<CheckBox>(view, R.id.checkboxFavorite)
        if (checkboxFavorite != null) {
          missingId = R.id.checkboxParentalControl
          val checkboxParentalControl =
              ViewBindings.findChildViewById<CheckBox>(view, R.id.checkboxParentalControl)
          if (checkboxParentalControl != null) {
            missingId = R.id.checkboxPlaylist
            val checkboxPlaylist = ViewBindings.findChildViewById<CheckBox>(view, R.id.checkboxPlaylist)
            if (checkboxPlaylist != null) {
              missingId = R.id.checkboxRecentWatch
              val checkboxRecentWatch = ViewBindings.findChildViewById<CheckBox>(view, R.id.checkboxRecentWatch)
              if (checkboxRecentWatch != null) {
                missingId = R.id.checkboxSettings
                val checkboxSettings = ViewBindings.findChildViewById<CheckBox>(view, R.id.checkboxSettings)
                if (checkboxSettings != null) {
                  missingId = R.id.checkboxUserProfile
                  // Required, though not kept in the binding
                  if (ViewBindings.findChildViewById<CheckBox>(view, R.id.checkboxUserProfile) != null) {
                    missingId = R.id.includeAppBar
                    val includeAppBar = ViewBindings.findChildViewById<View>(view, R.id.includeAppBar)
                    if (includeAppBar != null) {
                      // The included app bar is wrapped in its own AppBarBinding rather than
                      // having its children looked up here.
                      val appBarBinding = AppBarBinding.bind(includeAppBar)
                      missingId = R.id.includedButton
                      val includedButton = ViewBindings.findChildViewById<View>(view, R.id.includedButton)
                      if (includedButton != null) {
                        val buttonBinding = IncludedButtonBinding.bind(includedButton)
                        missingId = R.id.rlAds
                        val rlAds = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.rlAds)
                        if (rlAds != null) {
                          // rlAds2 is not checked, so it can reach the binding as null; missingId
                          // still holds rlAds until the textTitle step, which is harmless because
                          // nothing can fail in between.
                          val rlAds2 = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.rlAds2)
                          missingId = R.id.textTitle
                          val textTitle = ViewBindings.findChildViewById<TextView>(view, R.id.textTitle)
                          if (textTitle != null) {
                            missingId = R.id.tvPath
                            val tvPath = ViewBindings.findChildViewById<TextView>(view, R.id.tvPath)
                            if (tvPath != null) {
                              // The root view is passed without a cast, so any root layout type is
                              // accepted here.
                              return ActivityBackUpBinding(
                                  view,
                                  btnBrowse,
                                  checkboxExternalPlayer,
                                  checkboxFavorite,
                                  checkboxParentalControl,
                                  checkboxPlaylist,
                                  checkboxRecentWatch,
                                  checkboxSettings,
                                  appBarBinding,
                                  buttonBinding,
                                  rlAds,
                                  rlAds2,
                                  textTitle,
                                  tvPath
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
    // Only reached when a required lookup returned null; getResourceName gives the id's full
    // package:type/entry name for the message.
    val resourceName = view.resources.getResourceName(missingId)
    // The exception is thrown instead of returning, so callers never receive a partly filled
    // binding.
    throw NullPointerException("Missing required view with ID: $resourceName")
  }
}
