/*
 * Rates the device into one of the tiers 1440, 1920, 2048, 3072 or 4096 and decides whether OpenGL
 * ES 3 may be used. getDeviceConfigType is the entry point. It sets the isHighPerformance and
 * isGlEs3Supported flags, then takes the tier from the in-memory cache, from the "AppData"
 * preferences, or from computeDeviceConfigType. That method reads memory figures and the CPU count
 * and frequency from /sys and /proc. isLowConfigDevice and isGles3Supported read these results, so
 * they reflect the device only after getDeviceConfigType has run.
 */
package com.alnolix.midaza.utils.normal

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import app.image.IoUtils
import app.image.RamUtils
import app.storage.prefs.PreferencesFactory
import app.util2.PrefsHelper
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.DeviceCompat
import debug.DebugFlags
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Locale
import java.util.regex.Pattern

object DeviceConfigUtils {
    /**
     * -1 means no tier is known yet in this process. Once it is set, getDeviceConfigType returns
     * it without recomputing the flags or reading preferences.
     */
    @JvmField
    var configTypeCache = -1

    /**
     * Set by getDeviceConfigType from DeviceCompat.supportsGles3; computeDeviceConfigType needs it
     * true for any tier above 1440.
     */
    @JvmField
    var isHighPerformance: Boolean = false


    @JvmStatic
    fun getDeviceConfigType(context: Context): Int {
        if (configTypeCache != -1) {
            return configTypeCache
        }

        isHighPerformance = DeviceCompat.supportsGles3(context)
        val configurationInfo =
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).deviceConfigurationInfo
        // Build.MODEL and each blacklisted entry are lowercased and stripped of spaces before the
        // substring test, so model "Pixel 7 Pro" becomes "pixel7pro" and matches an entry "Pixel
        // 7".
        val lowerCase = Build.MODEL.lowercase(Locale.getDefault()).replace(" ", "")
        var isBlacklisted = false
        for (model in DeviceCompat.blacklistedModels) {
            if (lowerCase.contains(model.lowercase(Locale.getDefault()).replace(" ", ""))) {
                isBlacklisted = true
                break
            }
        }
        var gles3Supported = false
        // ES 3 counts as supported only when all of these hold: the model is not blacklisted,
        // "Flyme" appears neither in the fingerprint (case-sensitive) nor in the display string
        // (any case), the manufacturer contains neither "Meizu" nor "MeiZu", and reqGlEsVersion is
        // at least 196609. reqGlEsVersion keeps the major version in its upper 16 bits, so 196609
        // is 0x30001.
        if (!isBlacklisted && !Build.FINGERPRINT.contains("Flyme") && !Pattern.compile(
                "Flyme",
                Pattern.CASE_INSENSITIVE
            ).matcher(Build.DISPLAY).find() && !Build.MANUFACTURER.contains("Meizu") && !Build.MANUFACTURER.contains(
                "MeiZu"
            ) && configurationInfo.reqGlEsVersion >= 196609
        ) {
            gles3Supported = true
        }
        isGlEs3Supported = gles3Supported

        // A tier stored by an earlier run takes priority, so a new process reuses it, while the GL
        // flags above are still recomputed once per process.
        val cachedConfigType: Int = PreferencesFactory.getInstance(AppApplication.appContext,
            "AppData").getInt("DeviceConfigType", -1
        )
        if (cachedConfigType != -1) {
            configTypeCache = cachedConfigType
            return cachedConfigType
        }
        // Reached only when neither cache holds a tier; isHighPerformance was already set above,
        // and this computation reads it.
        configTypeCache = computeDeviceConfigType(context)

        PreferencesFactory.getInstance(AppApplication.appContext, "AppData"
       ).putInt("DeviceConfigType", configTypeCache)
        return configTypeCache
    }

    // Rates the device from the low-RAM flag, memory sizes, CPU count and the highest CPU frequency.
    @JvmStatic
    fun computeDeviceConfigType(context: Context): Int {
        // A low-RAM device gets the lowest tier, whatever its other figures.
        if ((context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice) {
            return 1440
        }

        // RamUtils.totalMemoryMb() is scaled by 1048576 bytes per MB; this figure and
        // MemoryInfo.totalMem are checked separately below.
        val totalMemoryBytes = RamUtils.totalMemoryMb() * 1048576f
        val memoryInfo = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(
            memoryInfo
        )
        val totalDeviceMemory = memoryInfo.totalMem
        val maxCpuFrequency = readMaxCpuFrequency()
        val cpuCount = countCpuDirs()
        // The gate needs at least 4 CPU directories, a totalMem of at least 2 GiB and the scaled
        // RamUtils figure above 3.435974E10. Failing any of these, or the frequency check, gives
        // 1440, and a -1 from a failed count or frequency read fails too.
        if (cpuCount >= 4 && totalDeviceMemory >= 2147483648L && !(totalMemoryBytes <= 3.435974E10f)) {
            val frequency = maxCpuFrequency.toDouble()
            if (frequency >= 1.572864E6 && this.isHighPerformance) {
                // Frequencies are cpuinfo_max_freq values in kHz. Example: a totalMem of exactly 6
                // GiB, 8 cores, 2000000 kHz and both RamUtils thresholds passed get past the 1920
                // and 2048 checks, but fail the 3072 check because totalMem is below 8 GiB, so
                // 3072 is returned.
                if (totalDeviceMemory < 4294967296L || frequency < 1.7825792E6) {
                    return 1920
                }
                if (totalDeviceMemory < 6442450944L || totalMemoryBytes <= 6.871948E10f || frequency < 1.8874368E6 || cpuCount < 6) {
                    return 2048
                }
                if (totalDeviceMemory < 8589934592L || totalMemoryBytes <= 1.3743895E11f || frequency < 2.3068672E6 || cpuCount < 8) {
                    return 3072
                }
                return 4096
            }
        }
        return 1440
    }

    @JvmStatic
    fun isLowConfigDevice(context: Context): Boolean {
        // Tiers 1440, 1920 and 2048 count as low; only 3072 and 4096 do not.
        return getDeviceConfigType(context) <= 2048
    }

    @JvmStatic
    fun isGles3Supported(): Boolean {
        // When the debug forceOpenGl flag is off and the "isForceOpenGL3.0" preference is true, ES
        // 3 is reported off. Otherwise the flag set by getDeviceConfigType is returned, which is
        // false if that has not run yet.
        return if (!DebugFlags.forceOpenGl &&
            PrefsHelper.readPrefBoolean(AppApplication.appContext!!, "AppData",
                "getInstance(...)", "isForceOpenGL3.0", false
            )
        ) {
            false
        } else {
            isGlEs3Supported
        }
    }

    private fun countCpuDirs(): Int {
        // Counts the entries that cpuDirFilter accepts, or gives -1 when listing fails or is
        // denied.
        return try {
            val cpuDir = File("/sys/devices/system/cpu/")
            val files: Array<File>? = cpuDir.listFiles(cpuDirFilter)
            files?.size ?: -1
        } catch (e: SecurityException) {
            -1
        }
    }

    // Highest cpuinfo_max_freq of all cores, falling back to "cpu MHz" of /proc/cpuinfo; -1 on I/O errors.
    private fun readMaxCpuFrequency(): Int {
        var maxCpuFrequency = -1
        try {
            // With a count of -1 the loop is skipped and only the fallback below applies.
            val numOfCpu = countCpuDirs()
            for (i in 0 until numOfCpu) {
                val freq = readCpuMaxFreq(File("/sys/devices/system/cpu/cpu$i/cpufreq/cpuinfo_max_freq"))
                if (freq != null && freq > maxCpuFrequency) {
                    maxCpuFrequency = freq
                }
            }

            if (maxCpuFrequency == -1) {
                // readProcCpuMhz gives MHz, scaled to kHz here. Its -1 becomes -1000, which does
                // not beat -1, so the result stays -1.
                val freq  =readProcCpuMhz() * 1000
                if (freq > maxCpuFrequency) {
                    maxCpuFrequency = freq
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            maxCpuFrequency = -1
        }
        return maxCpuFrequency
    }

    private fun readCpuMaxFreq(file: File): Int? {
        // A missing file yields null, so the caller skips that core.
        if (!file.exists()) return null
        var stream: FileInputStream? = null
        return try {
            stream = FileInputStream(file)
            val buffer = ByteArray(128)
            // Only the first 128 bytes are read; bytes left unfilled stay zero and end the digit
            // scan.
            stream.read(buffer)
            // 解析第一个 token.
            var i = 0
            while (i < buffer.size && buffer[i] in '0'.code.toByte()..'9'.code.toByte()) {
                i++
            }
            // Only leading digits count: "1804800\n" gives 1804800. With no leading digit the
            // string is empty, toInt throws, and null is returned below.
            String(buffer, 0, i).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            if (stream != null) {
                IoUtils.closeQuietly(stream)
            }
        }
    }

    // Returns the first "cpu MHz" value of /proc/cpuinfo, or -1 if none can be read.
    private fun readProcCpuMhz(): Int {
        // If /proc/cpuinfo cannot be opened, the FileNotFoundException propagates to
        // readMaxCpuFrequency, which returns -1.
        val fis = FileInputStream("/proc/cpuinfo")
        fis.use { f ->
            val s = ByteArray(1024)
            try {
                // Only the first 1024 bytes of /proc/cpuinfo are searched.
                val n = f.read(s)
                var i = 0
                while (i < n) {
                    val b = s[i].toInt()
                    // A match attempt starts at the beginning of the buffer and right after each
                    // newline.
                    if (b == '\n'.code || i == 0) {
                        if (b == '\n'.code) {
                            i++
                        }
                        var j = i
                        while (j < n) {
                            val k = j - i
                            // Compares the line byte by byte with "cpu MHz"; k reaching 6 means
                            // all seven characters matched.
                            if (s[j].toInt() != "cpu MHz"[k].code) {
                                break
                            }
                            if (k == 6) {
                                while (j < 1024) {
                                    val c = s[j]
                                    if (c.toInt() == '\n'.code) {
                                        break
                                    }
                                    // Takes the first run of ASCII digits after the key on that
                                    // line: "cpu MHz\t: 1804.800" gives 1804, because the scan
                                    // stops at the dot.
                                    if (c >= 48 && c <= 57) {
                                        var end = j + 1
                                        while (end < 1024 && s[end] >= 48 && s[end] <= 57) {
                                            end++
                                        }
                                        return String(s, j, end - j).toInt()
                                    }
                                    j++
                                }
                                // A newline before any digit means the key line carried no number.
                                return -1
                            }
                            j++
                        }
                    }
                    i++
                }
            } catch (ignored: IOException) {
            } catch (ignored: NumberFormatException) {
            }
            return -1
        }

    }


    /**
     * Shared filter that countCpuDirs passes to listFiles on /sys/devices/system/cpu.
     */
    @JvmField
    val cpuDirFilter = CpuDirectoryFilter()
    @JvmField
    val adrenoGpuModels: Array<String> = arrayOf(
        "Adreno (TM) 610",
        "Adreno (TM) 512",
        "Adreno (TM) 430",
        "Adreno (TM) 510",
        "Adreno (TM) 509",
        "Adreno (TM) 508",
        "Adreno (TM) 420",
        "Adreno (TM) 418",
        "Adreno (TM) 506",
        "Adreno (TM) 505",
        "Adreno (TM) 405",
        "Adreno (TM) 504",
        "Adreno (TM) 308",
        "Adreno (TM) 306"
    )
    @JvmField
    val legacyDeviceModels: Array<String> = arrayOf(
        "ZTE A7040",
        "ASUS_I01WD"
    )
    @JvmField
    val specialDeviceModels: Array<String> = arrayOf(
        "vivo 1812",
        "V1818CA",
        "SM-A546U",
        "M2006C3LG",
        "M2006C3LI",
        "M2006C3LC",
        "M2006C3L",
        "M2006C3MG",
        "M2006C3MT",
        "NITRO"
    )
    @JvmField
    val spaceDelimiters: Array<String> = arrayOf(" ")
    @JvmField
    var cpuConfigCache: Int = -1
    /**
     * Written by getDeviceConfigType on its first call in a process and read by isGles3Supported;
     * false until then.
     */
    @JvmField
    var isGlEs3Supported: Boolean = false
}
