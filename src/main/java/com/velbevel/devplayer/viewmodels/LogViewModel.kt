/*
 * Re-runs the login with the saved credentials on a worker thread, which rewrites the account keys
 * in the preferences that the account screen reads.
 */
package com.velbevel.devplayer.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velbevel.devplayer.network.XtreamApi
import kotlin.concurrent.thread

/** Refreshes the saved account from the server with the saved login. */
class LogViewModel : ViewModel() {
    val isProgressbarShow = MutableLiveData<Boolean>()
    val accountInfoUpdated = MutableLiveData<Boolean>()

    /** On success the account keys are saved again and accountInfoUpdated posts; a failure changes nothing. */
    fun refreshAccountInfo() {
        // The value setter needs the main thread, and the worker thread reports through postValue.
        // A network or JSON error is caught and treated the same as no update.
        isProgressbarShow.value = true
        thread {
            val updated = try {
                XtreamApi.login(XtreamApi.saved("url"), XtreamApi.saved("username"), XtreamApi.saved("password"))
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            isProgressbarShow.postValue(false)
            if (updated) accountInfoUpdated.postValue(true)
        }
    }
}
