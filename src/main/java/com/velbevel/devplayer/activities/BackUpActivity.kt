/*
 * Drives one screen that either backs up or restores app data, with the mode chosen from the
 * launching intent's action in handleIntentAction. setupViews wires the buttons to shared listener
 * classes that are given this activity. startAction copies the checkboxes into the include flags
 * before any work begins. runBackUpOrRestore shows a progress dialog and hands the flags,
 * selectedUri and selectedPath to BackUpViewModel. The LiveData observers set in observeViewModel
 * hide that progress and, in restore mode, finish the screen with RESULT_OK. Mode, flags and path
 * are mutable fields shared by these methods, so startAction relies on isBackUp and selectedPath
 * having been set by handleIntentAction first.
 */
package com.velbevel.devplayer.activities

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import callbacks.ActivityResultHandler
import com.velbevel.devplayer.viewmodels.BackUpViewModel
import com.nordico.jriptv.xtream.R
import common.ActionClickListener
import base.BaseViewBindingActivity
import common.ButtonClickListener
import common.CancelClickListener
import common.DialogButtonClickListener
import common.MenuClickListener
import common.PermissionResultCallback
import databinding.ActivityBackUpBinding
import utils.ButtonFocusChangeListener
import utils.DateUtils
import utils.DialogDismissClickListener
import utils.DialogFactory
import utils.MessageUtils
import utils.PathUtils
import utils.ProgressUtils
import utils.WindowUtils
import java.io.File

class BackUpActivity : BaseViewBindingActivity<ActivityBackUpBinding>(BackUpActivityInflater()) {

    /**
     * Handed unchanged to both view-model launch calls in runBackUpOrRestore; it starts as null.
     */
    var selectedUri: Uri? = null
    /**
     * True for backup and false for restore; it stays true when the intent action matches neither
     * case in handleIntentAction.
     */
    var isBackUp: Boolean = true
    /**
     * The include flags start true but are overwritten from the checkboxes on every startAction
     * call, so these defaults matter only if processTrigger reaches runBackUpOrRestore before any
     * startAction.
     */
    var includeFavorite: Boolean = true
    var includePlaylist: Boolean = true
    var includeRecentWatch: Boolean = true
    var includeParentalControl: Boolean = true
    var includeExternalPlayer: Boolean = true
    var includeSettings: Boolean = true
    /**
     * Empty until handleIntentAction fills it; in restore mode startAction treats empty as no file
     * chosen and shows a toast instead of starting.
     */
    var selectedPath: String = ""

    /**
     * Obtained through the viewModels() delegate, so the same instance and its LiveData survive
     * the recreate() done on a switch to landscape.
     */
    val backUpViewModel: BackUpViewModel by viewModels()

    /**
     * Registered in a property initializer, so registration happens during construction, before
     * the activity starts, as registerForActivityResult requires; results from openCreateDocument
     * go to ActivityResultHandler.
     */
    val backUpFileLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultHandler(1, this)
    )
    val permissionLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        PermissionResultCallback(this@BackUpActivity)
    )

    override fun setupViews() {
        binding.includeAppBar.ivBack.setOnClickListener(MenuClickListener(4, this))
        binding.includedButton.apply {
            // Only the back label is fixed here; btnAction's label is set per mode by
            // handleIntentAction.
            btnBack.text = getString(R.string.back)
            btnAction.setOnClickListener(ActionClickListener(2, this@BackUpActivity))
            btnBack.setOnClickListener(CancelClickListener(3, this@BackUpActivity))
            btnAction.onFocusChangeListener =
                ButtonFocusChangeListener(btnAction, this@BackUpActivity, false)
            btnBack.onFocusChangeListener =
                ButtonFocusChangeListener(btnBack, this@BackUpActivity, false)
        }
        binding.btnBrowse.onFocusChangeListener =
            ButtonFocusChangeListener(binding.btnBrowse, this@BackUpActivity, false)
        binding.btnBrowse.setOnClickListener(ButtonClickListener(4, this))
    }

    override fun observeViewModel() {
        // Progress is hidden for every completion value, true or false; only a successful restore
        // closes the screen, returning RESULT_OK with an empty Intent, while a finished backup
        // leaves the screen open.
        getViewModel().isCompleted.observe(this) {
            ProgressUtils.hide()
            if (!isBackUp) {
                if (it) {
                    setResult(Activity.RESULT_OK, Intent())
                    finish()
                }
            }
        }

        getViewModel().isLoading.observe(this) {
            if (it)
                ProgressUtils.show(this@BackUpActivity)
            else
                ProgressUtils.hide()
        }

        // Any emitted value, whatever its content, starts runBackUpOrRestore with the current
        // mode, flags and path.
        getViewModel().processTrigger.observe(this) {
            runBackUpOrRestore()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only a switch to landscape rebuilds the activity; rotating back to portrait keeps the
        // current views. The view model survives the rebuild, but plain fields such as the include
        // flags and selectedPath are created again with their defaults.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) recreate()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 200 is handled, and the result is judged by the first permission
        // alone, so with several permissions the others are ignored.
        if (requestCode == 200) {
            if (grantResults.isNotEmpty()
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                Log.i("BackUpActivity", "Permission granted")
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && permissions.isNotEmpty()
                && !shouldShowRequestPermissionRationale(permissions[0])
            ) {
                // Reached on a denial from API 23 up when shouldShowRequestPermissionRationale is
                // false for the first permission, which the platform reports when the user chose
                // not to be asked again; a denial that still allows a rationale shows nothing.
                try {
                    val dialog: Dialog = DialogFactory.create(this, R.layout.confirmation_dialog)

                    // Outside taps cannot close the dialog, so it ends through its buttons or the
                    // back key.
                    dialog.setCanceledOnTouchOutside(false)

                    val tvDescription = dialog.findViewById<TextView>(R.id.tvDescription)
                    val tvTitle = dialog.findViewById<TextView>(R.id.tvTitle)

                    // Title and description use safe calls and are skipped if the layout lacks
                    // them, but the buttons below are used directly, so a missing button throws
                    // and is caught by the catch.
                    tvTitle?.text = getString(R.string.permission)
                    tvDescription?.text = getString(R.string.permission_required)

                    val btn_yes = dialog.findViewById<Button>(R.id.btn_yes)
                    btn_yes.text = getString(R.string.ok)

                    btn_yes.setOnClickListener(
                        DialogButtonClickListener(
                            6,
                            this,
                            dialog
                        )
                    )

                    val btn_no = dialog.findViewById<Button>(R.id.btn_no)
                    btn_no.setOnClickListener(DialogDismissClickListener(dialog, 0))

                    btn_yes.onFocusChangeListener =
                        ButtonFocusChangeListener(btn_yes, this, false)
                    btn_no.onFocusChangeListener =
                        ButtonFocusChangeListener(btn_no, this, false)

                    // Showing a dialog for a finishing activity can fail with a window token
                    // error, so it is skipped then.
                    if (!isFinishing) {
                        dialog.show()
                    }
                } catch (e: Exception) {
                    // Any failure while building the dialog is only printed, and the denial then
                    // passes without a message.
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the document picker; rlAds2 may be null
        // because the inflater treats it as optional.
        showAds(binding.rlAds, binding.rlAds2)
    }

    override fun handleIntentAction() {
        // Matching is exact and case-sensitive; any other or null action changes no label and
        // leaves isBackUp true with an empty selectedPath.
        when (intent?.action) {
            "BackUp" -> {
                isBackUp = true
                binding.apply {
                    includedButton.btnAction.text = getString(R.string.back_up)
                    includeAppBar.tvTitle.text = getString(R.string.back_up)
                    textTitle.text = getString(R.string.back_up)

                    selectedPath = PathUtils.getDefaultBackUpPath()
                    tvPath.text = selectedPath
                    btnBrowse.visibility = View.VISIBLE
                }
            }

            "restore" -> {
                isBackUp = false
                binding.apply {
                    includedButton.btnAction.text = getString(R.string.restore)
                    includeAppBar.tvTitle.text = getString(R.string.restore)
                    textTitle.text = getString(R.string.restore)

                    btnBrowse.visibility = View.VISIBLE
                    // Restore starts from the path PathUtils gives for a null argument; if that is
                    // empty, startAction refuses to go on until a file is chosen.
                    selectedPath = PathUtils.getRestoreFilePath(null)
                    tvPath.text = selectedPath
                }
            }

        }

        // Runs for every action, matched or not.
        WindowUtils.setupWindow(this@BackUpActivity)
    }

    /**
     * Opens the system picker for a new document whose suggested name is "backup", then
     * DateUtils.getTimestamp(), then ".dev". If no app handles ACTION_CREATE_DOCUMENT, launch
     * throws ActivityNotFoundException, and the catch only prints it, so the user sees nothing.
     */
    fun openCreateDocument() {
        try {
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "application/whatever"
                putExtra(Intent.EXTRA_TITLE, "backup${DateUtils.getTimestamp()}.dev")
            }
            backUpFileLauncher.launch(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every view-model access in this class goes through this method and gets the same delegated
     * instance.
     */
    fun getViewModel(): BackUpViewModel = backUpViewModel

    /** Copies each checkbox into its flag, then starts the backup, or the restore once a file is chosen. */
    fun startAction() {
        includeFavorite = binding.checkboxFavorite.isChecked
        includePlaylist = binding.checkboxPlaylist.isChecked
        includeRecentWatch = binding.checkboxRecentWatch.isChecked
        includeExternalPlayer = binding.checkboxExternalPlayer.isChecked
        includeParentalControl = binding.checkboxParentalControl.isChecked
        includeSettings = binding.checkboxSettings.isChecked

        // Backup goes straight to runBackUpOrRestore; restore is checked first and then handed to
        // launchBackUp rather than run here.
        if (!isBackUp) {
            if (selectedPath.isEmpty()) {
                val message = getString(R.string.please_select_file)
                // The toast is shown only when the string resource is non-empty.
                if (message.isNotEmpty())
                    MessageUtils.makeToast(3000, 3, this, message).show()
            } else {
                // From API 30 up the path is not checked with File.exists before launching; below
                // that, a path with nothing at it gets the same toast as an empty one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    getViewModel().launchBackUp()
                } else {
                    val file = File(selectedPath)
                    if (!file.exists()) {
                        val message = getString(R.string.please_select_file)
                        if (message.isNotEmpty())
                            MessageUtils.makeToast(3000, 3, this, message).show()
                    } else {
                        getViewModel().launchBackUp()
                    }
                }
            }
        } else {
            runBackUpOrRestore()
        }
    }

    fun runBackUpOrRestore() {
        // Progress is shown before launching, and the isCompleted or isLoading observer hides it
        // again.
        ProgressUtils.show(this)
        if (isBackUp)
            // Backup gets the flags and selectedUri; restore also gets the view model itself and
            // selectedPath.
            getViewModel().launchBackUpWithOptions(
                includeFavorite,
                includePlaylist,
                includeRecentWatch,
                includeExternalPlayer,
                includeParentalControl,
                includeSettings,
                selectedUri
            )
        else
            getViewModel().launchRestore(
                selectedUri,
                getViewModel(),
                includeFavorite,
                includePlaylist,
                includeRecentWatch,
                includeExternalPlayer,
                includeParentalControl,
                includeSettings,
                selectedPath
            )
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
