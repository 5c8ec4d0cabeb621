/*
 * Builds a MultiUserBinding from activity_multi_user by looking up each required child view in
 * turn. If any lookup fails, it throws with the resource name of the view that is missing.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.nordico.jriptv.xtream.R
import databinding.AppBarBinding
import databinding.MultiUserBinding

/**
 * A function object from LayoutInflater to binding, so it can be passed where a plain inflate
 * function is expected.
 */
object MultiUserInflater : (LayoutInflater) -> MultiUserBinding {

    override fun invoke(inflater: LayoutInflater): MultiUserBinding {
        // Inflated with no parent and not attached; the activity must attach the root view itself.
        val view = inflater.inflate(R.layout.activity_multi_user, null, false)
        // Looks up every required child view; the first missing one is reported by its ID
        var id = R.id.addUserView
        val addUserView = ViewBindings.findChildViewById<LinearLayout>(view, R.id.addUserView)
        if (addUserView != null) {
            id = R.id.emptyView
            val emptyView = ViewBindings.findChildViewById<LinearLayout>(view, R.id.emptyView)
            if (emptyView != null) {
                id = R.id.includeAppBar
                val appBarView = ViewBindings.findChildViewById<View>(view, R.id.includeAppBar)
                if (appBarView != null) {
                    val appBarBinding = AppBarBinding.bind(appBarView)
                    id = R.id.ivAddBig
                    // ivAddBig must exist, but it is not stored in the binding.
                    if (ViewBindings.findChildViewById<ImageView>(view, R.id.ivAddBig) != null) {
                        id = R.id.recyclerView
                        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
                        if (recyclerView != null) {
                            id = R.id.restoreBackupView
                            val restoreBackupView =
                                ViewBindings.findChildViewById<LinearLayout>(view, R.id.restoreBackupView)
                            if (restoreBackupView != null) {
                                // The root is cast to RelativeLayout, so a layout with a different
                                // root type fails here with a ClassCastException rather than the
                                // missing-view error.
                                return MultiUserBinding(
                                    view as RelativeLayout, addUserView, emptyView, appBarBinding,
                                    recyclerView, restoreBackupView
                                )
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the numeric id into a
        // readable name for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

}
