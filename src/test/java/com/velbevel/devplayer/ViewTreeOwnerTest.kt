package com.velbevel.devplayer

import android.view.View
import androidx.activity.a as setDispatcherOwner
import androidx.activity.findViewTreeOnBackPressedDispatcherOwner
import androidx.lifecycle.a as setLifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.velbevel.devplayer.activities.OtherAppActivity
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewTreeOwnerTest {
    @Test
    fun storedOwnersAreFoundByTheViewTreeLookups() {
        val activity = Robolectric.buildActivity(OtherAppActivity::class.java).setup().get()
        val view = View(activity)
        view.setDispatcherOwner(activity)
        view.setLifecycleOwner(activity)
        assertSame(activity, view.findViewTreeOnBackPressedDispatcherOwner())
        assertSame(activity, view.findViewTreeLifecycleOwner())
        view.setLifecycleOwner(null)
        assertNull(view.findViewTreeLifecycleOwner())
    }
}
