package app.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Runtime permission answers: sorts a request's results into granted and denied for the asking
 * activity, and tells whether a rationale is due.
 */
object PermissionsHelper {

    /** What the asking activity is told once the user answered a request. */
    interface PermissionCallbacks {
        /** Every permission of the request was granted. */
        fun onPermissionsGranted(requestCode: Int)

        /** Some were refused; the list holds the refused ones. */
        fun onPermissionsRequested(requestCode: Int, permissionsRequested: ArrayList<String>)
    }

    @JvmStatic
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
        callbacks: PermissionCallbacks
    ) {
        val denied = ArrayList<String>()
        for (i in permissions.indices) {
            if (i >= grantResults.size || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i])
            }
        }
        // An empty answer (the request was interrupted) counts as refused.
        if (permissions.isNotEmpty() && denied.isEmpty()) {
            callbacks.onPermissionsGranted(requestCode)
        } else {
            callbacks.onPermissionsRequested(requestCode, denied)
        }
    }

    /** True when the system asks for a rationale for any of the permissions. */
    @JvmStatic
    fun shouldShow(activity: Activity, permissions: List<String>): Boolean =
        permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }

    /** True when any of the permissions is not granted. */
    @JvmStatic
    fun hasDeniedPermission(activity: Activity, permissions: Array<String>): Boolean =
        permissions.any { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
}
