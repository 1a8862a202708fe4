/*
 * Maps numeric blend codes to configured GPU effect filters, and resolves working directory paths
 * that are remembered in the "AppData" preferences under CacheDir, CurrentEditTempDir and
 * ResourcesDir. Each path getter first tries the stored value and only falls back to deriving a
 * path from the passed Context, saving the result so later calls reuse it. The hair, layer and
 * remove folders are built on cacheDir, and editing file paths are built on getEditTempDirPath.
 * Preferences are always opened with AppApplication.appContext, not the argument, so the stored
 * values are shared by every caller.
 */
package app.fentarel

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import app.filter.gpu.ColorBlendFilter
import app.filter.gpu.ColorDodgeBlendFilter
import app.filter.gpu.BlendWeightFilter
import app.filter.gpu.LinearLightBlendFilter
import app.filter.gpu.MultiplyBlendFilter
import app.filter.gpu.MultiplyBlendFilter2
import app.filter.gpu.NativeShaderFilter
import app.filter.gpu.PremultipliedOverBlendFilter
import app.filter.gpu.ScreenBlendFilter
import app.filter3.LogHelper
import app.image.FileUtils
import app.storage.prefs.PreferencesFactory
import com.alnolix.midaza.AppApplication
import factory.EffectFilter
import filter.effect.ExposureFilter
import filter.effect.StrengthFilter
import java.io.File

object EditorCacheDirs {

    @JvmStatic
    fun createBlendFilter(blend: Int, context: Context): EffectFilter {
        LogHelper.log(blend, "createBlendFilter: blendType = ", "EyeMakeupFilterCreator")

        return when (blend) {
            // The premultiplied field is set and the uniform at premultipliedLocation is written
            // as 1; branches 13, 14/16, 15, 17 and else repeat this, while 2, 3/9, 5/6, 7, 8 and
            // 12 keep the filter's own defaults.
            0 -> PremultipliedOverBlendFilter(context).apply {
                premultiplied = true
                setInteger(premultipliedLocation, 1)
            }

            2 -> MultiplyBlendFilter(context)
            3, 9 -> ScreenBlendFilter(context)
            5, 6 -> StrengthFilter(context)
            7 -> ExposureFilter(context)
            8 -> ColorDodgeBlendFilter(context)
            12 -> NativeShaderFilter(context)

            13 -> MultiplyBlendFilter2(context).apply {
                premultiplied = true
                setInteger(premultipliedLocation, 1)
            }

            14, 16 -> LinearLightBlendFilter(context).apply {
                premultiplied = true
                setInteger(premultipliedLocation, 1)
            }

            15 -> ColorBlendFilter(context).apply {
                premultiplied = true
                setInteger(premultipliedLocation, 1)
            }

            17 -> {
                // The shader discards fragments whose base alpha is at most 1e-5. It
                // unpremultiplies the second texture when premultiplied is 1, then shifts the
                // blend colour's luminance by (0.55 - inputLum) and gives the base that luminance
                // through setLuminance. Finally blendWeight mixes the base RGB with the result.
                // Example: inputLum 0.45 and a blend luminance of 0.5 give diffLum 0.10 and a
                // target luminance of 0.4.
                BlendWeightFilter(
                    context,
                    //language=GLSL
                    """
                    precision highp float;
                    varying highp vec2 textureCoordinate;
                    varying highp vec2 textureCoordinate2;

                    uniform sampler2D inputImageTexture;
                    uniform sampler2D inputImageTexture2;
                    uniform float blendWeight;
                    uniform float inputLum;
                    uniform int usingInputLum;
                    uniform int premultiplied;

                    vec4 unpremultiply(vec4 s) {
                        return vec4(s.rgb/max(s.a, 0.00001), s.a);
                    }

                    vec4 premultiply(vec4 s) {
                        return vec4(s.rgb * s.a, s.a);
                    }

                    vec4 normalBlend(vec4 Cb, vec4 Cs) {
                        vec4 dst = premultiply(Cb);
                        vec4 src = premultiply(Cs);
                        return unpremultiply(src  +dst * (1.0 - src.a));
                    }

                    vec3 saturate(vec3 v) {
                        return clamp(v, 0.0, 1.0);
                    }

                    vec4 blendBaseAlpha(vec4 Cb, vec4 Cs, vec4 B) {
                        vec4 Cr = vec4((1.0 - Cb.a) * Cs.rgb + Cb.a * saturate(B.rgb), Cs.a);
                        return normalBlend(Cb, Cr);
                    }

                    float luminance(vec4 C) {
                        return 0.299 * C.r + 0.587 * C.g + 0.114 * C.b;
                    }

                    vec4 clipColor(vec4 C) {
                        float l = luminance(C);
                        float  n = min(C.r, min(C.g, C.b));
                        float x = max(C.r, max(C.g, C.b));
                        if (n < 0.0) {
                            return vec4(clamp((l + ((C.rgb - l) * l) / max(l - n, 0.00001)), 0.0, 1.0), C.a);
                        }
                        if (x > 1.) {
                            return vec4(clamp(l + (((C.rgb - l) * (1. - l)) / max(x - l, 0.00001)), 0.0, 1.0), C.a);
                        }
                        return C;
                    }

                    vec4 setLuminance(vec4 C, float l) {
                        float d = l - luminance(C);
                        return clipColor(vec4(C.rgb + d, C.a));
                    }

                    vec4 luminosityBlend(vec4 Cb, vec4 Cs, float customLum) {
                        vec4 B = setLuminance(Cb, customLum);
                        return blendBaseAlpha(Cb, Cs, B);
                    }

                    void main() {
                        float standard = 0.55;
                        vec4 base = texture2D(inputImageTexture, textureCoordinate);
                        if (base.a <= 1e-5) discard;

                        vec4 blend = texture2D(inputImageTexture2, textureCoordinate2);
                        blend = (premultiplied == 1) ? unpremultiply(blend) : blend;

                        float targetLum = luminance(blend);
                        float diffLum = standard - inputLum;
                        vec4 result = luminosityBlend(base, blend * base.a, targetLum - diffLum);

                        result = (premultiplied == 1) ? premultiply(result) : result;
                        gl_FragColor = vec4(mix(base.rgb, result.rgb, blendWeight), result.a);
                    }
                    """.trimIndent()
                ).apply {
                    // With the uniform at 1 the shader unpremultiplies inputImageTexture2 on read
                    // and premultiplies the result before mixing.
                    premultiplied = true
                    setInteger(premultipliedLocation, 1)
                }
            }

            else -> PremultipliedOverBlendFilter(context).apply {
                premultiplied = true
                setInteger(premultipliedLocation, 1)
            }
        }
    }

    /**
     * A stored non-empty path is always reused. Only when nothing is stored, or reading fails, is
     * context read and cacheDir/Midaza saved for later calls.
     */
    fun cacheDir(context: Context?): String {
        return try {
            // The try covers only the stored read; any exception there is printed and treated like
            // an empty value.
            val prefs: SharedPreferences = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
            val rc = prefs.getString("CacheDir", "")
            if (!TextUtils.isEmpty(rc)) {
                return rc!!
            }
            // Reaching null sends control to the elvis fallback below.
            null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: kotlin.run {
            // The context is used only in this fallback, which is outside the try, so a null
            // context throws from the !! here. For example, a cacheDir of /x/cache gives
            // /x/cache/Midaza.
            val rc = context!!.cacheDir.absolutePath + "/Midaza"
            // Nothing here creates the directory; only the path string is stored.
            PreferencesFactory.getInstance(AppApplication.appContext, "AppData").putString("CacheDir", rc)
            rc
        }
    }

    fun getEditTempDirPath(context: Context): String {
        val prefs: SharedPreferences = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
        // A missing key reads as the empty string, which fails the first check below.
        val rc = prefs.getString("CurrentEditTempDir", "")
        // A stored path is kept only if it is non-empty and is not the Midaza folder under the
        // internal or external cache dir. Such a path is replaced by one under the files dir.
        if (!TextUtils.isEmpty(rc)
            && !TextUtils.equals(rc, context.cacheDir.absolutePath + "/Midaza")
            && context.externalCacheDir.let { it == null || !TextUtils.equals(rc, it.absolutePath + "/Midaza") }
        ) {
            return rc!!
        }
        // The external files dir is preferred; when getExternalFilesDir returns null, the internal
        // files dir is used, e.g. /x/files gives /x/files/Midaza.
        val rc2 = context.getExternalFilesDir("")?.run { "$absolutePath/Midaza" }
            ?: (context.filesDir.absolutePath + "/Midaza")
        val edit = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
        // The saved path is not under either cache dir, so the next call passes the check above
        // and returns it as is.
        edit.putString("CurrentEditTempDir", rc2)
        return rc2
    }

    fun createEditingFilePath(context: Context, prefix: String, make: Boolean): String {
        val tempDirPath = getEditTempDirPath(context)
        // The Editing subfolder is created when missing; the mkdirs result is not checked.
        val path = "$tempDirPath/Editing"
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        // The name comes from FileUtils.buildFileName with the prefix plus an underscore as the
        // start and ".0" as the suffix.
        return FileUtils.buildFileName("$path/${prefix}_", ".0")
    }

    @JvmStatic
    fun getHairDirPath(context: Context?): String {
        // The hair, layer and remove getters all build on cacheDir, so a null context works only
        // after CacheDir has been stored.
        val orDirPath = cacheDir(context) + "/.hair"
        // The folder is passed to FileUtils.ensureDirectory before the path is returned.
        FileUtils.ensureDirectory(orDirPath)
        return orDirPath
    }

    @JvmStatic
    fun getLayerDirPath(context: Context?): String {
        val orDirPath = cacheDir(context) + "/.layer"
        FileUtils.ensureDirectory(orDirPath)
        return orDirPath
    }

    @JvmStatic
    fun getRemoveDirPath(context: Context?): String {
        val orDirPath = cacheDir(context) + "/.remove"
        FileUtils.ensureDirectory(orDirPath)
        return orDirPath
    }

    @JvmStatic
    fun getResourcesDirPath(context: Context): String {
        var rc = ""
        // success is false when the stored value is empty or the read throws; rc then stays empty
        // or holds the read value.
        var success = try {
            rc = PreferencesFactory.getInstance(AppApplication.appContext, "AppData").getString("ResourcesDir", "") ?: ""
            !TextUtils.isEmpty(rc)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (!success) {
            // This uses the same external-then-internal files dir fallback as getEditTempDirPath,
            // but stores it under ResourcesDir.
            rc = context.getExternalFilesDir("")?.run { "$absolutePath/Midaza" }
                ?: (context.filesDir.absolutePath + "/Midaza")
            val edit = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
            edit.putString("ResourcesDir", rc)
        }
        if (!FileUtils.isFileValid(rc)) {
            val dir = File(rc)
            // A plain file sitting at the path is deleted so that a directory can be made there.
            if (dir.exists() && !dir.isDirectory) {
                dir.delete()
            }
            // Creation is attempted twice; the result is not used
            if (!dir.exists() && (!dir.mkdirs() && !dir.isDirectory && !dir.mkdirs() && !dir.isDirectory)) {

            }
        }

        // rc is returned whether or not the directory now exists.
        return rc
    }

    /**
     * This is plain concatenation with no separator: i = 3 and prefixPath "/a/b_" give "/a/b_3".
     */
    fun appendIndex(i: Int, prefixPath: String): String {
        return prefixPath + i
    }
}
