/*
 * Collects a media entry's fields in a mutable Builder, then ParsedBundle copies each value once
 * into read-only properties.
 */
package bundles

import android.net.Uri
import app.listener3.BundleParser

/** A media entry passed between screens in a Bundle. */
class BundleEntry {

    /** The entry read back from a Bundle; only the URI is required. */
    class ParsedBundle(builder: Builder) : BundleParser {
        /**
         * Construction reads the lateinit uri, so it throws if the builder's uri was never
         * assigned.
         */
        val uri: Uri = builder.uri
        val mediaInfoText: String? = builder.mediaInfoText
        val fileName: String? = builder.fileName
        /**
         * Unset sizes stay 0 and unset strings stay null.
         */
        val width: Int = builder.width
        val height: Int = builder.height
        val mimeType: String? = builder.mimeType
        val volumeInfo: String? = builder.volumeInfo

        /**
         * Later changes to the builder do not alter a ParsedBundle that was already built.
         */
        class Builder {
            lateinit var uri: Uri
            var mediaInfoText: String? = null
            var fileName: String? = null
            var width = 0
            var height = 0
            var mimeType: String? = null
            var volumeInfo: String? = null
        }

        companion object {
            const val KEY_URI = "uri"
            const val KEY_MEDIA_INFO_TEXT = "media_info_text"
            const val KEY_FILE_NAME = "file_name"
            const val KEY_WIDTH = "width"
            const val KEY_HEIGHT = "height"
            const val KEY_MIME_TYPE = "mime_type"
            const val KEY_VOLUME_INFO = "volume_info"
        }
    }
}
