package app.cloud.file

import app.cloud.storage.AppCsFileStateDataSource
import java.io.File

/** Finds the local file of a cloud resource. */
object CloudFileLocator {
    /** The resource's file under storage, or null when it is not on disk. */
    @JvmStatic
    fun locate(storage: AppCsFileStateDataSource, resId: String): File? =
        storage.resFile(resId).takeIf { it.exists() }
}
