/*
 * Starts uploads of one item to a dated storage path and builds the network configuration they
 * use. upload hashes the UploadInfo and returns a cached path at once when the cache knows that
 * hash plus key. Otherwise it wraps an UploadSubscriber in an Observable. Jobs kept in uploadJobs
 * and the job field can all be stopped by cancelAll. buildConfig reads the cloud network configs,
 * prefers the entry whose model is "default", and fills missing values with fixed defaults.
 */
package evvanex

import cloud.ai.CacheManager
import cloud.ai.CloudAiConfigs
import com.alnolix.midaza.net.could_ai.bean.AiNetworkConfig
import download2.DownloadMode
import filter.MaskBlendFilter
import kotlinx.coroutines.Job
import network.NetworkConfig
import app.transfer.DownloadConfig
import app.transfer.UploadConfig
import upload.UploadMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class UploadManager(val testMode: Boolean) {
    var cancelled = false

    var uploadSettings: UploadConfig? = null
    var downloadConfig: DownloadConfig? = null

    var storage: io.reactivex.internal.observers.ConsumerSingleObserver<*>? = null
    var job: Job? = null
    /**
     * A concurrent map, so cancelAll can iterate it while other threads add or remove entries.
     */
    val uploadJobs = ConcurrentHashMap<String, Job>()

    fun cancelAll() {
        uploadJobs.forEach { (_, job) ->
            job.cancel()
        }
        job?.cancel(); job = null
        uploadJobs.clear()
    }

    fun upload(
        filePath: String?,
        uploadInfo: UploadInfo<*>,
        observer: com.google.android.play.core.integrity.a0_2?,
    ): io.reactivex.Observable<CacheHit> {
        // Groups uploads into one folder per day of the device clock; Locale.ENGLISH keeps the
        // digits ASCII.
        val formattedDate = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Date())
        val originKey = uploadInfo.key
        // Several model keys share one folder: "inpaint-flux" maps to "remove", while any unlisted
        // key such as "style" stays as it is.
        val curKey = when (originKey) {
            "solov2", "solov2-test",
            "inpaint-flux", "inpaint-test", "inpaint-flux-test", "inpaint",
            -> "remove"

            else -> originKey
        }

        val md5 = uploadInfo.computeMd5()
        // The name keeps the original key, not curKey: key "inpaint", type "normal", hash "abc"
        // and suffix ".jpg" give "inpaint_normal_abc.jpg" under the "remove" folder.
        val dstFileName = "${uploadInfo.key}_${uploadInfo.type}_${md5}${uploadInfo.suffix}"
        val filePathInFirebase =
            "${MaskBlendFilter.uploadRootPath}$curKey/Android/upload/$formattedDate/$dstFileName"

        // Cache lookups use the hash followed by the original key; content of an unsupported type
        // hashes to an empty string, leaving only the key.
        val objectCode = md5 + uploadInfo.key
        val cachePath: String? =
            CacheManager.Holder.INSTANCE.cache.find(objectCode)
        // On a hit the Observable emits one CacheHit and completes, without checking filePath or
        // observer.
        if (cachePath.isNullOrEmpty().not()) {
            val cacheHit = CacheHit()
            cacheHit.cachedPath = cachePath
            cacheHit.type = uploadInfo.type
            return io.reactivex.Observable.just(cacheHit)
        }

        // On a miss, filePath and observer must be non-null, or the !! operators throw
        // NullPointerException.
        val subscriber =
            UploadSubscriber(
                filePath!!,
                filePathInFirebase,
                this@UploadManager,
                observer!!,
                uploadInfo,
            )
        // Observable.create defers the upload until something subscribes.
        return io.reactivex.Observable.create(subscriber)
    }

    companion object {
        fun buildConfig(): NetworkConfig {
            val aiCfgList = CloudAiConfigs.networkConfigs
            // A null or empty list gives null, and every value below then falls back to its
            // default.
            val defaultConfig: AiNetworkConfig? =
                aiCfgList
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { list ->
                        list.firstOrNull { it.model == "default" }
                            ?: list.first()
                    }

            // 取出配置
            val uploadBucketName = defaultConfig?.bucketName ?: "your-bucket-name"
            val uploadHostUrl = defaultConfig?.uploadCdn ?: "https://upload.example"
            val uploadHostUrlTest = defaultConfig?.uploadCdnDebug ?: "https://upload-debug.example"
            val downloadHostUrl = defaultConfig?.downloadCdn ?: "https://cdn.example/"
            val downloadDomainList =
                defaultConfig?.downloadStorage
                    ?: listOf("https://storage.googleapis.com/your-bucket-name/")

            // 上传优先级：Firebase / Service
            val uploadPriorityList =
                if (defaultConfig == null) {
                    listOf(
                        UploadMode.Firebase,
                        UploadMode.Service,
                    )
                } else {
                    // Entries are matched ignoring case and unknown ones are dropped: ["Firebase",
                    // "ftp"] gives [Firebase]. If none match, the list stays empty and is not
                    // replaced by the defaults.
                    defaultConfig.uploadList
                        .mapNotNull { type ->
                            when (type.lowercase()) {
                                "service" -> UploadMode.Service
                                "firebase" -> UploadMode.Firebase
                                else -> null
                            }
                        }
                }

            val downloadPriorityList = if (defaultConfig == null) {
                listOf(
                    DownloadMode.CDN,
                    DownloadMode.Firebase,
                )
            } else {
                // Same rule as the upload list: ["CDN", "Service"] gives [CDN].
                defaultConfig.downloadList.mapNotNull {
                    when (it.lowercase()) {
                        "cdn" -> DownloadMode.CDN
                        "firebase" -> DownloadMode.Firebase
                        else -> null
                    }
                }
            }

            return NetworkConfig().apply {
                firebaseBucket = uploadBucketName
                uploadHost = uploadHostUrl
                uploadHostDebug = uploadHostUrlTest
                downloadHost = downloadHostUrl
                this.downloadDomainList = downloadDomainList
                this.uploadPriorityList = uploadPriorityList
                this.downloadPriorityList = downloadPriorityList
                // Converts the configured seconds to milliseconds, for example 30 to 30000.
                firebaseTimeoutMs = TimeUnit.SECONDS.toMillis(MaskBlendFilter.firebaseTimeoutSeconds.toLong())
            }
        }
    }
}
