/*
 * Saves an edited bitmap through a cold Flow of load states run on the dispatcher given at
 * construction, and hands out one shared instance.
 */
package app.billing

import android.graphics.Bitmap
import android.os.Environment
import androidx.appcompat.app.AppCompatActivity
import app.bitmap.BitmapAnalyzer
import app.result.ResultData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import java.io.File

class ImageSaveRepository(val ioDispatcher: CoroutineDispatcher) {

    /**
     * Used by the save flows for the black-bitmap and PNG checks.
     */
    val memoryCache = BitmapAnalyzer()

    /**
     * Saves into Pictures/Midaza under fileName (the path the result screen names); the caller
     * has the saved path scanned into the MediaStore.
     */
    fun saveImage(fileName: String, bitmap: Bitmap, activity: AppCompatActivity): Flow<ResultData<String>> {
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Midaza")
        folder.mkdirs()
        // The folder is made on the calling thread; only the save flow runs on ioDispatcher, and
        // nothing is written until it is collected.
        return saveImageFlow(File(folder, fileName).absolutePath, bitmap, activity).flowOn(ioDispatcher)
    }

    companion object {
        @Volatile
        private var instance: ImageSaveRepository? = null

        /**
         * The first call's dispatcher is kept; later calls get that instance whatever they pass.
         */
        fun getInstance(ioDispatcher: CoroutineDispatcher): ImageSaveRepository =
            instance ?: synchronized(this) {
                instance ?: ImageSaveRepository(ioDispatcher).also { instance = it }
            }
    }
}
