/*
 * Colours the screens from the background colour resource, as a window fill and as a fading shade.
 */
package utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.nordico.jriptv.xtream.R

object ThemeUtils {
    fun applyTheme(activity: Activity) {
        // Fills the whole window with the background colour, so it shows behind any transparent
        // view.
        activity.window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(activity, R.color.background)))
    }

    /** Shade under the details text: the background colour fading out upwards. */
    fun getBackground(context: Context): Drawable = GradientDrawable(
        GradientDrawable.Orientation.BOTTOM_TOP,
        intArrayOf(ContextCompat.getColor(context, R.color.background), Color.TRANSPARENT)
    )
}
