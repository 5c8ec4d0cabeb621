/*
 * Tests the view bindings of the catch-up and Check123 screens. Their fields must be the very
 * views in the inflated tree. A layout that lacks a required view must fail with a
 * NullPointerException that names the missing id. FixedInflater feeds a hand-built or trimmed tree
 * to the binding in place of the real layout.
 */
package com.velbevel.devplayer.activities

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.nordico.jriptv.xtream.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InflaterTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /** An inflater that hands out the given view instead of the layout. */
    private class FixedInflater(context: Context, private val view: View) : LayoutInflater(context) {
        override fun cloneInContext(newContext: Context) = this
        override fun inflate(resource: Int, root: ViewGroup?, attachToRoot: Boolean) = view
    }

    @Test
    fun catchUpAndCheck123LayoutsBind() {
        val inflater = LayoutInflater.from(context)
        val catchUp = CatchUpActivityInflater().invoke(inflater)
        // assertSame checks identity, so each field must be the view found in root, not a copy.
        assertSame(catchUp.recyclerView, catchUp.root.findViewById(R.id.recyclerView))
        assertSame(catchUp.rlAds, catchUp.root.findViewById(R.id.rlAds))
        val check = Check123ActivityInflater().invoke(inflater)
        assertSame(check.tvAppLink, check.root.findViewById(R.id.tvAppLink))
        assertSame(check.tvCheckFailed, check.root.findViewById(R.id.tvCheckFailed))
    }

    @Test
    fun aMissingViewIsNamed() {
        // The tree holds ll_check123Failed and tvAppLink but lacks tvCheckFailed.
        val partial = LinearLayout(context).apply {
            addView(LinearLayout(context).apply { id = R.id.ll_check123Failed })
            addView(TextView(context).apply { id = R.id.tvAppLink })
        }
        val error = assertThrows(NullPointerException::class.java) {
            Check123ActivityInflater().invoke(FixedInflater(context, partial))
        }
        assertEquals("Missing required view with ID: com.nordico.jriptv.xtream:id/tvCheckFailed", error.message)
        // The real catch-up layout with its list removed, so only that view is missing.
        val noList = LayoutInflater.from(context).inflate(R.layout.activity_catch_up, null, false) as ViewGroup
        noList.removeView(noList.findViewById(R.id.recyclerView))
        val listError = assertThrows(NullPointerException::class.java) {
            CatchUpActivityInflater().invoke(FixedInflater(context, noList))
        }
        assertEquals("Missing required view with ID: com.nordico.jriptv.xtream:id/recyclerView", listError.message)
    }
}
