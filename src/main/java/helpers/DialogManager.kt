/*
 * Builds a playlist picker dialog over one AppDatabase, opened for each call and closed when the
 * dialog is dismissed. Picking an existing playlist and creating a named one both end in addTo.
 * addTo stores the stream, dismisses the dialog and then calls onAdded.
 */
package helpers

import android.app.Activity
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.nordico.jriptv.xtream.R
import com.velbevel.devplayer.database.AppDatabase
import com.velbevel.devplayer.models.StreamDataModel
import utils.DialogFactory
import utils.MessageUtils

class DialogManager {
    /**
     * Lets the user add [stream] to a saved playlist or to a new one named in the dialog. [title]
     * replaces the default title; [onAdded] runs once the stream was added.
     */
    fun showPlaylistDialog(activity: Activity, stream: StreamDataModel, title: String?, onAdded: (() -> Unit)?) {
        val database = AppDatabase(activity)
        // Pairs of id and name. The list shows only the names, and a tapped position maps back to
        // its id by index.
        val playlists = database.getPlaylists()
        val dialog = DialogFactory.create(activity, R.layout.dialog_playlist)
        fun addTo(playlistId: Long) {
            database.addToPlaylist(playlistId, stream)
            // addToPlaylist runs before this, because dismissing leads to the database being
            // closed.
            dialog.dismiss()
            onAdded?.invoke()
        }
        dialog.findViewById<TextView>(R.id.tvTitle).text = title ?: activity.getString(R.string.movie_add_to_playlist)
        dialog.findViewById<ListView>(R.id.lvPlaylists).run {
            adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, playlists.map { it.second })
            setOnItemClickListener { _, _, position, _ -> addTo(playlists[position].first) }
        }
        val nameField = dialog.findViewById<EditText>(R.id.etPlaylistName)
        dialog.findViewById<Button>(R.id.btnAddPlaylist).setOnClickListener {
            val name = nameField.text.toString().trim()
            // A whitespace-only name trims to empty and is rejected with a toast, and the dialog
            // stays open.
            if (name.isEmpty()) {
                MessageUtils.makeToast(3000, 3, activity, activity.getString(R.string.movie_playlist_name_empty)).show()
            } else addTo(database.addPlaylist(name))
        }
        dialog.setOnDismissListener { database.close() }
        dialog.show()
    }
}
