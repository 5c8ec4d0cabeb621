package utils

import android.app.Activity
import android.view.View
import s4.FocusScaleListener

/** Focus highlight of the screens' buttons for D-pad navigation: the button grows while focused. */
class ButtonFocusChangeListener(view: View, activity: Activity, isSmall: Boolean) :
    View.OnFocusChangeListener by FocusScaleListener(view, if (isSmall) 1.02f else 1.05f, null)
