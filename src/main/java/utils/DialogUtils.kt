/*
 * Yes/no dialogs built from one confirmation layout. The exit dialog is that dialog with a yes
 * answer that ends the app.
 */
package utils

import android.app.Activity
import android.content.Context
import android.widget.Button
import android.widget.TextView
import com.nordico.jriptv.xtream.R
import interfaces.DialogClickListener

object DialogUtils {
    /** Yes calls onConfirm, no calls onCancel; either closes the dialog. */
    fun showConfirmationDialog(context: Context, title: String, message: String, listener: DialogClickListener) {
        val dialog = DialogFactory.create(context, R.layout.confirmation_dialog)
        dialog.findViewById<TextView>(R.id.tvTitle).text = title
        dialog.findViewById<TextView>(R.id.tvDescription).text = message
        // Each button closes the dialog before it calls the listener, so the dialog is already
        // gone even when the listener finishes the activity.
        dialog.findViewById<Button>(R.id.btn_yes).setOnClickListener {
            dialog.dismiss()
            listener.onConfirm()
        }
        dialog.findViewById<Button>(R.id.btn_no).setOnClickListener {
            dialog.dismiss()
            listener.onCancel()
        }
        dialog.show()
    }

    /** Asks before leaving; yes closes the app. */
    fun showExitDialog(activity: Activity) {
        showConfirmationDialog(activity, activity.getString(R.string.exit), activity.getString(R.string.exit_confirmation),
            object : DialogClickListener {
                // finishAffinity finishes this activity and the ones below it in the task that
                // share its affinity.
                override fun onConfirm() = activity.finishAffinity()

                override fun onCancel() {}
            })
    }
}
