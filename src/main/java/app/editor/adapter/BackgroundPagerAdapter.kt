/*
 * Supplies the pages of a ViewPager2 hosted inside BackgroundCutoutFragment: two child fragments,
 * created by class name through the parent's child fragment factory, and one title string per
 * page. The title list and the class list are both read by page index, so they must keep the same
 * length and order.
 */
package app.editor.adapter

import androidx.fragment.app.Fragment
import app.ui.edit.BackgroundCutoutFragment
import app.ui.edit.CutoutColorFragment
import app.ui.edit.CutoutPatternFragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import midaza.bodyeditor.faceapp.R

class BackgroundPagerAdapter(private val parentFragment: BackgroundCutoutFragment) :
    FragmentStateAdapter(parentFragment) {

    private val fragmentClasses = listOf(
        CutoutPatternFragment::class.java,
        CutoutColorFragment::class.java,
    )

    val tabTitles = listOf(
        parentFragment.getString(R.string.pattern),
        parentFragment.getString(R.string.color),
    )

    override fun getItemCount(): Int = fragmentClasses.size

    override fun createFragment(position: Int): Fragment {
        val fragmentFactory = parentFragment.childFragmentManager.fragmentFactory
        return fragmentFactory.instantiate(
            parentFragment.requireContext().classLoader,
            fragmentClasses[position].name
        )
    }
}
