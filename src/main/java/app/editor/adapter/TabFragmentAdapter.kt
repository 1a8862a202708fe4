/*
 * Feeds a ViewPager2 one page per TabInfo, in list order. Each page's fragment is built from its
 * fragmentClass name through the activity's FragmentFactory rather than by calling a constructor
 * directly.
 */
package app.editor.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import app.collage.TabInfo

class TabFragmentAdapter(
    val activity: FragmentActivity, val items: List<TabInfo>
) : FragmentStateAdapter(activity.supportFragmentManager, activity.lifecycle) {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = activity.supportFragmentManager.fragmentFactory.instantiate(
            activity.classLoader,
            items[position].fragmentClass.name
        )
        return fragment
    }
}
