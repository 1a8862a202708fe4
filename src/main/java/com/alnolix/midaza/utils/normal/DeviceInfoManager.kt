/*
 * Picks the maximum image container size and a matching scale from the device's GPU renderer
 * string and a cached config type, and publishes both on FragmentNavigator. queryGpuContainerSize
 * opens a throwaway 1x1 EGL pbuffer context to read the GL renderer name and stores it in
 * "AppData" as device_gpu_info. It runs loadParameters whether the query succeeds or throws, then
 * tears the EGL objects down. loadParameters can also be called alone, and then it uses the
 * renderer saved by an earlier query.
 */
package com.alnolix.midaza.utils.normal

import android.content.Context
import android.content.SharedPreferences
import android.opengl.EGL14
import android.opengl.GLES20
import android.text.TextUtils
import android.util.Log
import app.storage.prefs.PreferencesFactory
import com.alnolix.midaza.AppApplication
import app.navigation.FragmentNavigator
import java.util.concurrent.atomic.AtomicBoolean
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.egl.EGLDisplay
import javax.microedition.khronos.egl.EGLSurface

object DeviceInfoManager {
    @JvmField
    val queryStarted = AtomicBoolean(false)

    fun loadParameters(mContext: Context) {
        val deviceGpuModelStr = PreferencesFactory.getInstance(
            AppApplication.appContext,
            "AppData"
        ).getString("device_gpu_info", "")
        // This value is only used to decide whether to persist 1440; the published size is re-read
        // from configTypeCache below.
        var configType = DeviceConfigUtils.getDeviceConfigType(mContext)
        if (!TextUtils.isEmpty(deviceGpuModelStr)) {
            // Compares the saved renderer, ignoring case, with the first 14 entries of
            // adrenoGpuModels. On a match, 1440 is cached and persisted unless the current type is
            // already 1440, and the loop stops.
            for (i in 0..13) {
                if (DeviceConfigUtils.adrenoGpuModels[i].equals(deviceGpuModelStr, true)) {
                    if (configType != 1440) {
                        DeviceConfigUtils.configTypeCache = 1440
                        PreferencesFactory
                            .getInstance(AppApplication.appContext, "AppData")
                            .putInt("DeviceConfigType", 1440);
                    }
                    break;
                }
            }
        }
        // A cache still at -1 after the match step defaults to 1440, so the published size is
        // never -1.
        if (DeviceConfigUtils.configTypeCache == -1) {
            DeviceConfigUtils.configTypeCache = 1440
        }
        configType = DeviceConfigUtils.configTypeCache
        FragmentNavigator.maxContainerSize = configType // Kích thước vùng chứa ảnh tối đa
        // 1440 gives scale 12, 2048 gives 14, and any other value, such as 1080, gives 16.
        when (configType) {
            1440 -> {
                FragmentNavigator.containerScale = 12.0f
            }

            2048 -> {
                FragmentNavigator.containerScale = 14.0f
            }

            else -> {
                FragmentNavigator.containerScale = 16.0f
            }
        }
        Log.i(
            "DeviceInfoManager",
            "Parameters loaded. MaxContainerSize set to $configType"
        )
    }

    fun queryGpuContainerSize(mContext: Context): Int {
        var eglDisplay: EGLDisplay = EGL10.EGL_NO_DISPLAY
        var eglContext: EGLContext = EGL10.EGL_NO_CONTEXT
        var eglSurface: EGLSurface = EGL10.EGL_NO_SURFACE
        val egl = EGLContext.getEGL() as? EGL10
        // Without an EGL10 implementation, the current maxContainerSize is returned and
        // loadParameters is not run.
        if (egl == null) {
            return FragmentNavigator.maxContainerSize
        }

        try {
            eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
            // No version output array is passed. The config only asks for an ES2-renderable
            // surface, and the first match is used.
            egl.eglInitialize(eglDisplay, null)

            val configAttributes = intArrayOf(
                EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
            )
            val numConfigs = IntArray(1)
            val configs = arrayOfNulls<EGLConfig>(1)
            egl.eglChooseConfig(eglDisplay, configAttributes, configs, 1, numConfigs)
            val eglConfig = configs[0]

            // Khởi tạo các thành phần còn lại để query GPU
            val contextAttributes = intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE)
            eglContext = egl.eglCreateContext(
                eglDisplay,
                eglConfig,
                EGL10.EGL_NO_CONTEXT,
                contextAttributes
            )

            // A 1x1 pbuffer is enough because glGetString only needs a current context, not any
            // drawing.
            val surfaceAttributes = intArrayOf(EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL10.EGL_NONE)
            eglSurface = egl.eglCreatePbufferSurface(eglDisplay, eglConfig, surfaceAttributes)

            egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)
            val renderer = GLES20.glGetString(GLES20.GL_RENDERER)
            Log.i("DeviceInfoManager", "GPU Query Success. Renderer: $renderer")

            // Lưu model
            val prefs: SharedPreferences.Editor = PreferencesFactory.getInstance(
                AppApplication.appContext,
                "AppData"
            )
            // If glGetString returned null, the !! throws here, and the catch still runs
            // loadParameters with the previously saved renderer.
            prefs.putString("device_gpu_info", renderer!!)
            // Tải tham số và log
            loadParameters(mContext)
        } catch (e: Exception) {
            Log.e("DeviceInfoManager", "GPU Query Failed via EGL.", e)
            // Nếu lỗi, vẫn cần đảm bảo rằng tham số đã được tải (sử dụng giá trị mặc định)
            loadParameters(mContext)
        } finally {
            // Dọn dẹp tài nguyên EGL
            if (eglDisplay != EGL10.EGL_NO_DISPLAY) {
                // Unbinds the context before destroying it, and destroys only objects that were
                // created. The display is terminated whenever it was obtained, so each query
                // starts from a fresh initialization.
                egl.eglMakeCurrent(
                    eglDisplay,
                    EGL10.EGL_NO_SURFACE,
                    EGL10.EGL_NO_SURFACE,
                    EGL10.EGL_NO_CONTEXT
                )
                if (eglSurface != EGL10.EGL_NO_SURFACE) {
                    egl.eglDestroySurface(eglDisplay, eglSurface)
                }
                if (eglContext != EGL10.EGL_NO_CONTEXT) {
                    egl.eglDestroyContext(eglDisplay, eglContext)
                }
                egl.eglTerminate(eglDisplay)
            }
            Log.i(
                "DeviceInfoManager",
                "GPU Query Finished. Final MaxContainerSize is ${FragmentNavigator.maxContainerSize}"
            )
        }

        // Returns whatever loadParameters last published; after a failed query it reflects the
        // earlier saved renderer or the cached config type.
        return FragmentNavigator.maxContainerSize
    }
}
