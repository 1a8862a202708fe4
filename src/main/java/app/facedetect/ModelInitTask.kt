/*
 * Prepares four face models and starts the detector when it is run. Each model file is first
 * checked against a fixed string. Any model the storage manager marks as unusable is copied from
 * the assets folder face/ and then recorded as Normal. The state of all four models is read again.
 * Only if every model is usable does the task build an AlgoConfig that points at the manager's
 * directory and start the detector. The result goes to the callback as code 0 or -1 with a short
 * message.
 */
package app.facedetect

import android.content.Context
import app.algo.AlgoConfig
import app.cloud.storage.AppModelStorageFileManager
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageFileState
import logging.Logger.d as LOG_D
import logging.Logger.e as LOG_E

/**
 * Implements () -> Unit, so an instance runs when it is called like a function; with a null
 * callback the outcome is only logged.
 */
class ModelInitTask(private val detector: FaceDetectProcessorWrapper, private val context: Context, val callback: FaceDetectListener?) : () -> Unit {

    override fun invoke() {
            val manager = AppModelStorageFileManager.factory.getInstance()
            // The same four model names recur in every later step, so adding a model means adding
            // it to the checks, the copy blocks and the combined condition.
            FaceDetectProcessorWrapper.checkModelFile(manager, "faceali.model", "f1caefe2f624df0dfe10bf3af4bc0f4e")
            FaceDetectProcessorWrapper.checkModelFile(manager, "calva.model", "884f2e7a6ba6c1d732e250a29601680d")
            FaceDetectProcessorWrapper.checkModelFile(manager, "facedt.model", "df64f55bfd270190b75e257ad55dac31")
            FaceDetectProcessorWrapper.checkModelFile(manager, "depth.model", "60f99f9dd7ececd8bfb062c19e62d52a")

            // 中文：
        // 1. 模型文件不可用时，从 assets 拷贝
            if (!manager.getFileState("faceali.model").canUse) {
                LOG_D("FaceDetectProcessorWrapper", "copyModelFile : faceali.model")
                // The source is the model name under face/ in assets, and the target is the
                // manager's file for that same name.
                FaceDetectProcessorWrapper.copyModelFile(context, "face/faceali.model", manager.getResFile(
                    "faceali.model").path)
                // The state is saved after the copy, and the combined check below reads it again
                // for all four files.
                manager.saveFileState("faceali.model", PCloudStorageFileState.Normal)
            }

        // 中文：
            // 1. 模型文件不可用时，从 assets 拷贝
            if (!manager.getFileState("calva.model").canUse) {
                LOG_D("FaceDetectProcessorWrapper", "copyModelFile : calva.model")
                FaceDetectProcessorWrapper.copyModelFile(context, "face/calva.model", manager.getResFile(
                    "calva.model").path)
                manager.saveFileState("calva.model", PCloudStorageFileState.Normal)
            }

            // 中文：
            // 1. 模型文件不可用时，从 assets 拷贝
            if (!manager.getFileState("facedt.model").canUse) {
                LOG_D("FaceDetectProcessorWrapper", "copyModelFile : facedt.model")
                FaceDetectProcessorWrapper.copyModelFile(context, "face/facedt.model", manager.getResFile(
                    "facedt.model").path)
                manager.saveFileState("facedt.model", PCloudStorageFileState.Normal)
            }

            // 中文：
            // 1. 模型文件不可用时，从 assets 拷贝
            if (!manager.getFileState("depth.model").canUse) {
                LOG_D("FaceDetectProcessorWrapper", "copyModelFile : depth.model")
                FaceDetectProcessorWrapper.copyModelFile(context, "face/depth.model", manager.getResFile(
                    "depth.model").path)
                manager.saveFileState("depth.model", PCloudStorageFileState.Normal)
            }

            // All four models must be usable; one that is still unusable skips init and reports -1
            // with "illegal model path".
            if (manager.getFileState("faceali.model").canUse
                && manager.getFileState("calva.model").canUse
                && manager.getFileState("facedt.model").canUse
                && manager.getFileState("depth.model").canUse) {
               // The detector gets the manager's directory as its model path, not a single file.
               val customModelDir: String = manager.dirLazy.value
                val config = AlgoConfig()
                config.modelPath = customModelDir
                config.useGpu = true
                config.useNpu = true
                // result stays false if init throws, so an exception is reported like an init that
                // returns false.
                var result = false
                try {
                    result = detector.detector.faceDetect.init(this@ModelInitTask.context, config)
                } catch (exception: Exception) {
                    LOG_E("FaceDetectProcessorWrapper", "初始化失败", exception)
                }
                // 中文：
                // 1. 判断合法且生效！
                if (result) {
                    LOG_D("FaceDetectProcessorWrapper", "注册成功")
                    // Code 0 means success; both failure paths send -1 and differ only in the
                    // message.
                    callback?.onMessage(0, "success")
                } else {
                    LOG_D("FaceDetectProcessorWrapper", "注册失败")
                    callback?.onMessage(0 - 1, "initialize failed")
                }

            } else {
                LOG_D("FaceDetectProcessorWrapper", "注册失败：非法的模型路径")
                callback?.onMessage(0 - 1, "illegal model path")
            }
    }
}
