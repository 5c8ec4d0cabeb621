/*
 * Hand-written ViewBinding classes for small included layouts. Each companion bind looks up its
 * required children under the given root with requireChild and wraps them together with that root.
 * requireChild throws a NullPointerException that names the missing resource. The IncludedAppBar,
 * NoData and Progress bindings hold only the root and look up no children.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.nordico.jriptv.xtream.R

/** Bindings of the included layouts, written as view binding would generate them. */
internal fun <T : View> View.requireChild(id: Int): T = ViewBindings.findChildViewById(this, id)
    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

/** layout/app_bar: back icon, title and an action button with its label. */
class AppBarBinding(
    private val rootView: View,
    val actionButton: View,
    val ivBack: ImageView,
    val tvAction: TextView,
    val tvTitle: TextView
) : ViewBinding {
    // Returns the view passed to bind, which is the included layout's root.
    override fun getRoot(): View = rootView

    companion object {
        /**
         * JvmStatic exposes bind as a static method to Java callers, as on generated bindings.
         */
        @JvmStatic
        fun bind(view: View) = AppBarBinding(view, view.requireChild(R.id.actionButton), view.requireChild(R.id.ivBack),
            view.requireChild(R.id.tvAction), view.requireChild(R.id.tvTitle))
    }
}

/** layout/app_bar2: back icon and title. */
class AppBarBinding2(private val rootView: View, val backButton: ImageView, val titleText: TextView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = AppBarBinding2(view, view.requireChild(R.id.backButton), view.requireChild(R.id.titleText))
    }
}

/** layout/included_button: the action and back buttons at the foot of a form. */
class IncludedButtonBinding(private val rootView: View, val btnAction: Button, val btnBack: Button) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Both buttons are required, so a layout lacking either one throws on bind.
         */
        @JvmStatic
        fun bind(view: View) = IncludedButtonBinding(view, view.requireChild(R.id.btnAction), view.requireChild(R.id.btnBack))
    }
}

/**
 * Has no children, so bind can never fail because it looks nothing up.
 */
class IncludedAppBarBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = IncludedAppBarBinding(view)
    }
}

class IncludedNoDataBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = IncludedNoDataBinding(view)
    }
}

class IncludedProgressBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = IncludedProgressBinding(view)
    }
}
