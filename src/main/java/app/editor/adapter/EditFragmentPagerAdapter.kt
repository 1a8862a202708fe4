/*
 * Supplies three hair editing pages to a ViewPager2 hosted inside a fragment, with each title kept
 * at the same index as its page class.
 */
package app.editor.adapter

import androidx.fragment.app.Fragment
import app.ui.edit.HairColorFragment
import app.ui.edit.HairEditFragment
import app.ui.edit.HairEditFragment2
import androidx.viewpager2.adapter.FragmentStateAdapter
import midaza.bodyeditor.faceapp.R

class EditFragmentPagerAdapter(
    val fragment: Fragment,
) : FragmentStateAdapter(fragment) {

    val pageClasses: List<Class<*>> =
        listOf(
            HairEditFragment2::class.java,
            HairEditFragment::class.java,
            HairColorFragment::class.java
        )

    /**
     * Resolved once at construction through fragment.getString, which needs the fragment attached
     * to a context at that time.
     */
    val pageTitles: List<String> =
        listOf(
            fragment.getString(R.string.hairstyle),
            fragment.getString(R.string.hair_volume),
            fragment.getString(R.string.hair_color)
        )

    /**
     * Builds a fresh page by class name through the child fragment manager's FragmentFactory; a
     * position past the third page throws IndexOutOfBoundsException.
     */
    override fun createFragment(position: Int): Fragment {
        // 使用当前 Fragment 的 ChildFragmentManager 创建子 Fragment
        return fragment.childFragmentManager.fragmentFactory
            .instantiate(fragment.requireContext().classLoader, pageClasses[position].name)
    }

    override fun getItemCount() = pageClasses.size

}
