/*
 * Supplies six eye makeup list fragments to a ViewPager2 hosted by MakeupEyeFragment.
 * fragmentClasses and titles are parallel lists, so title i names page i, and the page count comes
 * from fragmentClasses alone. createFragment builds each page by class name through the host's
 * child fragment factory.
 */
package app.editor.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.edit.EyeColorListFragment
import app.ui.edit.EyeLightListFragment
import app.ui.edit.EyeShadowListFragment
import app.ui.edit.EyelidListFragment
import app.ui.edit.EyelinerListFragment
import app.ui.edit.MakeupEyeFragment
import app.ui.edit.EyelashesListFragment
import midaza.bodyeditor.faceapp.R

class MakeupPagerAdapter(val host: MakeupEyeFragment) : FragmentStateAdapter(host) {

    val fragmentClasses: List<Class<*>> = listOf(
        EyeShadowListFragment::class.java,
        EyelinerListFragment::class.java,
        EyelashesListFragment::class.java,
        EyeColorListFragment::class.java,
        EyeLightListFragment::class.java,
        EyelidListFragment::class.java,
    )

    /**
     * getString runs during construction, so the adapter has to be created while the host fragment
     * is attached to a context, otherwise it throws.
     */
    val titles: List<String> = listOf(
        host.getString(R.string.makeup_eye_shadow),
        host.getString(R.string.makeup_eyeliner),
        host.getString(R.string.makeup_eyelashes),
        host.getString(R.string.makeup_eye_color),
        host.getString(R.string.makeup_eye_light),
        host.getString(R.string.makeup_double_eyelid)
    )

    override fun getItemCount(): Int = fragmentClasses.size

    /**
     * The class is instantiated by name through the factory, so every listed class must be
     * constructible by it. The default factory needs a public no-argument constructor.
     */
    override fun createFragment(position: Int): Fragment {
        return host.childFragmentManager.fragmentFactory.instantiate(
            host.requireContext().classLoader,
            fragmentClasses[position].name
        )
    }
}
