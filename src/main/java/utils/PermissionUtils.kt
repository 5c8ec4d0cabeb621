/*
 * Handles the result of a permission request.
 */
package utils

import android.app.Activity
import android.content.pm.PackageManager
import com.nordico.jriptv.xtream.R

object PermissionUtils {
    /** Runs the callback when every permission asked was granted; a refusal is told in a toast. */
    fun onPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray,
                            activity: Activity, onGranted: (() -> Unit)?) {
        // An empty result calls nothing and shows no toast.
        if (grantResults.isEmpty()) return
        // One denial among several grants is enough for the toast, and its 3000 ms length gives a
        // long toast.
        if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) onGranted?.invoke()
        else MessageUtils.makeToast(3000, 3, activity, activity.getString(R.string.permission_required)).show()
    }
}
