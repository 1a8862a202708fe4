/*
 * Groups three unrelated callbacks in one stateless object. The first reports the app's target SDK
 * version as text. The second rebuilds a BundleEntry.ParsedBundle from a Bundle. The third picks
 * the view type for IntensityMenuItem rows. None of them depends on the others, so each can be
 * called on its own.
 */
package app.editor.adapter

import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import bundles.BundleEntry
import app.listener3.BundleParser
import device.DeviceInfo
import app.collage.IntensityMenuItem
import com.chad.library.adapter4.BaseMultiItemAdapter

class BundleAdapterFactory : BaseMultiItemAdapter.OnItemViewTypeListener<IntensityMenuItem>, BundleParser.Creator,
    DeviceInfo.ValueProvider {
    override fun getTargetSdkVersion(context: Context): String {
        // When the context has no ApplicationInfo, the result is empty instead of a number. For
        // example, a target SDK of 34 gives "34".
        val ai: ApplicationInfo? = context.applicationInfo
        return if (ai != null) ai.targetSdkVersion.toString() else ""
    }

    override fun fromBundle(bundle: Bundle): BundleParser {
        return BundleEntry.ParsedBundle(
            BundleEntry.ParsedBundle.Builder().apply {
                // The URI is required: if the bundle lacks it, the !! throws NullPointerException
                // before the parser is built.
                uri = bundle.getParcelable<Uri>(BundleEntry.ParsedBundle.KEY_URI)!!
                // The bundle must have been written under the same KEY_ constants. Missing strings
                // come back null.
                mediaInfoText = bundle.getString(BundleEntry.ParsedBundle.KEY_MEDIA_INFO_TEXT)
                fileName = bundle.getString(BundleEntry.ParsedBundle.KEY_FILE_NAME)
                // A missing width or height becomes 0.
                width = bundle.getInt(BundleEntry.ParsedBundle.KEY_WIDTH, 0)
                height = bundle.getInt(BundleEntry.ParsedBundle.KEY_HEIGHT, 0)
                mimeType = bundle.getString(BundleEntry.ParsedBundle.KEY_MIME_TYPE)
                volumeInfo = bundle.getString(BundleEntry.ParsedBundle.KEY_VOLUME_INFO)
            }
        )
    }

    override fun onItemViewType(
        i: Int,
        items: List<IntensityMenuItem>
    ): Int {
        // Every item must be an IntensityMenuItem, otherwise a ClassCastException is thrown. The
        // view type is the EditMode ordinal plus one (ResTextMinor 2, Line 5).
        return items[i].viewType.ordinal + 1
    }
}
