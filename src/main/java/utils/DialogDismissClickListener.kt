/*
 * Click handler that closes the dialog when its index is 0 and does nothing for any other index.
 */
package utils

import android.app.Dialog
import android.view.View

class DialogDismissClickListener(private val dialog: Dialog, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> dialog.dismiss()
        }
    }
}
