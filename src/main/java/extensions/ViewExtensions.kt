/*
 * Small view helpers that accept null views, plus a LiveData observer that forwards each value to
 * a lambda.
 */
package extensions

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

object ViewExtensions {
    /** Visible when the condition holds, gone otherwise. */
    fun show(view: View?, condition: Boolean) {
        // A null view is ignored.
        view?.visibility = if (condition) View.VISIBLE else View.GONE
    }

    /** Gone when the condition holds, visible otherwise. */
    fun hide(view: View?, condition: Boolean) {
        view?.visibility = if (condition) View.GONE else View.VISIBLE
    }

    /**
     * Observation is tied to the owner's lifecycle and ends with it.
     */
    fun <T> observeLiveData(liveData: LiveData<T>, owner: LifecycleOwner, onChanged: (T) -> Unit) {
        liveData.observe(owner) { onChanged(it) }
    }
}
