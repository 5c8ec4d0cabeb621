/*
 * The start command's host: Robolectric stands in for the device. It starts the Xtream server
 * stand-in, adds one profile that points at it when the app has none, opens the launcher screen
 * (MultiUserActivity), prints what it shows, then taps the first profile and prints where the
 * login led. Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
package stubs

import android.content.ContentValues
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nordico.jriptv.xtream.R
import com.velbevel.devplayer.activities.MultiUserActivity
import com.velbevel.devplayer.database.AppDatabase
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val server = XtreamServer(File("stubs/xtream-data.json")).start()
        println("Xtream server stand-in at ${server.url}")
        val database = AppDatabase(RuntimeEnvironment.getApplication())
        if (database.getUsers().isEmpty()) database.writableDatabase.insert(AppDatabase.USERS, null, ContentValues().apply {
            put("name", "Alice"); put("type", "xtream code api"); put("url", server.url)
            put("username", "alice"); put("password", "secret")
        })
        database.close()
        val activity = Robolectric.buildActivity(MultiUserActivity::class.java).setup().get()
        println("Screen: " + activity.findViewById<TextView>(R.id.tvTitle).text)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            println("  profile: " + row.findViewById<TextView>(R.id.tvName).text +
                " (" + row.findViewById<TextView>(R.id.tvType).text + ")")
        }
        println("  empty view shown: " + (activity.findViewById<View>(R.id.emptyView).visibility == View.VISIBLE))
        list.getChildAt(0)?.let { row ->
            println("Tapping the first profile")
            row.performClick()
            var opened: Intent? = null
            val end = System.currentTimeMillis() + 5000
            while (opened == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                opened = shadowOf(activity).nextStartedActivity
                Thread.sleep(20)
            }
            println("Opened: " + (opened?.component?.className ?: "nothing, the login failed"))
        }
        server.stop()
    }
}
