/*
 * Helps with coroutine cancellation and decides whether a permission rationale should be shown.
 * The two coroutine helpers read the Job from a CoroutineContext and do nothing when the context
 * holds no Job. shouldShowRationale picks a permission set from the group id, and for storage also
 * from the Android release. It then asks PermissionsHelper whether that set still needs a request
 * and combines the answer with a per-group flag kept in the "AppData" preferences. The result is
 * true only if both are true.
 */
package com.alnolix.midaza.utils

import app.image.BuildVersion
import app.imageutil.PermissionGroups
import app.permission.PermissionsHelper
import app.storage.prefs.PreferencesFactory
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.ui.activity.MainActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

object PermissionUtils {

    /**
     * Cancels the context's Job with the given cause; a context without a Job is left as it is.
     */
    fun cancelCoroutine(context: CoroutineContext, cause: CancellationException?) {
        val job = context[Job]
        job?.cancel(cause)
    }

    /**
     * ensureActive throws CancellationException once the Job is cancelled or done, so a long loop
     * can stop here; with no Job it returns normally.
     */
    fun checkActive(context: CoroutineContext) {
        val job = context[Job]
        job?.ensureActive()

    }

    /**
     * Group ids outside 0 to 3 fall to the else branch and give false without reading any
     * permission or preference.
     */
    fun shouldShowRationale(activity: MainActivity, groupId: Int): Boolean {
        var perms = PermissionGroups.legacyStoragePermissions
        val perms_13 = PermissionGroups.readMediaImagesPermissions
        val perms_14 = PermissionGroups.mediaImagesAndVisualPermissions

        // Groups 0 and 2 use the same permission sets and the same preference key, so they always
        // give the same answer.
        val onceShow = when (groupId) {
            // storage
            0 -> {
                val isAndroid133 = BuildVersion.isAtLeastAndroid13()
                val isAndroid134 = BuildVersion.isAtLeastAndroid14()
                // The newest matching release wins: on Android 14 the 14 set is used even though
                // the 13 check is also true, and below 13 the legacy set stays.
                perms = when {
                    isAndroid134 -> perms_14
                    isAndroid133 -> perms_13
                    else -> perms
                }
                // A request is needed when a rationale is due or any permission in the set is
                // still denied.
                val needRequest =
                    PermissionsHelper.shouldShow(activity, perms.toList()) || PermissionsHelper.hasDeniedPermission(activity, perms) // 此权限未授予 Rationale
                // The flag defaults to false, so the result stays false until this key has been
                // stored as true.
                val sp = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
                    .getBoolean("permissions_storage_rationale_show", false)
                needRequest && sp
            }

            // camera
            1 -> {
                perms = PermissionGroups.cameraPermissions
                val needRequest =
                    PermissionsHelper.shouldShow(activity, perms.toList()) || PermissionsHelper.hasDeniedPermission(activity, perms) // 此权限未授予 Rationale
                val sp = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
                    .getBoolean("permissions_camera_rationale_show", false)
                needRequest && sp
            }

            // storage
            2 -> {
                val isAndroid133 = BuildVersion.isAtLeastAndroid13()
                val isAndroid134 = BuildVersion.isAtLeastAndroid14()
                perms = when {
                    isAndroid134 -> perms_14
                    isAndroid133 -> perms_13
                    else -> perms
                }
                val needRequest =
                    PermissionsHelper.shouldShow(activity, perms.toList()) || PermissionsHelper.hasDeniedPermission(activity, perms) // 此权限未授予 Rationale
                val sp = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
                    .getBoolean("permissions_storage_rationale_show", false)
                needRequest && sp
            }

            // notification
            3 -> {
                perms = PermissionGroups.notificationPermissions
                val needRequest =
                    PermissionsHelper.shouldShow(activity, perms.toList()) || PermissionsHelper.hasDeniedPermission(activity, perms) // 此权限未授予 Rationale
                val sp = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
                    .getBoolean("permissions_notification_rationale_show", false)
                needRequest && sp
            }

            else -> {
                false
            }
        }
        return onceShow
    }
}
