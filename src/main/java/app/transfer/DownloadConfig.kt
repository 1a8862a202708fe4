/*
 * Builds the switchable downloader that download jobs use, from the network config. A CDN
 * downloader and a Firebase downloader are registered by mode, then tried in the order of the
 * configured priority list.
 */
package app.transfer

import app.download2.AiTaskDownloadOkDownloadImpl
import app.download2.RobustDownloader
import app.download.DownloadUrlBuilder
import download2.DownloadMode
import download2.FirebaseDownloadJob
import download2.SwitchableDownloader
import download2.TaskRegistry
import firebase.FirebaseStorageClient
import app.aitask.firebase.FirebaseAiTaskDownloader
import libconfig.UploadCacheHolder
import network.NetworkConfig

class DownloadConfig(config: NetworkConfig) {

    val manager: SwitchableDownloader

    init {
        // 获取注册表
        val registry = TaskRegistry()
        registry.modes[DownloadMode.CDN] =
            // CDN下载器
            RobustDownloader(
                AiTaskDownloadOkDownloadImpl(DownloadUrlBuilder(config.downloadHost)),
                config.downloadDomainList
            )
        // Construction fails with IllegalStateException if the upload cache holder has no value
        // yet.
        val uploadCache = UploadCacheHolder.uploadCache?.value
            ?: throw IllegalStateException("LibAConfig not initialized")
        // Firebase下载器，与检查任务共用同一个客户端
        val firebaseClient = FirebaseStorageClient("gs://${config.firebaseBucket}", uploadCache)
        registry.modes[DownloadMode.Firebase] = FirebaseAiTaskDownloader(firebaseClient).apply {
            effectCheckJob = FirebaseDownloadJob(firebaseClient, config.firebaseTimeoutMs)
        }

        // Any default priorities are discarded, so only the configured list counts.
        registry.priorities.clear()
        registry.priorities.addAll(config.downloadPriorityList)
        if (registry.priorities.isEmpty()) {
            throw IllegalArgumentException("Priority list cannot be empty")
        }
        // Every listed mode must have a registered downloader, otherwise construction throws.
        if (!registry.priorities.all { registry.modes.containsKey(it) }) {
            throw IllegalArgumentException("All priority modes must be registered in map")
        }

        // 初始化可切换下载器
        manager = SwitchableDownloader(registry.modes, registry.priorities)
    }
}
