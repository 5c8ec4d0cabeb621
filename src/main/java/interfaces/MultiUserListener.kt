/*
 * Callbacks from a profile list row: delete, select or edit a saved profile.
 */
package interfaces

import com.velbevel.devplayer.models.MultiUserDBModel

interface MultiUserListener {
    fun showDeleteConfirmation(userId: String?)
    fun onUserSelected(multiUserDBModel: MultiUserDBModel)
    fun openEditProfile(multiUserDBModel: MultiUserDBModel)
}
