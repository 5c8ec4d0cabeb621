/*
 * Inflates activity_catch_up and returns an ActivityCatchUpBinding only when the app bar, no-data
 * view, progress bar, recycler view and ad container are all present, checked in that order. The
 * three included layouts are wrapped by their own binding classes. A missing view ends in a
 * NullPointerException naming the first one not found.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.nordico.jriptv.xtream.R
import databinding.ActivityCatchUpBinding
import databinding.IncludedAppBarBinding
import databinding.IncludedNoDataBinding
import databinding.IncludedProgressBinding

class CatchUpActivityInflater : (LayoutInflater) -> ActivityCatchUpBinding {
  override fun invoke(inflater: LayoutInflater): ActivityCatchUpBinding {
    val view = inflater.inflate(R.layout.activity_catch_up, null, false)
    // missingId always holds the id about to be checked, so the throw below reports the first
    // absent view.
    var missingId = R.id.includeAppBar
    val includeAppBar = ViewBindings.findChildViewById<View>(view, R.id.includeAppBar)
    if (includeAppBar != null) {
      val appBarBinding = IncludedAppBarBinding.bind(includeAppBar)
      missingId = R.id.includeNoDataView
      val includeNoDataView = ViewBindings.findChildViewById<View>(view, R.id.includeNoDataView)
      if (includeNoDataView != null) {
        val noDataBinding = IncludedNoDataBinding.bind(includeNoDataView)
        missingId = R.id.includeProgressBar
        val includeProgressBar = ViewBindings.findChildViewById<View>(view, R.id.includeProgressBar)
        if (includeProgressBar != null) {
          val progressBinding = IncludedProgressBinding.bind(includeProgressBar)
          missingId = R.id.recyclerView
          val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
          if (recyclerView != null) {
            missingId = R.id.rlAds
            val rlAds = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.rlAds)
            if (rlAds != null) {
              // The root is cast to RelativeLayout, so a layout with another root type fails here
              // with ClassCastException rather than the missing-view error.
              return ActivityCatchUpBinding(
                  view as RelativeLayout,
                  appBarBinding,
                  noDataBinding,
                  progressBinding,
                  recyclerView,
                  rlAds
              )
            }
          }
        }
      }
    }
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }
}
