/*
 * Shows the saved user profiles and lets the user add, edit, delete or pick one to log in with.
 * setupToolbar calls loadUsers, which asks the view model to reload; the userList observer then
 * rebuilds the adapter and switches between the list and the empty view. The adapter reports taps
 * back through the MultiUserListener methods at the bottom of the class. Picking a profile starts
 * a login in the view model, and its success LiveData opens an import screen in a new task. Add
 * and edit screens share addUserLauncher, so an RESULT_OK result from either reloads the list.
 */
package com.velbevel.devplayer.activities

import adapters.MultiUserAdapter
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseViewBindingActivity
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.viewmodels.MultiUserViewModel
import com.nordico.jriptv.xtream.R
import databinding.MultiUserBinding
import interfaces.DialogClickListener
import interfaces.MultiUserListener
import w3.PreferenceStore
import utils.AppUtils
import utils.DialogUtils
import utils.ProgressUtils

class MultiUserActivity : BaseViewBindingActivity<MultiUserBinding>(MultiUserInflater), MultiUserListener {

    /**
     * by viewModels() creates the view model lazily on first access and scopes it to this
     * activity.
     */
    val viewModel: MultiUserViewModel by viewModels()

    /**
     * Replaced by a new adapter on every userList emission rather than updated in place.
     */
    var adapter: MultiUserAdapter? = null
    var users = arrayListOf<MultiUserDBModel>()

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the activity is started. A cancelled or back-pressed add or edit screen leaves the
     * list as it is.
     */
    val addUserLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                loadUsers()
            }
        }

    override fun setupViews() {
        // Two columns on TV or tablet, one column otherwise. Non-TV devices recreate the activity
        // on configuration changes, so this choice is made again after a rotation.
        binding.recyclerView.layoutManager = if (AppUtils.isTv(this) || AppUtils.isTablet(this)) {
            GridLayoutManager(this, 2)
        } else {
            LinearLayoutManager(this)
        }

        // Set listener for the 'Add' view
        binding.addUserView.setOnClickListener {
            // Goes through the launcher instead of startActivity so that a successful add reloads
            // the list.
            addUserLauncher.launch(Intent(this, AddOptionActivity::class.java))
        }

        // Set listener for the app bar action button
        binding.includeAppBar.actionButton.setOnClickListener {
            addUserLauncher.launch(Intent(this, AddOptionActivity::class.java))
        }

        // Set listener for the 'Restore backup' view
        binding.restoreBackupView.setOnClickListener {
            // Started without the launcher, so returning from the restore screen does not reload
            // the list here.
            startActivity(Intent(this, RestoreBackupActivity::class.java))
        }
        binding.restoreBackupView.isVisible = true
    }

    override fun observeViewModel() {
        // Observe user profile list
        viewModel.userList.observe(this) {
            // Keeps the latest list so the activity and the new adapter refer to the same data.
            users = it
            adapter = MultiUserAdapter(this, this, users)
            binding.recyclerView.adapter = adapter

            if (users.isEmpty()) {
                binding.emptyView.isVisible = true
                // With no profiles, focus goes to the add view so a D-pad user lands on it.
                // Pressing up from it then moves to the view with id ivAdd.
                binding.addUserView.requestFocus()
                binding.addUserView.requestFocusFromTouch()
                binding.addUserView.nextFocusUpId = R.id.ivAdd
                binding.recyclerView.isVisible = false
            } else {
                binding.emptyView.isVisible = false
                binding.recyclerView.isVisible = true
            }
        }

        // Observe loading state from ViewModel
        viewModel.showProgress.observe(this) { isProgressbarShow ->
            if (isProgressbarShow)
                ProgressUtils.show(this)
            else
                ProgressUtils.hide()
        }

        // Observe Xtream User Login Success
        viewModel.xtreamLoginSuccess.observe(this) {
            // Hides the progress dialog directly rather than waiting for showProgress to emit
            // false before the activity finishes.
            ProgressUtils.hide()
            // If preferences is null the flag is not saved, but navigation to the import screen
            // still happens.
            val editor = PreferenceStore.preferences?.edit()
            if (editor != null) {
                editor.putBoolean("userLogin", true)
                editor.apply()
            }
            val intent = Intent(this, ImportActivity::class.java)
            // NEW_TASK together with CLEAR_TASK makes the import screen the root of a fresh task,
            // so back from it cannot return to this list. Unlike the path above, the M3U path
            // below does not set the userLogin flag.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
        }

        // Observe M3U User Login Success
        viewModel.m3uLoginSuccess.observe(this) {
            val intent = Intent(this, ImportM3uActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
        }
    }

    /**
     * Back opens the exit dialog and does not call super, so the default finish is skipped.
     */
    override fun onBackPressed() {
        DialogUtils.showExitDialog(this)
    }

    /**
     * Android calls this only for changes the activity declares it handles itself. On non-TV
     * devices the activity is rebuilt so the layout manager choice and layout resources match the
     * new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!AppUtils.isTv(this)) recreate()
    }

    override fun onResume() {
        super.onResume()
        if (!AppUtils.isTv(this)) {
            // A failure while reading or applying the colour is logged so it cannot crash
            // onResume.
            try {
                //Navigation bar color set
                window?.navigationBarColor = AppUtils.getNavigationBarColor(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun setupToolbar() {
        // The back arrow is hidden and unfocusable so D-pad focus cannot land on an invisible
        // button on this root screen.
        binding.includeAppBar.ivBack.visibility = View.INVISIBLE
        binding.includeAppBar.ivBack.isFocusable = false
        binding.includeAppBar.tvTitle.text = getString(R.string.profile)
        binding.includeAppBar.tvAction.text = getString(R.string.add_user)
        binding.includeAppBar.actionButton.isVisible = true
        // The first load is started here. Results come back only through the userList observer.
        loadUsers()
    }

    fun loadUsers(){
        viewModel.loadUsers()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * userId is passed to the delete call unchanged, even when it is null.
     */
    override fun showDeleteConfirmation(userId: String?) {
        DialogUtils.showConfirmationDialog(this,
            resources.getString(R.string.confirmation),
            resources.getString(R.string.profile_delete_confirmation),
            object :
                DialogClickListener {
                override fun onConfirm() {
                    // Deletion and reload happen only after confirmation. Cancel does nothing.
                    viewModel.loadDeleteUser(userId)
                    loadUsers()
                }

                override fun onCancel() {}
            })
    }

    override fun onUserSelected(multiUserDBModel: MultiUserDBModel) {
        // Only this exact type string takes the M3U login. Every other value goes to
        // loadLoginUser.
        if (multiUserDBModel.type == "xtream code m3u")
            viewModel.loadM3ULoginUser(multiUserDBModel, false, false)
        else
            viewModel.loadLoginUser(multiUserDBModel, false)
    }

    override fun openEditProfile(multiUserDBModel: MultiUserDBModel) {
        val intent = Intent(this, EditProfileActivity::class.java)
        // putExtra with an object needs MultiUserDBModel to be Parcelable or Serializable. Using
        // the launcher means a save that returns RESULT_OK refreshes the list.
        intent.putExtra("model", multiUserDBModel)
        addUserLauncher.launch(intent)
    }
}
