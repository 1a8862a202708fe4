/*
 * Serves two unrelated roles. It reports each list item's view type from its DualToggleMenuItem
 * category. It also rebuilds a MediaEntry.Source from a Bundle. The restore reads the optional
 * nested bundles and bundle lists first, then passes everything to the Source constructor.
 */
package app.editor.adapter

import android.net.Uri
import android.os.Bundle
import bundling.BundleLists
import collect.RegularList
import app.collage.DualToggleMenuItem
import app.listener3.BundleParser
import media.MediaEntry
import com.chad.library.adapter4.BaseMultiItemAdapter.OnItemViewTypeListener
import java.util.Objects

/**
 * [ItemStateRestorer] —— 从 [Bundle] 恢复 [MediaEntry.Source]，
 * 并按 [DualToggleMenuItem] 提供列表条目类型。
 */
class ItemStateRestorer : OnItemViewTypeListener<Any>, BundleParser.Reader {

    override fun onItemViewType(position: Int, item: List<Any>): Int {
        // Every item must be a DualToggleMenuItem, or the cast throws ClassCastException.
        return (item[position] as DualToggleMenuItem).category.viewType
    }

    /**
     * 从 [Bundle] 中恢复 [MediaEntry.Source]。
     *
     * @param inState 保存状态的 Bundle
     * @return 恢复后的 [MediaEntry.Source]；Uri 缺失时抛出 NullPointerException
     */
    override fun restoreState(inState: Bundle): BundleParser {
        val nestedBundle = inState.getBundle(MediaEntry.Source.KEY_PLAYBACK_CONFIG)
        // A missing nested bundle leaves that config null instead of failing the restore.
        val parsedBundle = if (nestedBundle != null) MediaEntry.PlaybackConfig.READER.restoreState(nestedBundle) as MediaEntry.PlaybackConfig? else null
        val storedBundle = inState.getBundle(MediaEntry.Source.KEY_AD_CONFIG)
        val adConfig = if (storedBundle != null) MediaEntry.AdConfig.READER.restoreState(storedBundle) as MediaEntry.AdConfig? else null
        val streamKeyBundles = inState.getParcelableArrayList<Bundle>(MediaEntry.Source.KEY_STREAM_KEYS)
        // A missing list becomes RegularList.EMPTY, so the Source never receives a null list.
        val immutableList = if (streamKeyBundles == null) {
            RegularList.EMPTY
        } else {
            BundleLists.fromBundleList(com.google.android.gms.internal.ads.i_2(), streamKeyBundles)
        }
        val subtitleBundles = inState.getParcelableArrayList<Bundle>(MediaEntry.Source.KEY_SUBTITLES)
        val im1 = if (subtitleBundles == null) {
            RegularList.EMPTY
        } else {
            BundleLists.fromBundleList(MediaEntry.Subtitle.READER, subtitleBundles)
        }
        return MediaEntry.Source(
            Objects.requireNonNull(inState.getParcelable<Uri>(MediaEntry.Source.KEY_URI)),
            inState.getString(MediaEntry.Source.KEY_MIME_TYPE),
            parsedBundle,
            adConfig,
            immutableList,
            inState.getString(MediaEntry.Source.KEY_CACHE_KEY),
            im1,
            null,
        )
    }
}
