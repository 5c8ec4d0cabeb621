/*
 * Receives the document picker's result for the backup screen. For index 1 it stores the returned
 * URI on the screen and shows it as the path text.
 */
package callbacks

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.velbevel.devplayer.activities.BackUpActivity

/** The browse picker's result (index 1): the chosen document becomes the file to use. */
class ActivityResultHandler(private val index: Int, private val activity: BackUpActivity) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (index) {
            1 -> {
                val uri = result.data?.data
                // A cancelled picker, or one that returns no URI, leaves the previous selection
                // and path text unchanged.
                if (result.resultCode == Activity.RESULT_OK && uri != null) {
                    activity.selectedUri = uri
                    activity.selectedPath = uri.toString()
                    activity.binding.tvPath.text = activity.selectedPath
                }
            }
        }
    }
}
