/*
 * Supplies the pages of a ViewPager2 in MakeupFragment: nine makeup editors, created as child
 * fragments of that host. fragmentClasses and tabTitles are parallel lists, so index i gives both
 * the page class and its tab label. Adding or reordering a page means editing both lists in the
 * same order.
 */
package app.editor.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.edit.BlushFragment
import app.ui.edit.FoundationFragment
import app.ui.edit.MakeupContourFragment
import app.ui.edit.MakeupEyeFragment
import app.ui.edit.EyebrowMakeupFragment
import app.ui.edit.MakeupFragment
import app.ui.edit.MakeupLipstickFragment
import app.ui.edit.MakeupMarkFragment
import app.ui.edit.MakeupPresetFragment
import app.ui.edit.MakeupSetFragment
import midaza.bodyeditor.faceapp.R

class EditTabPagerAdapter(val host: MakeupFragment) :
    FragmentStateAdapter(host) {

    val fragmentClasses: List<Class<*>> = listOf(
        MakeupPresetFragment::class.java,
        MakeupSetFragment::class.java,
        FoundationFragment::class.java,
        MakeupContourFragment::class.java,
        BlushFragment::class.java,
        MakeupEyeFragment::class.java,
        EyebrowMakeupFragment::class.java,
        MakeupLipstickFragment::class.java,
        MakeupMarkFragment::class.java
    )

    val tabTitles: List<String> = listOf(
        host.getString(R.string.bottom_item_node_face_my),
        host.getString(R.string.bottom_item_node_makeup_set),
        host.getString(R.string.bottom_item_node_makeup_foundation),
        host.getString(R.string.makeup_contour),
        host.getString(R.string.makeup_blush),
        host.getString(R.string.makeup_eye),
        host.getString(R.string.makeup_eyebrow),
        host.getString(R.string.bottom_item_node_makeup_lipstick),
        host.getString(R.string.bottom_item_node_makeup_mark)
    )
    /**
     * The page count comes from fragmentClasses alone, so tabTitles needs one entry per class.
     */
    override fun getItemCount(): Int = fragmentClasses.size

    override fun createFragment(position: Int): Fragment {
        val className = fragmentClasses[position].name
        val classLoader = fragmentClasses[position].classLoader
        // Pages are created by class name through the child manager's FragmentFactory, so each
        // page class needs a constructor that factory can call: the no-argument one for the
        // default factory.
        return host.childFragmentManager.fragmentFactory.instantiate(classLoader, className)
    }
}
