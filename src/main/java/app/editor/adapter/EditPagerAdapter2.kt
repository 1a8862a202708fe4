/*
 * Feeds a ViewPager2 in TabEditFragment with two pages, area adjustment and then selective
 * adjustment, which match the titles list by index. createFragment builds each page by class name
 * through the FragmentFactory of the host's child FragmentManager, so any factory set there
 * supplies the instances.
 */
package app.editor.adapter

import androidx.fragment.app.Fragment
import app.ui.edit.AreaAdjustFragment
import app.ui.edit.SelectiveAdjustFragment
import app.ui.edit.TabEditFragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import midaza.bodyeditor.faceapp.R

class EditPagerAdapter2(val host: TabEditFragment) : FragmentStateAdapter(host) {
    private val fragmentClasses: List<Class<out Fragment?>> = listOf(
        AreaAdjustFragment::class.java,
        SelectiveAdjustFragment::class.java
    )
    /**
     * The strings are read at construction, so the host fragment must already be attached to a
     * context.
     */
    val titles: List<String> = listOf(
        host.getString(R.string.bottom_item_node_adjust_area),
        host.getString(R.string.bottom_navigation_edit_selective)
    )

    override fun getItemCount(): Int {
        return fragmentClasses.size
    }

    override fun createFragment(position: Int): Fragment {
        val fragmentFactory = host.childFragmentManager.fragmentFactory
        val classLoader = host.requireContext().classLoader
        // Positions come from ViewPager2 and stay below getItemCount, so the index is 0 or 1.
        return fragmentFactory.instantiate(classLoader, fragmentClasses[position].name)
    }
}
