/*
 * Groups Android permission arrays by purpose and checks whether reading media is granted for the
 * running OS level. hasMediaPermissions chooses which array to test based on the API level, and
 * PermissionUtils performs the actual check.
 */
package app.imageutil

import android.Manifest
import android.content.Context
import app.image.BuildVersion
import permissions.PermissionUtils

/**
 * 权限组定义
 */
object PermissionGroups {

    @JvmField val legacyStoragePermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    @JvmField val readMediaImagesPermissions = arrayOf(
        Manifest.permission.READ_MEDIA_IMAGES
    )

    @JvmField val mediaImagesAndVisualPermissions = arrayOf(
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
    )

    val visualMediaPermissions = arrayOf(
        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
    )

    val cameraPermissions = arrayOf(Manifest.permission.CAMERA)

    val notificationPermissions = arrayOf(Manifest.permission.POST_NOTIFICATIONS)

    fun hasMediaPermissions(context: Context): Boolean {
        // On Android 14 and up, being granted only user-selected photo access is enough to return
        // true here.
        if (BuildVersion.isAtLeastAndroid14() &&
            PermissionUtils.hasPermissions(context, visualMediaPermissions)
        ) {
            return true
        }

        // Otherwise Android 14 and up tests the images-plus-user-selected array, Android 13 tests
        // READ_MEDIA_IMAGES alone, and older versions test the legacy read/write storage pair.
        val permissions = when {
            BuildVersion.isAtLeastAndroid14() -> mediaImagesAndVisualPermissions
            BuildVersion.isAtLeastAndroid13() -> readMediaImagesPermissions
            else -> legacyStoragePermissions
        }
        return PermissionUtils.hasPermissions(context, permissions)
    }

}
