/*
 * Supplies a ViewPager with one full-size, centre-cropped ImageView per URL in the list.
 * instantiateItem builds the view, starts an asynchronous Picasso load into it and attaches it to
 * the pager. destroyItem detaches that same view, which also serves as the page's key object.
 */
package adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.squareup.picasso.Picasso

/** One image page per backdrop URL, loaded with Picasso. */
class BackdropPagerAdapter(private val activity: Activity, private val urls: List<String>) : PagerAdapter() {
    override fun getCount(): Int = urls.size

    /**
     * The page key returned by instantiateItem is the view itself, so an identity comparison is
     * enough.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(activity).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        Picasso.get().load(urls[position]).into(image)
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
