package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.nordico.jriptv.xtream.R
import databinding.AppBarBinding
import databinding.MultiUserBinding
import views.ViewFinder

/**
 * Builds the MultiUserBinding by hand; passed as a function to the base activity, which calls it
 * with its LayoutInflater.
 */
object MultiUserInflater : (LayoutInflater) -> MultiUserBinding {

    override fun invoke(inflater: LayoutInflater): MultiUserBinding {
        // Inflated with no parent and attachToRoot false, so the root is returned unattached.
        val view = inflater.inflate(R.layout.activity_multi_user, null, false)
        // Looks up every required child view; the first missing one is reported by its ID
        var id = R.id.addUserView
        val addUserView = ViewFinder.findChildViewById(view, R.id.addUserView) as LinearLayout?
        if (addUserView != null) {
            id = R.id.emptyView
            val emptyView = ViewFinder.findChildViewById(view, R.id.emptyView) as LinearLayout?
            if (emptyView != null) {
                id = R.id.includeAppBar
                val appBarView = ViewFinder.findChildViewById(view, R.id.includeAppBar)
                if (appBarView != null) {
                    val appBarBinding = AppBarBinding.bind(appBarView)
                    id = R.id.ivAddBig
                    // ivAddBig must exist in the layout but is only checked, not kept in the
                    // binding.
                    if ((ViewFinder.findChildViewById(view, R.id.ivAddBig) as ImageView?) != null) {
                        id = R.id.recyclerView
                        val recyclerView = ViewFinder.findChildViewById(view, R.id.recyclerView) as RecyclerView?
                        if (recyclerView != null) {
                            id = R.id.restoreBackupView
                            val restoreBackupView =
                                ViewFinder.findChildViewById(view, R.id.restoreBackupView) as LinearLayout?
                            if (restoreBackupView != null) {
                                // The layout root must be a RelativeLayout, otherwise this cast
                                // throws.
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
        // getResourceName gives the full "package:id/name" form of the missing ID.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

}
