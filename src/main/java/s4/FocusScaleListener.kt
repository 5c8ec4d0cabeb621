/*
 * Scales a view while it has focus and passes each focus change on to an earlier listener.
 */
package s4

import android.view.View

/** Enlarges the view by the given factor while it has focus, then hands on to the next listener. */
class FocusScaleListener(
    private val view: View,
    private val scale: Float,
    private val next: View.OnFocusChangeListener?
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Losing focus always restores scale 1; for example, a scale of 1.1 applies while focused
        // and returns to 1 on blur.
        val factor = if (hasFocus) scale else 1f
        view.scaleX = factor
        view.scaleY = factor
        // The scaled view may differ from v, which is passed on unchanged.
        next?.onFocusChange(v, hasFocus)
    }
}
