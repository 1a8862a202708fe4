/*
 * On each insets callback, casts owner to ExploreAppsFragment and sets its app list's bottom
 * padding to the bottom inset plus 20 dp in pixels, zeroing the other sides.
 */
package app.listener3

import com.alnolix.midaza.databinding.FragmentExploreAppsBinding
import app.ui.view.DimensionUtils
import ui.insets.WindowInsetsProvider
import app.settings2.ExploreAppsFragment

class InsetsListener(
    val owner: Any,
): WindowInsetsProvider.InsetsCallback {
    override fun onInsets(insetsInfo: WindowInsetsProvider.InsetsInfo) {
        val fragment = owner as ExploreAppsFragment
        fragment.binding!!.appList.setPadding(0, 0, 0, insetsInfo.bottom + DimensionUtils.dpToPxInt(20.0f))
    }
}
