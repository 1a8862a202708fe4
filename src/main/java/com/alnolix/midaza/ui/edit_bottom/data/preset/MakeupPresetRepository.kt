/*
 * Stores makeup presets and their thumbnails behind a singleton that wraps an IPresetDao and runs
 * each call on an IO dispatcher. DAO exceptions become Result.failure. The preset list is
 * published through a shared flow that retrievePresetList fills. Thumbnail capture works in steps:
 * it registers a listener on the capture holder's pending frame, posts an event to request a
 * frame, and suspends until the bitmap arrives. It then crops, downsamples and checks the image
 * for blackness off the main thread before writing it. The path it returns can differ from the one
 * requested.
 */
package com.alnolix.midaza.ui.edit_bottom.data.preset

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.util.Log
import app.capture2.AdWrapperListener
import app.capture2.BitmapCaptureListener
import app.capture2.CaptureHolder
import app.bitmap.BitmapAnalyzer
import app.edit.CompositeProperty
import app.editor.ImageWriter
import app.events.EventBus
import app.events.model.AdEvent
import app.image.FileUtils
import app.image.ImageUtils
import app.file.FileNameUtils
import app.storage2.CloudStorage
import app.storage2.StorageHolder
import com.alnolix.midaza.AppApplication
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellationException

/**
 * The constructor is private, so instances come from getInstance, which wires in a DAO over cloud
 * storage and Dispatchers.IO.
 */
class MakeupPresetRepository private constructor(
    val iPresetDao: IPresetDao, private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * Every captured thumbnail is checked with this analyzer. The result decides which path the
     * thumbnail is saved to and is passed to the writer.
     */
    var blackDetect : BitmapAnalyzer = BitmapAnalyzer()
        private set

    /**
     * With replay = 1, a late collector still gets the most recent list. Before the first
     * emission, collectors receive nothing.
     */
    private val _makeupPresetInfo = MutableSharedFlow<List<MakeupPresetEntity>>(replay = 1)
    val makeupPresetInfo = _makeupPresetInfo


    /**
     * Captures the current image and crops the area given by [viewRect] out of it,
     * scaled down until it fits the container size.
     * The thumbnail is saved to the given savePath; both bitmaps are recycled afterwards.
     *
     * @param viewRect The Rect defining the view bounds inside the captured bitmap.
     * @param savePath The file path to save the captured thumbnail.
     * @param containerWidth The width the thumbnail should fit into.
     * @param containerHeight The height the thumbnail should fit into.
     * @return Result.success with the saved path if thumbnail capture is successful, else Result.failure.
     */
    suspend fun captureThumbnailBitmap(viewRect: Rect, savePath: String, containerWidth: Int, containerHeight: Int): Result<String> {
        // These are declared outside the try so the finally block can recycle whatever was
        // created, on success, failure or cancellation.
        var originalBitmap: Bitmap? = null
        var thumbBitmap: Bitmap? = null

        return try {
            // Suspends until the registered listener delivers a frame. If the holder is missing or
            // registration throws, it resumes with that exception.
            originalBitmap = suspendCancellableCoroutine { continuation ->
                continuation.invokeOnCancellation {
                    // Detach the capture listener so no bitmap is delivered after cancellation
                    try {
                        val holder = CaptureHolder.renderer
                        if (holder != null) {
                            // On cancellation, a wrapper around a null listener replaces the
                            // pending frame so the abandoned listener is no longer the target.
                            val wrapper = AdWrapperListener(null)
                            synchronized(holder) {
                                holder.pendingFrame = wrapper
                            }
                        }
                    } catch (e: Throwable) {
                    }
                    Log.w("CaptureBitmap", "Thumbnail capture was cancelled.")
                }

                val listener = object : BitmapCaptureListener {
                    override fun onCaptureBitmap(bitmap: Bitmap) {
                        // A bitmap arriving after cancellation has no owner, so it is recycled
                        // here instead of leaking.
                        if (continuation.isActive) {
                            continuation.resume(bitmap)
                            return
                        }
                        ImageUtils.recycleBitmap(bitmap)
                    }
                }

                try {
                    val holder = CaptureHolder.renderer
                    if (holder != null) {
                        val wrapper = AdWrapperListener(listener)
                        synchronized(holder) {
                            // This locks on the same holder as the cancellation handler, so the
                            // two writes to pendingFrame cannot interleave.
                            holder.pendingFrame = wrapper
                        }
                    } else {
                        throw IllegalStateException("Capture holder is unavailable")
                    }
                } catch (e: Throwable) {
                    continuation.resumeWithException(e)
                    // Returning here skips the capture request, so no frame is asked for when
                    // registration failed.
                    return@suspendCancellableCoroutine
                }

                // Request the capture; the listener receives the bitmap
                EventBus.getInstance().post(AdEvent(3))
            }

            withContext(ioDispatcher) {
                if (!ImageUtils.isValid(originalBitmap)) throw Exception("Original bitmap is invalid")

                val viewWidth = viewRect.width()
                val viewHeight = viewRect.height()
                var sampleSize: Int

                // Progressive sampling optimization for large images
                if (containerWidth > 0 && containerHeight > 0 &&
                    (viewHeight > containerHeight || viewWidth > containerWidth)) {
                    // The sample size doubles until both sides fit. Example: a 1000x800 view in a
                    // 300x300 container goes 1, 2, 4, because 1000/4 = 250 and 800/4 = 200 both
                    // fit. Zero or negative container sizes leave it at 1.
                    sampleSize = 1
                    while (viewHeight / sampleSize > containerHeight ||
                        viewWidth / sampleSize > containerWidth) {
                        sampleSize *= 2
                    }
                } else {
                    sampleSize = 1
                }

                // Calculate thumbnail dimensions
                val thumbWidth = (viewRect.width() / sampleSize)
                val thumbHeight = (viewRect.height() / sampleSize)

                // Crop the view bounds and scale them down by the sample size in one step
                val matrix = Matrix().apply {
                    if (sampleSize > 1) {
                        val scale = 1.0f / sampleSize
                        postScale(scale, scale)
                    }
                }
                // The crop rectangle must lie inside the captured bitmap. Otherwise createBitmap
                // throws, and the generic catch turns that into a failure. With no crop or scale
                // it can return the source bitmap itself.
                val thumbnail = Bitmap.createBitmap(
                    originalBitmap!!, viewRect.left, viewRect.top,
                    viewRect.width(), viewRect.height(), matrix, true
                )

                // Keep reference for recycling later
                thumbBitmap = thumbnail

                // ✅ CHECK FOR BLACK AND CORRUPTED IMAGES
                val isCorrupted = blackDetect.isBlack(thumbnail)

                // Generate appropriate file path (original or corrupted)
                val actualSavePath = if (isCorrupted && savePath.isNotEmpty()) {
                    // Black thumbnails go to the path derived by makeUniquePath, so callers must
                    // use the path in the returned Result rather than the one they passed. An
                    // empty savePath is left as is.
                    FileNameUtils.makeUniquePath(savePath)
                } else {
                    savePath
                }

                // Save the thumbnail (original or corrupted)
                val saveSuccess = ImageWriter.getInstance(AppApplication.appContext).saveBitmap(thumbnail, actualSavePath, isCorrupted)
                if (!saveSuccess) {
                    // On a failed write the file at the chosen path is deleted. Failure is
                    // returned as a value, so the catch block below is not involved.
                    FileUtils.deleteFile(actualSavePath)
                    Result.failure<String>(Exception("Failed to save thumbnail to path: $actualSavePath"))
                } else {
                    Result.success(actualSavePath)
                }
            }
        } catch (e: CancellationException) {
            // This clause has to stay above the generic one, because CancellationException is
            // itself an Exception and would otherwise be caught there.
            throw e
        } catch (e: Exception) {
            // CancellationException is rethrown above, so a cancelled capture does not
            // return Result.failure.
            Log.e("CaptureBitmap", "Error capturing thumbnail: ${e.message}", e)
            Result.failure(e)
        } finally {
            // ✅ Always recycle all bitmaps in one clear place
            ImageUtils.recycleBitmap(originalBitmap)
            // This guard keeps the same bitmap from being recycled twice when createBitmap
            // returned the original.
            if (thumbBitmap != originalBitmap) {
                ImageUtils.recycleBitmap(thumbBitmap)
            }
        }
    }

    /**
     * When a property is given, generalMakeupPresetEntity is called with input and its return
     * value is ignored. The Result always carries input itself, accepted only if checkValid
     * passes.
     */
    suspend fun generateMakeupPresetEntity(input: MakeupPresetEntity, makeupProperty: CompositeProperty?):Result<MakeupPresetEntity> {
        return withContext(ioDispatcher) {
            try {
                if (makeupProperty != null) {
                    MakeupPresetEntity.generalMakeupPresetEntity(input, makeupProperty)
                }
                if(input.checkValid()){
                    Result.success(input)
                }
                else{
                    Result.failure(Exception("Generated preset entity is invalid"))
                }
            } catch (e: java.lang.Exception) {
                Result.failure(e)
            }
        }
    }

    /**
     * Exceptions, including a failed cast of the DAO result, are swallowed. Nothing is emitted in
     * that case, so collectors keep the previously replayed list.
     */
    suspend fun retrievePresetList(){
        withContext(ioDispatcher) {
            try {
                val result = iPresetDao.getPresetInfo()
                _makeupPresetInfo.emit(result as List<MakeupPresetEntity>)
            } catch (e: Exception) {}
        }
    }

    /**
     * This method and the ones below return the DAO's own Result. Only an exception thrown by the
     * DAO is converted into Result.failure.
     */
    suspend fun checkPresetLimitReached(): Result<Boolean> {
        return withContext(ioDispatcher) {
            try {
                iPresetDao.isLimitReached()
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

    suspend fun insertPresetInfo(input: MakeupPresetEntity): Result<Boolean> {
        return withContext(ioDispatcher) {
            try {
                iPresetDao.insertPresetInfo(input)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

    /**
     * This overload passes the position through to the DAO.
     */
    suspend fun insertPresetInfo(position: Int, input: MakeupPresetEntity): Result<Boolean> {
        return withContext(ioDispatcher) {
            try {
                iPresetDao.insertPresetInfo(position, input)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

    suspend fun updatePresetInfo(input: MakeupPresetEntity): Result<Boolean> {
        return withContext(ioDispatcher) {
            try {
                iPresetDao.updatePresetInfo(input)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

    suspend fun updatePresetInfo(position: Int, input: MakeupPresetEntity): Result<Boolean> {
        return withContext(ioDispatcher) {
            try {
                iPresetDao.updatePresetInfo(position, input)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

    suspend fun replacePresetsInfo(input: List<MakeupPresetEntity>): Result<Boolean> {
        return withContext(ioDispatcher) {
            try {
                iPresetDao.replacePresets(input)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

    suspend fun deletePresetInfo(input: MakeupPresetEntity):Result<Boolean> {
        return withContext(ioDispatcher) {
            try {
                // The thumbnail file is removed before the record. If removal throws, the record
                // stays. If the DAO call then fails, the file is already gone.
                input.deleteThumbnailFile()
                iPresetDao.deletePresetInfo(input)
            } catch (e: java.lang.Exception) {
                Result.failure(e)
            }
        }
    }

    companion object {

        /**
         * Volatile makes the instance published inside the lock visible to the unsynchronized read
         * in getInstance.
         */
        @Volatile
        private var INSTANCE: MakeupPresetRepository? = null

        fun getInstance(): MakeupPresetRepository {
            // The lock-free fast path covers repeat calls. Inside the lock, the storage and DAO
            // objects are built before the second null check, so a thread that loses the race
            // creates and discards them.
            return INSTANCE ?: synchronized(this) {
                val cloudStorage = CloudStorage()
                val storageHolder = StorageHolder(cloudStorage)
                val dao = MakeupPresetDao(storageHolder)
                INSTANCE ?: MakeupPresetRepository(
                    dao,
                    Dispatchers.IO
                ).also { INSTANCE = it }
            }
        }
    }
}
