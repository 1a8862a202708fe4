/*
 * Supplies the three pages of the makeup mark screen, freckle, mole and dimple, by index.
 * markLabels and fragmentClasses must stay in the same order and have the same length, because a
 * position indexes both. Each page is built by class name through the host's child fragment
 * factory rather than by calling its constructor.
 */
package app.editor.adapter

import androidx.fragment.app.Fragment
import app.ui.edit.MakeupDimpleFragment
import app.ui.edit.MakeupFreckleFragment
import app.ui.edit.MakeupMarkFragment
import app.ui.edit.SubFragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import midaza.bodyeditor.faceapp.R

class MakeupMarkPagerAdapter(
        private val host: MakeupMarkFragment
) : FragmentStateAdapter(host) {
    val markLabels = listOf(
            host.getString(R.string.makeup_mark_freckle),
            host.getString(R.string.makeup_mark_mole),
            host.getString(R.string.makeup_mark_dimple)
    )
    /**
     * The mole page uses SubFragment.
     */
    private val fragmentClasses = listOf(
            MakeupFreckleFragment::class.java,
            SubFragment::class.java,
            MakeupDimpleFragment::class.java
    )

    override fun getItemCount() = fragmentClasses.size

    override fun createFragment(position: Int): Fragment {
        val factory = host.childFragmentManager.fragmentFactory
        val classLoader = host.requireContext().classLoader
        return factory.instantiate(classLoader, fragmentClasses[position].name)
    }
}
