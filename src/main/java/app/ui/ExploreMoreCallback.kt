/*
 * Shows the explore-more container over a translucent dark backdrop whenever the loader's
 * settingApps list has entries, and hides it over a transparent backdrop when that list is null or
 * empty. The Boolean passed to accept doesn't change the outcome.
 */
package app.ui

import com.alnolix.midaza.ui.fragment.ImageSaveFragment
import android.graphics.Color
import android.view.View
import androidx.core.util.Consumer
import app.editor.adapter.ExploreMoreResultAdapter
import com.alnolix.midaza.server.ExploreMoreInfoLoader

class ExploreMoreCallback(private val fragment: ImageSaveFragment, private val adapter: ExploreMoreResultAdapter) : Consumer<Boolean> {

    override fun accept(it: Boolean) {
        if (ExploreMoreInfoLoader.getInstance(fragment.appContext).settingApps.isNullOrEmpty()) {
            fragment.binding.adContainerLayout.setBackgroundColor(Color.TRANSPARENT)
            fragment.binding.exploreLayout.exploreMoreLayoutContainer.visibility = View.GONE
        } else {
            fragment.binding.adContainerLayout.setBackgroundColor(Color.parseColor("#4D000000"))
            fragment.binding.exploreLayout.exploreMoreLayoutContainer.visibility = View.VISIBLE
        }
        // This runs after either branch, so the adapter receives a null or empty list too, not
        // only a filled one.
        adapter.submitList(ExploreMoreInfoLoader.getInstance(fragment.appContext).settingApps)
    }
}
