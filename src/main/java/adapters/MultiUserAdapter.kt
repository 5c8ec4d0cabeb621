/*
 * Shows saved profiles in a RecyclerView and routes each row's taps to a MultiUserListener.
 * Tapping the whole row selects the profile, the edit control passes the whole model, and the
 * delete control passes only the profile's id. The list is only read by position and never changed
 * here, so the caller must replace or notify the adapter after any edit.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nordico.jriptv.xtream.R
import com.velbevel.devplayer.models.MultiUserDBModel
import interfaces.MultiUserListener

/** Profile rows: name and type; a tap logs in, the edit and delete controls act on that profile. */
class MultiUserAdapter(
    private val context: Context,
    private val listener: MultiUserListener,
    private val users: List<MultiUserDBModel>
) : RecyclerView.Adapter<MultiUserAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tvName)
        val tvType: TextView = view.findViewById(R.id.tvType)
        val ivEdit: View = view.findViewById(R.id.ivEdit)
        val ivDelete: View = view.findViewById(R.id.ivDelete)
    }

    /**
     * Inflating with the parent but attachToRoot false gives the row the parent's layout params
     * and leaves attaching it to the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_multi_user, parent, false))

    override fun getItemCount() = users.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val user = users[position]
        holder.tvName.text = user.name
        holder.tvType.text = user.type
        // Listeners are set again on every bind because holders are recycled, so each tap stays
        // tied to the profile the row currently shows.
        holder.itemView.setOnClickListener { listener.onUserSelected(user) }
        holder.ivEdit.setOnClickListener { listener.openEditProfile(user) }
        holder.ivDelete.setOnClickListener { listener.showDeleteConfirmation(user.id) }
    }
}
