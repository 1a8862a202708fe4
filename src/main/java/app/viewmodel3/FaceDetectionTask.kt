/*
 * Runs face detection over a list of gallery images and reports progress to a GalleryViewModel. It
 * publishes a fresh FaceDetectFlags as viewModel.detectTask and sets ready while it runs. It
 * checks enabled before each image, before caching and before each report, and stops or skips work
 * once enabled is true. Each image not yet checked is decoded, tested, tagged HAS_FACE or NO_FACE
 * and saved to GalleryCache.images by its path. After every image, the faces found so far go to
 * updateFaceGalleryData.
 */
package app.viewmodel3

import app.curve.GalleryCache
import app.facedetect.FaceDetectFlags
import app.facedetect.FaceDetectProcessorWrapper
import app.image.ImageUtils
import com.alnolix.midaza.AppApplication
import com.zenvafen.filepicker.entity.ImageFile
import app.state.RxPreconditions
import gpu.BitmapLoader

internal class FaceDetectionTask(
    val viewModel: GalleryViewModel,
    val imagesToDetect: ArrayList<ImageFile>
) : () -> Unit {
    override fun invoke() {
        val currentDirectoryId = RxPreconditions.startIndex
        val directories = GalleryCache.directories
        val imageFiles = GalleryCache.getDirectoryFiles(currentDirectoryId)
        val currentList = ArrayList<ImageFile>()
        if (imageFiles.isNotEmpty() && GalleryCache.images.isNotEmpty()) {
            val set = GalleryCache.images.values.toSet()
            val partition = imageFiles.chunked(1000)
            for (list in partition) {
                val list2 = ArrayList<ImageFile>()
                for (file in list) {
                    if (set.contains(file)) {
                        list2.add(file)
                    }
                }
                currentList.addAll(list2)
            }
        }


        val pendingTask = FaceDetectFlags()
        val tasks = ArrayList<Any>()
        val faceGalleryData = ArrayList<ImageFile>()
        viewModel.detectTask = pendingTask
        // Nothing runs for an empty list, or when the flags are already set to stop.
        if (imagesToDetect.isNotEmpty() && !pendingTask.enabled) {
            pendingTask.ready = true

            val faces = ArrayList<ImageFile>()
            for ((idx, image) in imagesToDetect.withIndex()) {
                if (pendingTask.enabled) return
                if (!image.hasDetected()) {
                    val bitmap =
                        BitmapLoader.decodeBitmap(
                            1,
                            800,
                            AppApplication.appContext,
                            image.path,
                            false
                        )
                    //执行侦测任务
                    try {
                        // A null bitmap makes !! throw a NullPointerException, which the catch
                        // turns into NO_FACE, the same as any exception from the detector.
                        val hasFace = FaceDetectProcessorWrapper.getInstance().hasFace(bitmap!!)
                        if (hasFace) {
                            image.setFaceDetectResult(ImageFile.HAS_FACE)
                        } else {
                            image.setFaceDetectResult(ImageFile.NO_FACE)
                        }
                        ImageUtils.recycleBitmap(bitmap)
                    } catch (t: Exception) {
                        image.setFaceDetectResult(ImageFile.NO_FACE)
                    }
                    //持久化资料
                    if (!pendingTask.enabled)
                        GalleryCache.images.put(image.path, image)
                }
                if (image.hasFace())
                    faces.add(image)
                // Each report carries a copy of all faces found so far and marks whether this is
                // the last image; with three images, only the report for index 2 has the flag set
                // to true.
                val data = GalleryViewModel.FaceGalleryData(
                    faces.toList(),
                    idx == imagesToDetect.size - 1
                )
                if (!pendingTask.enabled)
                    viewModel.updateFaceGalleryData(data)
            }
            // Cleared only after a full pass through the list.
            pendingTask.ready = false
        }
    }


}
