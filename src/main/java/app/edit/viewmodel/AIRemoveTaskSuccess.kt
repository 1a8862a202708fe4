/*
 * Loads the object-removal masks for the current scene's first layer from the zip at filePath, on
 * the IO dispatcher, and reports the outcome to viewModel.view. Every exit ends in either
 * onMaskLoaded or onMaskLoadFailed, except when filePath is null, which throws before any
 * callback. If the layer already holds masks extracted into the zip's own directory, that list is
 * returned as is. Otherwise the archive is unzipped beside itself, and mask.json is read and
 * parsed into MaskData. Each entry is then matched to its mask_<index>.png, given an area from its
 * classBox and sorted before being handed to the view.
 */
package app.edit.viewmodel

import android.text.TextUtils
import android.util.Log
import app.image.ZipFormatUtil
import app.removal.FunctionComparator
import app.removal.HeightDiffFunction
import com.applovin.impl.sdk.CheckUtils
import com.jalralin.process.photographics.filter.remove.MaskData
import com.alnolix.midaza.AppApplication
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AIRemoveTaskSuccess(
    private val filePath: String?, private val viewModel: AIRemoveViewModel
) {
    suspend fun run() = withContext(Dispatchers.IO) {
        val context = AppApplication.appContext
        val scene = CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").scene
        val layer = scene.firstLayer
        val assetPath = filePath!!
        val view = viewModel.view
        if (layer == null) {
            view?.onMaskLoadFailed()
            return@withContext
        }

        // The zip's parent directory serves both as the extraction target and as the key for the
        // reuse check below.
        val cacheDir = File(assetPath).parentFile ?: run {
            view?.onMaskLoadFailed()
            return@withContext
        }
        val parentPath = cacheDir.absolutePath

        val layerRemove = layer.chromaKey
        val existList = layerRemove.maskDataList
        val existPath = if (existList.isNotEmpty()) existList[0].maskPath else null
        val existParent = if (TextUtils.isEmpty(parentPath) || existList.isEmpty() || TextUtils.isEmpty(existPath)) null else File(existPath).parentFile?.absolutePath
        // The layer's first mask path decides reuse: a zip at /c/x/a.zip and a first mask at
        // /c/x/mask_0.png share /c/x, so the layer's current list is returned without unzipping
        // again.
        val isSameCache = existParent != null && TextUtils.equals(parentPath, existParent)
        if (isSameCache) {
            view?.onMaskLoaded(existList)
            return@withContext
        }

        val assetFile = File(assetPath)

        // Extraction goes into the archive's own directory, so mask.json and the mask PNGs end up
        // next to it.
        val isUnzipSuccess = ZipFormatUtil.unzip(assetFile, cacheDir)
        if (!isUnzipSuccess) {
            view?.onMaskLoadFailed()
            return@withContext
        }

        val maskJsonFile = File(cacheDir.absolutePath, "mask.json")
        val maskJsonPath = maskJsonFile.absolutePath
        if (!maskJsonFile.exists()) {
            view?.onMaskLoadFailed()
            return@withContext
        }

        // data stays null if opening or reading fails, and the empty check below then reports
        // failure. Lines are joined without separators.
        var data: String? = null
        try {
            val sb = StringBuilder()
            val stream: InputStream = FileInputStream(File(maskJsonPath))
            val inputStreamReader = InputStreamReader(stream)
            val bufferedReader = BufferedReader(inputStreamReader)

            try {
                while (true) {
                    val line = bufferedReader.readLine() ?: break
                    sb.append(line)
                }
            } finally {
                stream.close()
            }
            data = sb.toString()
        } catch (e: FileNotFoundException) {
            Log.e("FileUtils", "File not found: ${e.toString()}")
        } catch (e: IOException) {
            Log.e("FileUtils", "Can not read file: ${e.toString()}")
        }

        if (TextUtils.isEmpty(data)) {
            view?.onMaskLoadFailed()
            return@withContext
        }

        // A null or empty result skips both loops below but is still passed to onMaskLoaded.
        val newMaskDataList: ArrayList<MaskData>? =
            Gson().fromJson<ArrayList<MaskData>>(data, object : TypeToken<ArrayList<MaskData>>() {}.type)

        // Masks are stored as mask_<index>.png; entries without an image file are dropped
        var i = 0
        if (newMaskDataList != null && !newMaskDataList.isEmpty()) {
            val it = newMaskDataList.iterator()
            while (it.hasNext()) {
                val maskData = it.next()
                val maskPath = cacheDir.absolutePath
                val maskName = "mask_$i.png"
                val maskPng = File(maskPath, maskName)
                val maskPngPath = maskPng.absolutePath
                if (!maskPng.exists()) {
                    // Removing through the iterator lets entries be dropped while the list is
                    // being walked.
                    it.remove()
                } else {
                    maskData.maskPath = maskPngPath
                }
                // The index is also advanced for dropped entries, so it always follows the JSON
                // order: if mask_1.png is missing, the third entry still maps to mask_2.png.
                i ++
            }
        }

        var area: Int
        if (newMaskDataList != null && !newMaskDataList.isEmpty()) {
            for (maskData: MaskData in newMaskDataList) {
                val list: List<Int?> = maskData.classBox
                if (list != null && list.size == 4) {
                    // Area is (list[2] - list[0]) * (list[3] - list[1]); for example, [10, 20, 50,
                    // 80] gives 40 * 60 = 2400. A box without exactly four values gets area 0.
                    area = ((list[2] as Int) - (list[0] as Int)) * ((list[3] as Int) - (list[1] as Int))
                } else {
                    area = 0
                }
                maskData.maskArea = area
            }
            // The list is sorted in place, after every area has been set, using the order
            // FunctionComparator derives from HeightDiffFunction.
            Collections.sort(newMaskDataList, FunctionComparator(HeightDiffFunction()))
        }
        view?.onMaskLoaded(newMaskDataList)
    }
}
