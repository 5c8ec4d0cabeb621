/*
 * Keeps LiveData of the saved profiles and of login outcomes, backed by one AppDatabase that lives
 * as long as the view model. Both logins go through runLogin, which runs the network check on a
 * worker thread and reports back by posting to LiveData.
 */
package com.velbevel.devplayer.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.velbevel.devplayer.database.AppDatabase
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.network.XtreamApi
import kotlin.concurrent.thread
import w3.PreferenceStore

/** The saved profiles, and logging in with one of them. */
class MultiUserViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Opened with the view model and closed in onCleared, so nothing may use it after clearing.
     */
    private val database = AppDatabase(application)

    val userList = MutableLiveData<ArrayList<MultiUserDBModel>>()
    val showProgress = MutableLiveData<Boolean>()
    val xtreamLoginSuccess = MutableLiveData<Boolean>()
    val m3uLoginSuccess = MutableLiveData<Boolean>()

    /**
     * Reads on the calling thread and sets value directly, so it must be called on the main
     * thread.
     */
    fun loadUsers() {
        userList.value = database.getUsers()
    }

    fun loadDeleteUser(userId: String?) {
        database.deleteUser(userId)
    }

    /** Xtream Codes login; a silent one shows no progress. */
    fun loadLoginUser(model: MultiUserDBModel, silent: Boolean) {
        runLogin(silent, xtreamLoginSuccess) { XtreamApi.login(model.url, model.username, model.password) }
    }

    /** M3U login: the playlist must answer with an M3U body; its URL is then saved. */
    fun loadM3ULoginUser(model: MultiUserDBModel, silent: Boolean, isUpdate: Boolean) {
        runLogin(silent, m3uLoginSuccess) {
            // The preference is written only after the header check passes; a null store or a
            // failed commit also counts as a failed login.
            XtreamApi.get(model.m3uUrl).trimStart().startsWith("#EXTM3U") &&
                PreferenceStore.preferences?.edit()?.putString("m3uUrl", model.m3uUrl)?.commit() == true
        }
    }

    override fun onCleared() = database.close()

    private fun runLogin(silent: Boolean, success: MutableLiveData<Boolean>, login: () -> Boolean) {
        // A silent login never raises the spinner, but false is still posted at the end.
        if (!silent) showProgress.value = true
        thread {
            val loggedIn = try {
                login()
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            showProgress.postValue(false)
            // A failure posts nothing, so observers of this LiveData only ever see true; the
            // exception is printed and swallowed.
            if (loggedIn) success.postValue(true)
        }
    }
}
