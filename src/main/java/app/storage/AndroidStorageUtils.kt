/*
 * Holds two helpers: one reports whether an Android main looper can be reached, using reflection
 * so it can run without Android classes, and one gives a DataStore preferences file path. Name
 * "settings" gives filesDir/datastore/settings.preferences_pb.
 */
package app.storage

import android.content.Context
import java.io.File
import java.lang.reflect.InvocationTargetException

object AndroidStorageUtils {
    @JvmStatic
    val isMainLooperAvailable: Boolean
        get() {
            var looper: Any? = null
            try {
                // Any of the four reflection errors leaves looper null, so the result is false
                // instead of an exception.
                looper = Class.forName("android.os.Looper").getDeclaredMethod("getMainLooper")
                    .invoke(null)
            } catch (e: ClassNotFoundException) {
            } catch (e: NoSuchMethodException) {
            } catch (e: IllegalAccessException) {
            } catch (e: InvocationTargetException) {
            }
            return looper != null
        }

    @JvmStatic
    fun getPreferencesDataStoreFile(context: Context, name: String): File {
        val fileName = "$name.preferences_pb"
        return File(context.applicationContext.filesDir, "datastore/$fileName")
    }
}
