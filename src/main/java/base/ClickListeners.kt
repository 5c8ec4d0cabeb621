/*
 * Provides click handlers that screens attach to their controls, chosen by an index passed at
 * construction. Each listener class holds one handler per index, and an index that its when lacks
 * makes the click do nothing. The contact handlers share openLink, which opens a VIEW intent for
 * the URL stored in a string resource.
 */
package base

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.nordico.jriptv.xtream.R
import com.velbevel.devplayer.viewmodels.LogViewModel

/*
 * Click handlers of the about (index 0) and account info (index 1) screens; each index is one
 * handler. Contact icons open the link kept in a string resource.
 */

internal fun Activity.openLink(link: Int) {
    // When no installed app can handle the link, startActivity throws ActivityNotFoundException.
    // It is caught and printed, so the tap has no effect instead of crashing the screen.
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(link))))
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}

/** 0: about's back, 1: account info's app bar back. */
class ButtonClickListener(private val index: Int, private val activity: Activity) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0, 1 -> activity.finish()
        }
    }
}

/** 0: Skype contact, 1: account info's back button. */
class ButtonClickListener2(private val index: Int, private val activity: Activity) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> activity.openLink(R.string.skype_link)
            1 -> activity.finish()
        }
    }
}

/** 0: Telegram contact, 1: account info's refresh, through the screen's own LogViewModel. */
class ButtonClickListener3(private val index: Int, private val activity: ComponentActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> activity.openLink(R.string.telegram_link)
            // ViewModelProvider on the activity returns the LogViewModel already scoped to that
            // screen. The refresh therefore updates the same LiveData the screen observes, not a
            // fresh instance.
            1 -> ViewModelProvider(activity)[LogViewModel::class.java].refreshAccountInfo()
        }
    }
}

/** 0: WhatsApp contact. */
class ButtonClickListener4(private val index: Int, private val activity: Activity) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> activity.openLink(R.string.whatsapp_link)
        }
    }
}

/** 0: the YouTube channel. */
class YouTubeClickListener(private val index: Int, private val activity: Activity) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> activity.openLink(R.string.youtube_link)
        }
    }
}
