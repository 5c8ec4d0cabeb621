/*
 * Holds one SharedPreferences handle in a global field, with getters that tolerate null.
 */
package w3

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's shared preferences, opened once at start by BaseActivity.initBaseActivity. Every
 * screen and helper reads and writes its settings here.
 */
object PreferenceStore {
    const val NAME = "app_preferences"

    /**
     * Null until open runs. Until then the getters return their defaults instead of failing.
     */
    var preferences: SharedPreferences? = null

    fun open(context: Context) {
        // MODE_PRIVATE keeps the file to this app. Calling open again just reassigns the field.
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        preferences?.getBoolean(key, defaultValue) ?: defaultValue

    fun getInt(key: String, defaultValue: Int): Int = preferences?.getInt(key, defaultValue) ?: defaultValue

    /** Written by the "hide live TV" box of the settings screen. */
    fun isLiveTvHidden(): Boolean = getBoolean("hideLiveTv", false)
}
