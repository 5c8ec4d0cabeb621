/*
 * Click and result handlers for the backup screen, each forwarding to BackUpActivity. The index
 * chooses which action a listener performs, and any other index makes the click do nothing. Browse
 * opens either a create-document flow or the system file picker. The permission dialog sends the
 * user to the system app-details page, and the return from that page reaches
 * PermissionResultCallback through permissionLauncher.
 */
package common

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.velbevel.devplayer.activities.BackUpActivity

/** The backup screen's handlers: each class takes an index, and each index is one handler. */
class MenuClickListener(private val index: Int, private val activity: BackUpActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only index 4 closes the screen; every other index is ignored.
        when (index) {
            4 -> activity.finish()
        }
    }
}

class ActionClickListener(private val index: Int, private val activity: BackUpActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            2 -> activity.startAction()
        }
    }
}

class CancelClickListener(private val index: Int, private val activity: BackUpActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            3 -> activity.finish()
        }
    }
}

/** Browse: a backup picks the file to create, a restore picks an existing one. */
class ButtonClickListener(private val index: Int, private val activity: BackUpActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            // The picker accepts any MIME type but only openable documents; its result goes to
            // backUpFileLauncher's own callback.
            4 -> if (activity.isBackUp) activity.openCreateDocument() else try {
                activity.backUpFileLauncher.launch(
                    Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
                )
            } catch (e: ActivityNotFoundException) {
                // If no app can pick a file, the click only prints the stack trace and nothing
                // opens.
                e.printStackTrace()
            }
        }
    }
}

/** The permission dialog's OK: opens this app's settings page, then closes the dialog. */
class DialogButtonClickListener(
    private val index: Int,
    private val activity: BackUpActivity,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            6 -> {
                // The package: URI names this app, so the settings page opens on its own details.
                activity.permissionLauncher.launch(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${activity.packageName}"))
                )
                // The dialog is dismissed right after the launch, so it is gone when the user
                // returns.
                dialog.dismiss()
            }
        }
    }
}

/** permissionLauncher's callback: the return from the settings page is only logged. */
class PermissionResultCallback(private val activity: BackUpActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        Log.i(activity.localClassName, "Back from the app settings: ${result.resultCode}")
    }
}
