/*
 * Helpers that the Robolectric tests share. startServer gives each test its own XtreamServer over
 * a private data copy, and resetViewModelFactory has to run before any screen is built.
 * preferences and saveLogin read and seed the same store the screens use. waitUntil drives the
 * main looper so that results posted by background work arrive.
 */
package support

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import java.io.File
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.XtreamServer
import w3.PreferenceStore

/** Shared by the tests: the server stand-in on a copy of its data file, the app's preferences, waiting. */
object TestSupport {
    /** Starts the server stand-in on a fresh copy of stubs/xtream-data.json, which a test may rewrite. */
    fun startServer(): XtreamServer {
        // createTempFile has already made an empty file, hence overwrite; deleteOnExit removes it
        // when the JVM quits.
        val data = File.createTempFile("xtream-data", ".json").apply { deleteOnExit() }
        // The relative path resolves against the working directory, so the tests must run from the
        // project root.
        File("stubs/xtream-data.json").copyTo(data, overwrite = true)
        return XtreamServer(data).start()
    }

    /**
     * lifecycle's AndroidViewModelFactory keeps the first Application it saw in a static field, which
     * Robolectric does not reset: a test whose screens use an AndroidViewModel drops it first.
     */
    fun resetViewModelFactory() {
        // The field is static, so null serves as the receiver both when reading and when setting
        // it.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
    }

    /** The app's preferences, as the screens open them. */
    fun preferences(): SharedPreferences =
        RuntimeEnvironment.getApplication().getSharedPreferences(PreferenceStore.NAME, Context.MODE_PRIVATE)

    /** Saves a login to the server as the profiles screen does after a successful one. */
    fun saveLogin(server: XtreamServer, username: String = "alice", password: String = "secret") {
        // commit() writes synchronously, so a screen built right after sees the login.
        preferences().edit().putString("url", server.url).putString("username", username)
            .putString("password", password).commit()
    }

    /** Runs the main looper until the condition holds (background work posts its results there). */
    fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Runs the tasks already due on the main looper, then the sleep below gives background
            // threads time to post more.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // The deadline is checked after the condition, so a condition that holds at the last
            // pass still succeeds; fail throws and ends the loop.
            if (System.currentTimeMillis() > end) fail("condition not met within $timeoutMs ms")
            Thread.sleep(10)
        }
    }
}
