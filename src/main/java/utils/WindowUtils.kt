/*
 * Sets how the soft keyboard behaves when a screen opens.
 */
package utils

import android.app.Activity
import android.view.WindowManager

object WindowUtils {
    /** The keyboard stays down until the user picks a field. */
    fun setupWindow(activity: Activity) {
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }
}
