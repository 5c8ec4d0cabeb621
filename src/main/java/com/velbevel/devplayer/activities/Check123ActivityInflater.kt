/*
 * Inflates the check123 layout and binds its two text views, after confirming that
 * ll_check123Failed exists even though the binding does not keep it. The first absent view ends in
 * a NullPointerException naming it.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.nordico.jriptv.xtream.R
import databinding.Check123Binding

class Check123ActivityInflater : (LayoutInflater) -> Check123Binding {
  override fun invoke(inflater: LayoutInflater): Check123Binding {
    val view = inflater.inflate(R.layout.check123, null, false)
    var missingId = R.id.ll_check123Failed
    if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_check123Failed) != null) {
      missingId = R.id.tvAppLink
      val tvAppLink = ViewBindings.findChildViewById<TextView>(view, R.id.tvAppLink)
      if (tvAppLink != null) {
        missingId = R.id.tvCheckFailed
        val tvCheckFailed = ViewBindings.findChildViewById<TextView>(view, R.id.tvCheckFailed)
        if (tvCheckFailed != null) {
          // Casting the root to LinearLayout throws ClassCastException if the layout's root is
          // another type.
          return Check123Binding(view as LinearLayout, tvAppLink, tvCheckFailed)
        }
      }
    }
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }
}
