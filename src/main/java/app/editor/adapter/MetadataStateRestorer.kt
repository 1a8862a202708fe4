/*
 * Plays two roles: it reports a list item's view type from CropRatioItem.itemType, and it rebuilds
 * a MediaInfo from a saved Bundle through MediaInfo.Builder. It also reports the app's minimum SDK
 * level as text. The restore copies text fields unconditionally. Every numeric, boolean and rating
 * field is guarded with containsKey, so an absent key leaves the builder's value untouched.
 */
package app.editor.adapter

import android.content.Context
import android.net.Uri
import android.os.Bundle
import device.DeviceInfo
import app.listener3.BundleParser
import media.MediaInfo
import media.Score
import app.model.CropRatioItem
import com.chad.library.adapter4.BaseMultiItemAdapter.OnItemViewTypeListener

/**
 * [MetadataStateRestorer] —— 从 [Bundle] 中读取各字段并重建 [MediaInfo]，
 * 同时提供列表条目类型和应用最低 SDK 版本。
 */
class MetadataStateRestorer<T : Any> : OnItemViewTypeListener<T>, BundleParser.Reader, DeviceInfo.Provider {

    /**
     * 列表条目类型，读取 [CropRatioItem.itemType]
     */
    override fun onItemViewType(position: Int, item: List<T>): Int {
        // Items must be CropRatioItem instances, or the cast throws ClassCastException.
        return (item[position] as CropRatioItem).itemType
    }

    /**
     * 获取当前 App 的最低 Android SDK 版本；无 ApplicationInfo 时返回空字符串。
     */
    override fun getMinSdkVersion(context: Context): String {
        // Example: a minimum SDK of 24 gives "24".
        return context.applicationInfo?.minSdkVersion?.toString() ?: ""
    }

    /**
     * 从 [Bundle] 中读取字段并重建 [MediaInfo]。
     *
     * 数值和布尔字段仅在 Bundle 含对应键时写入；评分子对象仅在子 Bundle 非空时恢复。
     *
     * @param inState 保存状态的 Bundle
     * @return 重建后的 [MediaInfo] 实例
     */
    override fun restoreState(inState: Bundle): BundleParser {
        val builder = MediaInfo.Builder()
        // getCharSequence returns null for a missing key, so each text field is either set or left
        // null.
        builder.title = inState.getCharSequence(MediaInfo.KEY_TITLE)
        builder.artist = inState.getCharSequence(MediaInfo.KEY_ARTIST)
        builder.albumTitle = inState.getCharSequence(MediaInfo.KEY_ALBUM_TITLE)
        builder.albumArtist = inState.getCharSequence(MediaInfo.KEY_ALBUM_ARTIST)
        builder.displayTitle = inState.getCharSequence(MediaInfo.KEY_DISPLAY_TITLE)
        builder.subtitle = inState.getCharSequence(MediaInfo.KEY_SUBTITLE)
        builder.description = inState.getCharSequence(MediaInfo.KEY_DESCRIPTION)
        val byteArray = inState.getByteArray(MediaInfo.KEY_ARTWORK_DATA)
        // getInt returns 0 for a missing key, so containsKey is what separates an absent type from
        // a stored 0. An absent type becomes null.
        val valueOrNull = if (inState.containsKey(MediaInfo.KEY_ARTWORK_DATA_TYPE)) inState.getInt(MediaInfo.KEY_ARTWORK_DATA_TYPE) else null
        // Cloning gives the builder its own array, so later writes to the Bundle's array do not
        // reach the MediaInfo.
        builder.artworkData = byteArray?.clone()
        builder.artworkDataType = valueOrNull
        builder.artworkUri = inState.getParcelable<Uri>(MediaInfo.KEY_ARTWORK_URI)
        builder.writer = inState.getCharSequence(MediaInfo.KEY_WRITER)
        builder.composer = inState.getCharSequence(MediaInfo.KEY_COMPOSER)
        builder.conductor = inState.getCharSequence(MediaInfo.KEY_CONDUCTOR)
        builder.genre = inState.getCharSequence(MediaInfo.KEY_GENRE)
        builder.compilation = inState.getCharSequence(MediaInfo.KEY_COMPILATION)
        builder.station = inState.getCharSequence(MediaInfo.KEY_STATION)
        builder.extras = inState.getBundle(MediaInfo.KEY_EXTRAS)
        // A rating key that is present with a null Bundle is skipped, leaving that rating unset. A
        // present Bundle is decoded by Score.READER and cast, which throws if the reader returns
        // another type.
        if (inState.containsKey(MediaInfo.KEY_USER_RATING)) {
            val nestedBundle = inState.getBundle(MediaInfo.KEY_USER_RATING)
            if (nestedBundle != null) {
                builder.userRating = Score.READER.restoreState(nestedBundle) as Score?
            }
        }
        if (inState.containsKey(MediaInfo.KEY_OVERALL_RATING)) {
            val bundle2 = inState.getBundle(MediaInfo.KEY_OVERALL_RATING)
            if (bundle2 != null) {
                builder.overallRating = Score.READER.restoreState(bundle2) as Score?
            }
        }
        // Each numeric and boolean field below follows the same rule. It is written only when its
        // key exists, because getInt and getBoolean return 0 or false for a missing key and would
        // overwrite the builder's value.
        if (inState.containsKey(MediaInfo.KEY_TRACK_NUMBER)) {
            builder.trackNumber = inState.getInt(MediaInfo.KEY_TRACK_NUMBER)
        }
        if (inState.containsKey(MediaInfo.KEY_TOTAL_TRACK_COUNT)) {
            builder.totalTrackCount = inState.getInt(MediaInfo.KEY_TOTAL_TRACK_COUNT)
        }
        if (inState.containsKey(MediaInfo.KEY_FOLDER_TYPE)) {
            builder.folderType = inState.getInt(MediaInfo.KEY_FOLDER_TYPE)
        }
        if (inState.containsKey(MediaInfo.KEY_IS_BROWSABLE)) {
            builder.isBrowsable = inState.getBoolean(MediaInfo.KEY_IS_BROWSABLE)
        }
        if (inState.containsKey(MediaInfo.KEY_IS_PLAYABLE)) {
            builder.isPlayable = inState.getBoolean(MediaInfo.KEY_IS_PLAYABLE)
        }
        // Recording and release dates are stored as separate year, month and day ints, so any
        // subset of them may be present.
        if (inState.containsKey(MediaInfo.KEY_RECORDING_YEAR)) {
            builder.recordingYear = inState.getInt(MediaInfo.KEY_RECORDING_YEAR)
        }
        if (inState.containsKey(MediaInfo.KEY_RECORDING_MONTH)) {
            builder.recordingMonth = inState.getInt(MediaInfo.KEY_RECORDING_MONTH)
        }
        if (inState.containsKey(MediaInfo.KEY_RECORDING_DAY)) {
            builder.recordingDay = inState.getInt(MediaInfo.KEY_RECORDING_DAY)
        }
        if (inState.containsKey(MediaInfo.KEY_RELEASE_YEAR)) {
            builder.releaseYear = inState.getInt(MediaInfo.KEY_RELEASE_YEAR)
        }
        if (inState.containsKey(MediaInfo.KEY_RELEASE_MONTH)) {
            builder.releaseMonth = inState.getInt(MediaInfo.KEY_RELEASE_MONTH)
        }
        if (inState.containsKey(MediaInfo.KEY_RELEASE_DAY)) {
            builder.releaseDay = inState.getInt(MediaInfo.KEY_RELEASE_DAY)
        }
        if (inState.containsKey(MediaInfo.KEY_DISC_NUMBER)) {
            builder.discNumber = inState.getInt(MediaInfo.KEY_DISC_NUMBER)
        }
        if (inState.containsKey(MediaInfo.KEY_TOTAL_DISC_COUNT)) {
            builder.totalDiscCount = inState.getInt(MediaInfo.KEY_TOTAL_DISC_COUNT)
        }
        if (inState.containsKey(MediaInfo.KEY_MEDIA_TYPE)) {
            builder.mediaType = inState.getInt(MediaInfo.KEY_MEDIA_TYPE)
        }
        return MediaInfo(builder)
    }
}
