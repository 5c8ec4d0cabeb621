package views

import android.view.View
import androidx.viewbinding.ViewBindings

/** Looks up a view below the given root, as the generated view bindings do. */
object ViewFinder {
    fun findChildViewById(view: View, id: Int): View? = ViewBindings.findChildViewById(view, id)
}
