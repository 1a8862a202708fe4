/*
 * Turns the fragment's image paths into ItemHolder entries, each holding a display size whose
 * longer side is capped at a limit read from preferences, with the path as its label. It runs as a
 * Callable, so it can be handed to an executor and its list collected when done. Paths that fail
 * FileUtils.isFileValid or whose size cannot be read are skipped, so the result can be shorter
 * than the input.
 */
package app.ui

import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.DeviceConfigUtils
import app.geom.IntSize
import app.image.FileUtils
import app.image.ImageUtils
import app.model.ItemHolder
import app.storage.prefs.PreferencesFactory
import java.util.concurrent.Callable

class LoadPresetImagesTask(private val fragment: ImagePreviewFragment) : Callable<List<ItemHolder>> {
    override fun call(): List<ItemHolder> {
        // imagePaths must be set before call runs, because the !! throws if it is null.
        val imagePaths = fragment.imagePaths!!
        val items = ArrayList<ItemHolder>(imagePaths.size)
        for (path in imagePaths) {
            if (!FileUtils.isFileValid(path)) continue
            
            val originalSize = ImageUtils.getImageSize(fragment.appContext, path) ?: continue
            val context = fragment.appContext
            val deviceType = DeviceConfigUtils.configTypeCache
            // A cache value of -1 means the device type has not been computed yet, so the first
            // path computes and stores it and later paths reuse it.
            val safeDeviceType = if (deviceType == -1) {
                val newType = DeviceConfigUtils.computeDeviceConfigType(context)
                DeviceConfigUtils.configTypeCache = newType
                newType
            } else {
                deviceType
            }
            
            val prefs = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
            // The device type is the fallback limit when "image_size" has not been stored.
            val imageSize = prefs.getInt("image_size", safeDeviceType)
            // The longer side is scaled to the limit, with integer division dropping the
            // remainder: 4000x3000 with a limit of 1080 gives 1080x810. Square images take the
            // height branch, and images within the limit keep their original size.
            val scaledSize = if (originalSize.width > originalSize.height) {
                if (originalSize.width > imageSize) {
                    val height = imageSize * originalSize.height / originalSize.width
                    IntSize(imageSize, height)
                } else {
                    originalSize
                }
            } else if (originalSize.height > imageSize) {
                val width = imageSize * originalSize.width / originalSize.height
                IntSize(width, imageSize)
            } else {
                originalSize
            }
            
            val item = ItemHolder()
            item.item = scaledSize
            item.label = path
            items.add(item)
        }
        return items
    }
}
