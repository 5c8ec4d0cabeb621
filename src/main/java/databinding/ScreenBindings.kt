/*
 * Plain ViewBinding holders for whole screens. They do no lookups themselves and only keep the
 * root and the views handed in by the inflaters, with getRoot narrowed to each screen's root type.
 * Nested bindings such as AppBarBinding come from the bind methods of the include bindings.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Bindings of the screens; the inflaters beside each screen look the views up and build them. */
class Check123Binding(private val rootView: LinearLayout, val tvAppLink: TextView, val tvCheckFailed: TextView) :
    ViewBinding {
    /**
     * The narrowed return type lets callers use the root as a LinearLayout without a cast.
     */
    override fun getRoot(): LinearLayout = rootView
}

/**
 * The three includes carry only their roots, so any views inside them must be found through those
 * roots.
 */
class ActivityCatchUpBinding(
    private val rootView: RelativeLayout,
    val includeAppBar: IncludedAppBarBinding,
    val includeNoDataView: IncludedNoDataBinding,
    val includeProgressBar: IncludedProgressBinding,
    val recyclerView: RecyclerView,
    val rlAds: RelativeLayout
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView
}

/**
 * addUserView, emptyView and restoreBackupView are separate containers, so each can be shown or
 * hidden apart from the list.
 */
class MultiUserBinding(
    private val rootView: RelativeLayout,
    val addUserView: LinearLayout,
    val emptyView: LinearLayout,
    val includeAppBar: AppBarBinding,
    val recyclerView: RecyclerView,
    val restoreBackupView: LinearLayout
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView
}

class ActivityAboutBinding(
    private val rootView: ScrollView,
    val appBar: AppBarBinding2,
    val ivGram: ImageView,
    val ivSkype: ImageView,
    val ivTele: ImageView,
    val ivWhatsApp: ImageView,
    val ivYoutube: ImageView,
    val tvAppVersion: TextView
) : ViewBinding {
    override fun getRoot(): ScrollView = rootView
}

/**
 * rlAds2 is nullable, so callers must check it before use; all the other views are non-null.
 */
class OtherAppBinding(
    private val rootView: ConstraintLayout,
    val includeAppBar: AppBarBinding,
    val rlAds: RelativeLayout,
    val rlAds2: RelativeLayout?,
    val tvInstallDiary: TextView,
    val tvInstallMediaPlayer: TextView,
    val tvInstallXtreamPlayer: TextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}

/**
 * The root is typed as a plain View, so it may be any container; of the views, only rlAds2 may be
 * null.
 */
class ActivityBackUpBinding(
    private val rootView: View,
    val btnBrowse: Button,
    val checkboxExternalPlayer: CheckBox,
    val checkboxFavorite: CheckBox,
    val checkboxParentalControl: CheckBox,
    val checkboxPlaylist: CheckBox,
    val checkboxRecentWatch: CheckBox,
    val checkboxSettings: CheckBox,
    val includeAppBar: AppBarBinding,
    val includedButton: IncludedButtonBinding,
    val rlAds: RelativeLayout,
    val rlAds2: RelativeLayout?,
    val textTitle: TextView,
    val tvPath: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView
}

/**
 * Shaped like the backup binding: an app bar, the included buttons and two ad slots, of which the
 * second may be null.
 */
class ActivityAccountInfoBinding(
    private val rootView: View,
    val appBar: AppBarBinding2,
    val includedButton: IncludedButtonBinding,
    val rlAds: RelativeLayout,
    val rlAds2: RelativeLayout?,
    val tvAccountStatus: TextView,
    val tvActiveConnection: TextView,
    val tvCreatedAt: TextView,
    val tvExpriy: TextView,
    val tvIsTrail: TextView,
    val tvMaxConnection: TextView,
    val tvUsername: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView
}
