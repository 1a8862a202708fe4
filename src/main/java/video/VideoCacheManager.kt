package video

import android.content.Context
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One disk cache for the preview videos of the app: players read through cacheFactory, so a
 * video played once is not downloaded again.
 */
class VideoCacheManager private constructor(context: Context) {

    /** Set once the cache is released; players must not read through it any more. */
    val released = AtomicBoolean(false)

    private val cache = SimpleCache(
        File(context.cacheDir, "video_cache"),
        LeastRecentlyUsedCacheEvictor(200L * 1024 * 1024),
        StandaloneDatabaseProvider(context)
    )

    /** Reads from the cache, falling back to the network (or file) source and filling the cache. */
    val cacheFactory: DataSource.Factory = CacheDataSource.Factory()
        .setCache(cache)
        .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context))
        .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)

    companion object {
        @Volatile
        private var instance: VideoCacheManager? = null

        @JvmStatic
        fun getInstance(context: Context): VideoCacheManager =
            instance ?: synchronized(this) {
                instance ?: VideoCacheManager(context.applicationContext).also { instance = it }
            }
    }
}
