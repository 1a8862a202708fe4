/*
 * Supplies three fragment pages to a ViewPager2 hosted by fragment. Position i maps to
 * fragmentClasses[i] for the page and to titles[i] for its tab label, so both lists must stay the
 * same length and order.
 */
package app.editor.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.edit.BottomPlumpFragment
import app.ui.edit.LiftFragment
import app.ui.edit.PlumpFragment
import midaza.bodyeditor.faceapp.R

class BottomNodeAdapter(val fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return fragmentClasses.size
    }

    val fragmentClasses: List<Class<*>> = listOf(
        BottomPlumpFragment::class.java,
        LiftFragment::class.java,
        PlumpFragment::class.java,
    )

    // 底部三个标签文字
    val titles = listOf(
        fragment.getString(R.string.bottom_item_node_plump),
        fragment.getString(R.string.bottom_item_node_lift),
        fragment.getString(R.string.bottom_item_node_touch_up),
    )

    /**
     * Builds each page from its class name through the host's child FragmentManager factory, so
     * each page class needs a constructor that factory can call.
     */
    override fun createFragment(position: Int): Fragment {
        return fragment.childFragmentManager.fragmentFactory.instantiate(
            fragment.requireContext().classLoader,
            fragmentClasses[position].name
        )
    }
}
