/*
 * Sets each page's alpha from its offset: 1 at the centre, 0.5 at half a page away, and 0 from one
 * page away.
 */
package transformer

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/** Fades a backdrop page out as it moves away from the centre. */
class BackdropPageTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.alpha = 1f - abs(position).coerceAtMost(1f)
    }
}
