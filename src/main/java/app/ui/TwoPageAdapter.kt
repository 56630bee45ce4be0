/*
 * Pager over exactly two pages that already exist in the container: position 0 returns the banner
 * page and any other position the native page, without inflating, and destroyItem leaves both in
 * place.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.syderex.lorrovia.R

class TwoPageAdapter : PagerAdapter() {

    override fun getCount(): Int {
        return 2
    }

    override fun isViewFromObject(view: View, view1: Any): Boolean {
        return view == view1
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return container.findViewById<View>(if (position == 0) R.id.banner_ads_viewpage else R.id.native_ads_viewpage) // don't inflate
    }
}
