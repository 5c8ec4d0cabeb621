@file:JvmName("o_2")

package androidx.activity

import android.view.View
import com.nordico.jriptv.xtream.R

/**
 * Stores the owner under the view-tree tag id on this view; a later call replaces the earlier
 * owner.
 */
public fun View.a(onBackPressedDispatcherOwner: OnBackPressedDispatcherOwner) {
   setTag(R.id.view_tree_on_back_pressed_dispatcher_owner, onBackPressedDispatcherOwner)
}
