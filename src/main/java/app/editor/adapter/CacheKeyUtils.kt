package app.editor.adapter

import android.os.Bundle
import app.collage.NavigationNode
import app.listener3.BundleParser
import com.chad.library.adapter4.BaseMultiItemAdapter
import cachekey.CacheKeyState

class CacheKeyUtils : BaseMultiItemAdapter.OnItemViewTypeListener<Any>,
        BundleParser.Creator {

    companion object {
        /**
         * Plain concatenation with no separator. For example, category "ab" with language "c" and
         * category "a" with language "bc" both give the prefix "abc".
         */
        @JvmStatic
        fun concatThree(category: String, appLanguage: String, pathOrUrl: String): String {
            return category + appLanguage + pathOrUrl
        }

        /**
         * Appends to the caller's builder, so anything already in it prefixes the key, and the
         * builder is left holding the result.
         */
        @JvmStatic
        fun concatFour(
                keyBuilder: StringBuilder,
                category: String,
                appLanguage: String,
                editMode: String,
                source: String
        ): String {
            keyBuilder.append(category)
            keyBuilder.append(appLanguage)
            keyBuilder.append(editMode)
            keyBuilder.append(source)
            return keyBuilder.toString()
        }
    }

    override fun onItemViewType(position: Int, items: List<Any>): Int {
        // Every item must be a NavigationNode, or the cast throws ClassCastException.
        return (items[position] as NavigationNode).layout.spanSize
    }

    override fun fromBundle(bundle: Bundle): BundleParser {
        val bundles = bundle.getParcelableArrayList<Bundle>(CacheKeyState.ITEMS_KEY)
        // A missing list gives an empty array rather than null.
        val items = bundles?.let { list ->
            Array(list.size) {
                CacheKeyState.CacheKeyItem.CREATOR.fromBundle(list[it]) as CacheKeyState.CacheKeyItem
            }
        } ?: arrayOf()
        val time = bundle.getLong(CacheKeyState.TIME_KEY, 0L)
        val duration = bundle.getLong(CacheKeyState.DURATION_KEY, Long.MIN_VALUE + 1)
        val curIndex = bundle.getInt(CacheKeyState.INDEX_KEY, 0)
        return CacheKeyState(items, time, duration, curIndex)
    }

}
