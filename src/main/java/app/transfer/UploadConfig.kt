/*
 * Builds the switchable uploader from the network config. It registers a chunked upload service
 * and a Firebase uploader by mode, then checks and installs the configured priority order.
 */
package app.transfer

import firebase.FirebaseStorageClient
import app.aitask.firebase.FirebaseAiTaskUploader
import libconfig.UploadCacheHolder
import network.NetworkConfig
import upload.AiTaskUploadFactory
import upload.FirebaseUploadContinuation
import upload.SwitchableUploadImpl
import upload.UploadMode
import app.upload.AiTaskUploadServiceImpl
import app.upload.ChunkUploader

class UploadConfig(uploadConfig: NetworkConfig, isDebug: Boolean) {

    val manager: SwitchableUploadImpl

    init {
        val bucket = uploadConfig.firebaseBucket
        // 获取注册表
        val registry = AiTaskUploadFactory.Builder()
        // Debug builds target uploadHostDebug and other builds uploadHost; the Firebase bucket is
        // the same either way.
        val host = if (isDebug) {
            uploadConfig.uploadHostDebug
        } else {
            uploadConfig.uploadHost
        }
        // The service and Firebase caches both come from the same holder, and either read throws
        // IllegalStateException when it is unset.
        val serviceCache = UploadCacheHolder.uploadCache?.value
            ?: throw IllegalStateException("LibAConfig not initialized")
        registry.modes[UploadMode.Service] =
            // 文件上传服务器
            AiTaskUploadServiceImpl(
                ChunkUploader(host, bucket),
                serviceCache
            )
        val firebaseCache = UploadCacheHolder.uploadCache?.value
            ?: throw IllegalStateException("LibAConfig not initialized")
        // Firebase上传器，与检查任务共用同一个客户端
        val firebaseClient = FirebaseStorageClient("gs://$bucket", firebaseCache)
        registry.modes[UploadMode.Firebase] = FirebaseAiTaskUploader(firebaseClient).apply {
            effectCheckJob = FirebaseUploadContinuation(firebaseClient, uploadConfig.firebaseTimeoutMs)
        }

        // The configured list replaces the registry's priorities; it must be non-empty and name
        // only registered modes, otherwise construction throws IllegalArgumentException.
        registry.priorities.clear()
        registry.priorities.addAll(uploadConfig.uploadPriorityList)
        if (registry.priorities.isEmpty()) {
            throw IllegalArgumentException("Priority list cannot be empty")
        }
        if (!registry.priorities.all { registry.modes.containsKey(it) }) {
            throw IllegalArgumentException("All priority modes must be registered in map")
        }

        // 初始化可切换上传器
        manager = SwitchableUploadImpl(registry.modes, registry.priorities)
    }
}
