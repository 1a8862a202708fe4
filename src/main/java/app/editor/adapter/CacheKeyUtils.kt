/*
 * Serves two library hooks. It maps each list item to a view type from its NavigationNode ordinal,
 * and it rebuilds an AdPlaybackState from a Bundle by handing off to the player library's own
 * creator. The companion adds static helpers that build cache keys by joining their parts with no
 * separator.
 */
package app.editor.adapter

import android.os.Bundle
import app.collage.NavigationNode
import com.google.android.exoplayer2.Bundleable
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.google.android.exoplayer2.source.ads.AdPlaybackState

class CacheKeyUtils : BaseMultiItemAdapter.OnItemViewTypeListener<Any>,
        Bundleable.Creator<AdPlaybackState> {

    companion object {
        @JvmStatic
        fun concatThree(category: String, appLanguage: String, pathOrUrl: String): String {
            return category + appLanguage + pathOrUrl
        }

        @JvmStatic
        fun concatFour(
                keyBuilder: StringBuilder,
                category: String,
                appLanguage: String,
                editMode: String,
                source: String
        ): String {
            // Appends to the caller's builder, so any text already in it stays at the front and
            // the builder keeps the new text after the call.
            keyBuilder.append(category)
            keyBuilder.append(appLanguage)
            keyBuilder.append(editMode)
            keyBuilder.append(source)
            return keyBuilder.toString()
        }
    }

    override fun onItemViewType(position: Int, items: List<Any>): Int {
        // The first enum constant gives view type 1, so this never returns 0. An item that is not
        // a NavigationNode throws ClassCastException.
        return (items[position] as NavigationNode).viewType.ordinal + 1
    }

    override fun fromBundle(bundle: Bundle): AdPlaybackState {
        // Ad groups, resume position, content duration and removed-group count, as the player
        // library restores them.
        return AdPlaybackState.CREATOR.fromBundle(bundle)
    }

}
