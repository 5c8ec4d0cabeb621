/*
 * show always hides the previous dialog first, and hide may be called any number of times.
 */
package utils

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

/** One progress dialog at a time, shown over the screen while work runs. */
object ProgressUtils {
    private var dialog: Dialog? = null

    fun show(activity: Activity) {
        hide()
        // A finishing activity gets no dialog, and the reference stays null after the hide above.
        if (activity.isFinishing) return
        dialog = Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            setCancelable(false)
            show()
        }
    }

    fun hide() {
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dialog = null
    }
}
