/*
 * Runs face detection as a process-wide singleton and publishes its progress to
 * java.util.Observable observers as DetectStatus values. detectFaces clears the held result and
 * announces START. It then converts the detector's flat point, depth and rect arrays into
 * FaceDetectInfo objects, stores them in DetectorHolder.instance and announces SUCCESS or FAILED.
 * The dirty flag, set by markDirty or release from any thread, works with DetectorHolder.lock so
 * that a detection invalidated while running neither stores its result nor publishes a final
 * state. Companion helpers copy bundled model assets and mark model files for download when they
 * are missing or their MD5 differs.
 */
package app.facedetect

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF
import assets.AssetUtils
import app.cloud.storage.AppModelStorageFileManager
import app.image.DigestUtils
import app.image.FileUtils
import app.image.ImageUtils
import logging.Logger2
import com.android.algo.facedt.FaceInfo
import com.alnolix.midaza.baseutil.extension.geometry.PointF3D
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageFileState
import java.io.File
import java.util.Observable

/**
 * 智能识脸业务流程封装
 *
 * 动态下载模型的识脸处理流程
 */
class FaceDetectProcessorWrapper private constructor() : Observable() {
    
    /**版本是否变脏，用于通知识脸数据不可用*/
    var dirty: Boolean = false
    
    // 识脸处理器
    val detector = FaceDetectProcessor()
    
    /**
     * Read without locking by isDetecting and observe, hence volatile; the final state is written
     * together with the dirty check under DetectorHolder.lock.
     */
    @Volatile
    private var state = FaceDetectState.PREPARE
    
    companion object {
        
        @Volatile
        @JvmField var instance: FaceDetectProcessorWrapper? = null
        
        /**
         * Double-checked locking: the volatile instance lets the unlocked first check skip
         * synchronization once the singleton exists, and the second check inside the lock stops
         * two threads from each building one.
         */
        fun getInstance(): FaceDetectProcessorWrapper {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = FaceDetectProcessorWrapper()
                    }
                }
            }
            return instance!!
        }
        
        /**
         * Exceptions are only logged, never rethrown, so the caller gets no sign that the copy
         * failed.
         */
        fun copyModelFile(context: Context, sourcePahFile: String, desPahFile: String) {
            try {
                AssetUtils.copyAsset(context, sourcePahFile, desPahFile)
            } catch (e: Exception) {
                Logger2.error(
                    "FaceDetectProcessorWrapper",
                    "从 $sourcePahFile 复制模型文件到 $desPahFile 失败",
                    e
                )
            }
        }
        
        /**
         * Only ever sets NeedDownload: a present file whose MD5 equals modelMD5 keeps whatever
         * state it already had, while a missing or invalid file or a hash mismatch marks it for
         * download.
         */
        fun checkModelFile(
            storageFileManager: AppModelStorageFileManager,
            modelPathFile: String,
            modelMD5: String,
        ) {
            val modelFile: File = storageFileManager.getResFile(modelPathFile)
            
            if (FileUtils.isFileValid(modelFile.path)) {
                val modelFileMD5 = DigestUtils.hashFile(modelFile)
                
                if (modelFileMD5 != modelMD5) {
                    // 文件MD5不同，需要重新下载
                    storageFileManager.saveFileState(
                        resId = modelPathFile,
                        state = PCloudStorageFileState.NeedDownload
                    )
                }
            } else {
                // 文件不存在，需要新下载
                storageFileManager.saveFileState(
                    resId = modelPathFile,
                    state = PCloudStorageFileState.NeedDownload
                )
            }
        }
        
        /**
         * Only SUCCESS passes items; START, PREPARE and FAILED send just the state.
         */
        private fun createUiState(state: FaceDetectState): DetectStatus<FaceDetectInfo> {
            Logger2.debug("FaceDetectProcessorWrapper", "detectUiStateCreator : $state")
            return when (state) {
                FaceDetectState.START, FaceDetectState.PREPARE -> {
                    DetectStatus(
                        detectState = state,
                    )
                }
                
                FaceDetectState.SUCCESS -> {
                    DetectStatus(
                        detectState = state,
                        items = synchronized(DetectorHolder.lock) {
                            // The faces are copied into a new list while holding the lock, so
                            // observers keep their snapshot after release or the next detectFaces
                            // replaces DetectorHolder.instance; a null holder or an incomplete
                            // result gives null items.
                            DetectorHolder.instance?.let { faceDetectResult ->
                                if (faceDetectResult.isComplete()) {
                                    val data = ArrayList<FaceDetectInfo>(faceDetectResult.count)
                                    data.addAll(faceDetectResult.faces)
                                    data
                                } else {
                                    null
                                }
                            }
                        }
                    )
                }
                
                FaceDetectState.FAILED -> {
                    DetectStatus(
                        detectState = state,
                    )
                }
            }
        }
    }
    
    /**
     * Sends the current state straight to the new observer, without setChanged, so only it is
     * told; later changes reach it through notifyObservers.
     */
    fun observe(observer: DetectStateObserver) {
        addObserver(observer)
        // 通知数据
        observer.update(this, createUiState(state))
    }
    
    /**当前图片是否存在人脸*/
    fun hasFace(srcBitmap: Bitmap?): Boolean {
        val faceDetect = detector.faceDetect
        if (ImageUtils.isValid(srcBitmap)) {
            // Loads a different parameter set into the detector shared with detectBitmap, which
            // sets its own again before each use.
            faceDetect.updateDetectParams(0.6f, 0.5f, 0.7f, 8, 10, 8, 4)
            val config = Bitmap.Config.ARGB_8888
            // The detector always gets an ARGB_8888 bitmap; any other config is copied into a new
            // mutable one.
            val bitmap = if (config != srcBitmap!!.config) {
                srcBitmap.copy(config, true)
            } else {
                srcBitmap
            }
            val faceResult = faceDetect.detectFace(bitmap)
            // Once srcBitmap passes the validity check, both it and any copy are recycled here
            // whatever the result, so the caller must not use it afterwards.
            ImageUtils.recycleBitmap(srcBitmap)
            ImageUtils.recycleBitmap(bitmap)
            if (faceResult != null && faceResult.faceNum >= 1) {
                return true
            }
        }
        return false
    }
    
    /** A detection is running (started, no result yet). */
    val isDetecting: Boolean
        get() = state == FaceDetectState.START

    /** One of the face models is not on disk in a usable state yet, so it must be loaded first. */
    val shouldLoadModel: Boolean
        get() {
            // A model counts as loaded only in Normal or Updating; any other state for any of the
            // four files means loading is still needed.
            val manager = AppModelStorageFileManager.factory.getInstance()
            return listOf("faceali.model", "calva.model", "facedt.model", "depth.model").any {
                val fileState = manager.getFileState(it)
                fileState != PCloudStorageFileState.Normal && fileState != PCloudStorageFileState.Updating
            }
        }

    /** The face models are on disk and usable. */
    val isInitialized: Boolean
        get() = !shouldLoadModel

    /** Calls listener once, at the wrapper's next state notice, with whether the models are usable then. */
    fun addInitListener(listener: (Boolean) -> Unit) {
        // The observer removes itself on its first notice, so the listener runs at most once; the
        // direct update call in observe does not reach it.
        addObserver(object : java.util.Observer {
            override fun update(o: Observable?, arg: Any?) {
                deleteObserver(this)
                listener(isInitialized)
            }
        })
    }

    /** Drops the detection result of the old image, so the next image starts without one. */
    fun release() {
        // markDirty comes first, so a detectFaces that has not yet reached its final locked block
        // will neither store its result nor publish a final state.
        markDirty()
        synchronized(DetectorHolder.lock) {
            DetectorHolder.instance = null
        }
    }

    /**标识数据Dirty，识脸功能数据不可用*/
    fun markDirty() {
        Logger2.debug("FaceDetectProcessorWrapper", "maskFaceDetectDataDirty")
        // dirty and state change under the same lock that detectFaces holds for its final check,
        // so that check never sees one without the other.
        synchronized(DetectorHolder.lock) {
            dirty = true
            state = FaceDetectState.PREPARE
        }
    }
    
    /**识脸*/
    fun detectFaces(srcBitmap: Bitmap) {
        // Cleared first so that only a markDirty arriving during this call discards the result.
        dirty = false
        
        // 清空识脸数据
        synchronized(DetectorHolder.lock) {
            DetectorHolder.instance = null
        }
        
        // Empty block: it only waits until no other thread holds DetectorHolder.stateLock.
        synchronized(DetectorHolder.stateLock) {}
        
        // If markDirty ran after dirty was cleared, START is not announced.
        if (dirty.not()) {
            state = FaceDetectState.START
            setChanged()
            notifyObservers(createUiState(state))
        }
        
        // rects and faces start empty, so a null detector result or one where every face is
        // skipped still reaches isComplete with empty lists.
        val faceDetectResult = FaceDetectResult()
        faceDetectResult.rects = ArrayList()
        faceDetectResult.faces = ArrayList()
        val faceResult = detector.detectBitmap(srcBitmap)
        if (faceResult != null) {
            // 每张脸181个轮廓点，按(x, y)成对存放
            val facePointsList = ArrayList<List<PointF>>()
            for (i in 0 until faceResult.faceNum) {
                val points = ArrayList<PointF>()
                for (j in 0 until 362 step 2) {
                    val faceLandmarkPoint = faceResult.faceLandmarkPoint
                    // Each face owns 362 floats; for face 1 and j = 4 this reads floats 366 and
                    // 367 as one point.
                    val index = 362 * i + j
                    points.add(PointF(faceLandmarkPoint[index], faceLandmarkPoint[index + 1]))
                }
                facePointsList.add(points)
            }
            // 每张脸19个头顶点，按(x, y)成对存放
            val calvaPointsList = ArrayList<List<PointF>>()
            for (i in 0 until faceResult.faceNum) {
                val points = ArrayList<PointF>()
                for (j in 0 until 38 step 2) {
                    val calvaPoint = faceResult.calvaPoint
                    // Each face owns 38 floats, so face 2 starts at index 76.
                    val index = 38 * i + j
                    points.add(PointF(calvaPoint[index], calvaPoint[index + 1]))
                }
                calvaPointsList.add(points)
            }
            // Counts kept faces only, so faceIndex has no gaps: if face 0 is skipped, face 1 gets
            // faceIndex 0.
            var count = 0
            faceResult.faceInfoList.forEachIndexed { index, faceInfo: FaceInfo? ->
                if (faceInfo == null) {
                    Logger2.debug("FaceDetectProcessor", " faceInfo is null")
                } else {
                    // getOrNull covers faceInfoList holding more entries than faceNum produced
                    // point lists for.
                    val facePoints = facePointsList.getOrNull(index)
                    val calvaPoints = calvaPointsList.getOrNull(index)
                    if (facePoints != null && calvaPoints != null) {
                        // Every point and depth array must hold the full 181 face or 19 head
                        // values; a face failing any check is left out of both faces and rects.
                        if (FaceDetectProcessor.checkFaceCount(index, facePoints.size, 181, "facePoints")
                            && FaceDetectProcessor.checkFaceCount(index, faceInfo.facePoints.size, 181, "faceInfo.facePoints")
                            && FaceDetectProcessor.checkFaceCount(index, faceInfo.faceDepths.size, 181, "faceDepths")
                            && FaceDetectProcessor.checkFaceCount(index, calvaPoints.size, 19, "calvaPoints")
                            && FaceDetectProcessor.checkFaceCount(index, faceInfo.calvaPoints.size, 19, "faceInfo.calvaPoints")
                            && FaceDetectProcessor.checkFaceCount(index, faceInfo.calvaDepths.size, 19, "calvaDepths")
                        ) {
                            val rect = RectF()
                            val faceRect = faceResult.faceRect
                            // Four ints per face, in the left, top, right, bottom order RectF.set
                            // takes; face 2 reads faceRect[8] to faceRect[11].
                            val rectIndex = index * 4
                            rect.set(
                                faceRect[rectIndex].toFloat(),
                                faceRect[rectIndex + 1].toFloat(),
                                faceRect[rectIndex + 2].toFloat(),
                                faceRect[rectIndex + 3].toFloat()
                            )
                            val faceDetectInfo = FaceDetectInfo()
                            // faceBounds starts as the detector rect and grows to cover the face
                            // points; headBounds starts from that and grows again to cover the
                            // head points, so rect holds the whole head and faceRect the face.
                            val faceBounds = RectF(rect)
                            if (facePoints.isNotEmpty()) {
                                FaceDetectProcessor.expandRect(
                                    facePoints,
                                    faceBounds,
                                    if (facePoints.size > 181) 181 else facePoints.size
                                )
                            }
                            val headBounds = RectF(faceBounds)
                            if (calvaPoints.isNotEmpty()) {
                                FaceDetectProcessor.expandRect(
                                    calvaPoints,
                                    headBounds,
                                    if (calvaPoints.size > 19) 19 else calvaPoints.size
                                )
                            }
                            faceDetectInfo.faceIndex = count
                            faceDetectInfo.rect.set(headBounds)
                            faceDetectInfo.faceRect.set(faceBounds)
                            val points3D = ArrayList<PointF3D>()
                            val facePoints3D = ArrayList<PointF3D>()
                            // points3D gets the 181 face points and then the 19 head points, 200
                            // in all, only when face depths exist; landmarks copies the first 181
                            // before the head points are appended.
                            if (faceInfo.faceDepths.isNotEmpty()) {
                                if (faceInfo.facePoints.size >= 181 && faceInfo.faceDepths.size >= 181) {
                                    for (i in 0 until 181) {
                                        val x = faceInfo.facePoints[i].x
                                        val y = faceInfo.facePoints[i].y
                                        val depth: Float = faceInfo.faceDepths[i]
                                        points3D.add(PointF3D(x, y, depth))
                                    }
                                    facePoints3D.addAll(points3D)
                                } else {
                                    Logger2.debug("FaceDetectProcessor", "facePoints size != faceDepths size")
                                }
                                if (faceInfo.calvaDepths.isNotEmpty()) {
                                    if (faceInfo.calvaPoints.size >= 19 && faceInfo.calvaDepths.size >= 19) {
                                        for (i in 0 until 19) {
                                            val x = faceInfo.calvaPoints[i].x
                                            val y = faceInfo.calvaPoints[i].y
                                            val depth: Float = faceInfo.calvaDepths[i]
                                            points3D.add(PointF3D(x, y, depth))
                                        }
                                    }
                                } else {
                                    Logger2.debug("FaceDetectProcessor", "calvaPoints size != calvaDepths size")
                                }
                            }
                            faceDetectInfo.points = points3D
                            faceDetectInfo.landmarks = facePoints3D
                            // Stored in roll, pitch, yaw order.
                            faceDetectInfo.matrix = floatArrayOf(
                                faceInfo.orientationRoll,
                                faceInfo.orientationPitch,
                                faceInfo.orientationYaw
                            )
                            faceDetectResult.faces.add(faceDetectInfo)
                            faceDetectResult.rects.add(rect)
                            count++
                        }
                    } else {
                        Logger2.debug("FaceDetectProcessor", "skip face[$index]: missing generated points")
                    }
                }
            }
            // Only set when the detector returned a result.
            faceDetectResult.count = count
        }
        
        // isComplete on the lists built above decides between SUCCESS and FAILED.
        val detectState =
            if (faceDetectResult.isComplete()) FaceDetectState.SUCCESS else FaceDetectState.FAILED
        // 设置识脸数据
        // 识脸数据Dirty，不可用，不更新最终状态
        val uiState = synchronized(DetectorHolder.lock) {
            // Checked under the lock that markDirty and release use, so a result invalidated
            // during detection is dropped and the state stays PREPARE.
            if (dirty.not()) {
                DetectorHolder.instance = faceDetectResult
                state = detectState
                createUiState(state)
            } else {
                null
            }
        }
        
        // Observers are notified outside the lock, so their callbacks never run while
        // DetectorHolder.lock is held.
        if (uiState != null) {
            setChanged()
            notifyObservers(uiState)
        }
        
        // 释放代码
        ImageUtils.recycleBitmap(srcBitmap)
        
    }
    
}
