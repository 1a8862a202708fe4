package libconfig

import app.cache.PrefsCache
import app.image.ApplicationHolder
import kvstore.UploadCache

/** The upload-session cache that the upload and download configs share, opened on first use. */
object UploadCacheHolder {
    var uploadCache: Lazy<UploadCache>? = lazy { PrefsCache(ApplicationHolder.getApplication()) }
}
