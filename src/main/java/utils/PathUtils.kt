/*
 * Resolves backup file paths. Callers get an empty string rather than null when no restore file
 * exists, so they test for emptiness.
 */
package utils

import base.BaseActivity
import java.io.File

object PathUtils {
    /** The backup file in the app's external files folder. */
    fun getDefaultBackUpPath(): String = File(BaseActivity.appContext.getExternalFilesDir(null), "backup.dev").path

    /** The given file, or the default backup file, when it exists; else empty. */
    fun getRestoreFilePath(path: String?): String {
        val file = File(path ?: getDefaultBackUpPath())
        return if (file.exists()) file.path else ""
    }
}
