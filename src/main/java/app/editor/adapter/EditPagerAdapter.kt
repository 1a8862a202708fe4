/*
 * Supplies a ViewPager2 with four editing pages: blur, bokeh, mosaic and glitch. The titles are
 * kept in the same order as the classes and are read through the host at construction, so the host
 * must be attached by then.
 */
package app.editor.adapter

import androidx.fragment.app.Fragment
import editbottom.EditFragment
import app.ui.edit.BgBlurMosaicFragment
import app.ui.edit.BlurFragment
import app.ui.edit.BokehBlurFragment
import app.ui.edit.GlitchTypeFragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import midaza.bodyeditor.faceapp.R

class EditPagerAdapter(val host: EditFragment) : FragmentStateAdapter(host) {

    val fragmentClasses = listOf(
        BlurFragment::class.java,
        BokehBlurFragment::class.java,
        BgBlurMosaicFragment::class.java,
        GlitchTypeFragment::class.java,
    )

    val titles = listOf(
        host.getString(R.string.bottom_navigation_edit_blur),
        host.getString(R.string.bokeh),
        host.getString(R.string.mosaic),
        host.getString(R.string.glitch),
    )

    override fun getItemCount() = fragmentClasses.size

    /**
     * Pages are built by the factory of the host's child FragmentManager, so any custom factory
     * set there is used. A position outside 0..3 throws.
     */
    override fun createFragment(position: Int): Fragment {
        return host.getChildFragmentManager()
            .fragmentFactory
            .instantiate(fragmentClasses[position].classLoader, fragmentClasses[position].name)
    }
}
