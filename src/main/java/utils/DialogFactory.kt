/*
 * Builds a dialog with no title. The title must be removed before the content view is set.
 */
package utils

import android.app.Dialog
import android.content.Context
import android.view.Window

object DialogFactory {
    fun create(context: Context, layout: Int): Dialog = Dialog(context).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(layout)
    }
}
