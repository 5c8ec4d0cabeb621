/*
 * Queues a movie download through DownloadManager from a worker thread, then reports back on the
 * UI thread with either the download id to onQueued or a toast on failure.
 */
package download

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.util.Log
import com.nordico.jriptv.xtream.R
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.network.XtreamApi
import kotlin.concurrent.thread
import utils.MessageUtils

class DownloadHelper {
    /**
     * Enqueues the movie's stream with the system DownloadManager, titled with its name, into the
     * app's Movies folder. [onQueued] gets the download id.
     */
    fun download(activity: Activity, stream: StreamDataModel, onQueued: ((Long) -> Unit)?) {
        val manager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        thread {
            try {
                // A null streamId is passed on as an empty string rather than rejected.
                val url = XtreamApi.movieUrl(stream.streamId ?: "")
                // The file takes the URL's last path segment as its name and goes into the app's
                // external Movies folder.
                val request = DownloadManager.Request(Uri.parse(url))
                    .setTitle(stream.name)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_MOVIES, url.substringAfterLast('/'))
                val id = manager.enqueue(request)
                // The callback runs on the UI thread, so it may touch views.
                activity.runOnUiThread { onQueued?.invoke(id) }
            } catch (e: Exception) {
                // Any exception from building or queueing the request is logged and shown as a
                // toast; nothing is rethrown.
                Log.w("DownloadHelper", "download failed", e)
                activity.runOnUiThread {
                    MessageUtils.makeToast(3000, 3, activity, activity.getString(R.string.movie_download_failed)).show()
                }
            }
        }
    }
}
