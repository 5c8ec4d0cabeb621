/*
 * Reads the app's label and version name through the application context held by BaseActivity.
 */
package s4

import base.BaseActivity

/** The app's label and version name, for the settings app bar. */
object AppInfo {
    fun appName(): String = BaseActivity.appContext.let { it.applicationInfo.loadLabel(it.packageManager).toString() }

    /**
     * versionName can be null, hence the nullable return.
     */
    fun version(): String? = BaseActivity.appContext.let { it.packageManager.getPackageInfo(it.packageName, 0).versionName }
}
