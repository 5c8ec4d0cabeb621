@file:JvmName("p0_2")

package androidx.lifecycle

import android.view.View
import com.nordico.jriptv.xtream.R

public fun View.a(lifecycleOwner: LifecycleOwner?) {
   // Stores the owner under the view-tree tag id; passing null clears it, because setTag replaces
   // the previous value.
   setTag(R.id.view_tree_lifecycle_owner, lifecycleOwner)
}
