/*
 * Gives every screen a shared start-up step that keeps the application context in a static field
 * and opens the preference store. appContext is lateinit, so initBaseActivity must run before
 * anything reads it or the preferences.
 */
package base

import android.annotation.SuppressLint
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import w3.PreferenceStore

/**
 * Root of every screen. initBaseActivity opens the app's preferences and keeps the application
 * context for the helpers that are called without one.
 */
open class BaseActivity : AppCompatActivity() {

    fun initBaseActivity() {
        appContext = applicationContext
        PreferenceStore.open(applicationContext)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var appContext: Context
    }
}
