package app.edit.viewmodel

import androidx.core.util.Consumer
import app.settings2.ExploreAppsFragment
import com.alnolix.midaza.server.ExploreMoreInfoLoader

/**
 * Answer of ExploreMoreInfoLoader.loadData; kind 1 (the only one used): fills the explore screen's
 * list with the loaded apps.
 */
class LoadCallback(private val target: Any, private val kind: Int) : Consumer<Boolean> {

    override fun accept(loaded: Boolean) {
        val fragment = target as ExploreAppsFragment
        // A screen that went away meanwhile is left alone.
        if (loaded != true || !fragment.isAdded) return
        fragment.adapter?.submitList(ExploreMoreInfoLoader.getInstance(fragment.appContext).shuffledApps)
    }
}
