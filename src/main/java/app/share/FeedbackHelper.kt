/*
 * Holds two static entry points that hand off to other apps: one opens this app's store listing,
 * falling back through less specific intents, and one composes a feedback email. The email body
 * collects app version, device model, OS, CPU ABI, screen size and density, storage and heap
 * figures, and the time zone. Log files from the editor cache are attached as content Uris whose
 * paths are registered in FileProvider.pathMap.
 */
package app.share

import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.Base64
import androidx.appcompat.app.AppCompatActivity
import com.alnolix.midaza.utils.fileProvider.FileProvider
import com.alnolix.midaza.utils.normal.XlogFilenameFilter
import app.util2.AppLogger
import app.fentarel.EditorCacheDirs
import app.image.DeviceUtils
import app.image.FileUtils
import app.image.RamUtils
import java.io.File
import java.util.ArrayList
import java.util.TimeZone

object FeedbackHelper {
    @JvmStatic
    fun openStore(context: Context) {
        val appPackage = "midaza.bodyeditor.faceapp"
        val uri = "market://details?id=$appPackage"
        val webUrl = "https://play.google.com/store/apps/details?id=$appPackage"
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The first attempt names the store app's activity explicitly. If that activity is not
        // found, the second attempt targets only the package, and any failure there falls back to
        // the web URL.
        intent.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity")
        intent.data = Uri.parse(uri)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            try {
                val googlePlayIntent = Intent(Intent.ACTION_VIEW)
                googlePlayIntent.setPackage("com.android.vending")
                googlePlayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                googlePlayIntent.data = Uri.parse(uri)
                context.startActivity(googlePlayIntent)
            } catch (inner: Exception) {
                inner.printStackTrace()
                val storeIntent = Intent(Intent.ACTION_VIEW, Uri.parse(webUrl))
                storeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(storeIntent)
            }
        }
    }
    
    @JvmStatic
    fun sendFeedbackEmail(activity: AppCompatActivity, fixedInfo: String, subject: String) {
        var info = "unknown"
        var versionCode = 0
        try {
            // Package info is read twice, once for the name and once for the code; if the package
            // is not found, info stays "unknown" and versionCode stays 0.
            info = "v" + activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
            versionCode = activity.packageManager.getPackageInfo(activity.packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        val temp_info_stringbuffer = StringBuffer()
        
        // A non-empty fixedInfo leads the body, separated from the device details by blank lines.
        if (fixedInfo != "") {
            temp_info_stringbuffer.append(fixedInfo)
            temp_info_stringbuffer.append("\n\n\n\n\n")
        }
        temp_info_stringbuffer.append("Midaza ")
        temp_info_stringbuffer.append(info)
        // With versionName 1.2 and versionCode 12, the header reads "Midaza v1.2_12".
        temp_info_stringbuffer.append("_" + versionCode + "\n\n")
        temp_info_stringbuffer.append("Model:")
        temp_info_stringbuffer.append(Build.MODEL)
        temp_info_stringbuffer.append(",GPUModel:,OS:v")
        temp_info_stringbuffer.append(Build.VERSION.RELEASE)
        temp_info_stringbuffer.append(",CPU:")
        temp_info_stringbuffer.append(Build.CPU_ABI)
        temp_info_stringbuffer.append(",ScreenSize:")
        temp_info_stringbuffer.append(activity.resources.displayMetrics.widthPixels)
        temp_info_stringbuffer.append("x")
        temp_info_stringbuffer.append(activity.resources.displayMetrics.heightPixels)
        temp_info_stringbuffer.append(",Screen density:")
        temp_info_stringbuffer.append(activity.resources.displayMetrics.densityDpi)
        temp_info_stringbuffer.append(",Total Internal Space:")
        temp_info_stringbuffer.append(RamUtils.getTotalInternalMemory().toString() + "M")
        temp_info_stringbuffer.append(",Total External Space:")
        var totalExternalStorage = 0.0f
        try {
            val path = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            val blockSize = RamUtils.getBlockSize(stat)
            // The Long block accessor is tried first; any Throwable, such as on platforms without
            // it, falls back to the int accessor.
            val blockCount: Long = try {
                stat.blockCountLong
            } catch (e: Throwable) {
                e.printStackTrace()
                stat.blockCount.toLong()
            }
            // The result is in megabytes: for example, 1,000,000 blocks of 4096 bytes give
            // 4,096,000,000 / 1024 / 1024 = 3906.25M.
            totalExternalStorage = blockCount * blockSize / 1024L / 1024.0f
            // A non-positive size, and any failure caught below, is reported as 100.0.
            if (totalExternalStorage <= 0.0f) {
                totalExternalStorage = 100.0f
            }
        } catch (e: VerifyError) {
            totalExternalStorage = 100.0f
            e.printStackTrace()
        } catch (e: Exception) {
            totalExternalStorage = 100.0f
            e.printStackTrace()
        } catch (e: java.lang.Error) {
            totalExternalStorage = 100.0f
            e.printStackTrace()
        }
        
        temp_info_stringbuffer.append(totalExternalStorage.toString() + "M")
        temp_info_stringbuffer.append(",Free Internal Space:")
        var freeInternalStorage = 0.0f
        try {
            // Free internal space uses the data directory and its available blocks, with the same
            // megabyte formula and the same 100.0 fallback.
            val path = Environment.getDataDirectory()
            val stat = StatFs(path.path)
            val blockSize = RamUtils.getBlockSize(stat)
            val availableBlocks: Long = try {
                stat.availableBlocksLong
            } catch (e: Throwable) {
                e.printStackTrace()
                stat.availableBlocks.toLong()
            }
            freeInternalStorage = availableBlocks * blockSize / 1024L / 1024.0f
            if (freeInternalStorage <= 0.0f) {
                freeInternalStorage = 100.0f
            }
        } catch (e: VerifyError) {
            freeInternalStorage = 100.0f
            e.printStackTrace()
        } catch (e: Exception) {
            freeInternalStorage = 100.0f
            e.printStackTrace()
        } catch (e: java.lang.Error) {
            freeInternalStorage = 100.0f
            e.printStackTrace()
        }
        
        temp_info_stringbuffer.append(freeInternalStorage.toString() + "M")
        temp_info_stringbuffer.append(",Free External Space:")
        // Free external space starts at 100.0 and is replaced only by a positive measured value,
        // so every failure keeps that default.
        var freeExternalStorage = 100.0f
        try {
            val path = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            val blockSize = RamUtils.getBlockSize(stat)
            val availableBlocks: Long = try {
                stat.availableBlocksLong
            } catch (e: Throwable) {
                e.printStackTrace()
                stat.availableBlocks.toLong()
            }
            val availableExternal = availableBlocks * blockSize / 1024L / 1024.0f
            if (availableExternal > 0.0f) {
                freeExternalStorage = availableExternal
            }
        } catch (e: VerifyError) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: java.lang.Error) {
            e.printStackTrace()
        }
        
        temp_info_stringbuffer.append(freeExternalStorage.toString() + "M")
        temp_info_stringbuffer.append(",Free Space For Saving:")
        temp_info_stringbuffer.append(",Total Memory:")
        // Heap figures come from this process's Java runtime, divided twice by 1024 to give
        // megabytes.
        temp_info_stringbuffer.append(Runtime.getRuntime().totalMemory() / 1024f / 1024f)
        temp_info_stringbuffer.append(",Free Memory:")
        temp_info_stringbuffer.append((Runtime.getRuntime().freeMemory() / 1024f / 1024f))
        temp_info_stringbuffer.append("M,")
        // The time zone uses its short, non-daylight display name.
        temp_info_stringbuffer.append(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT))
        
        // ACTION_SEND_MULTIPLE with a generic binary type lets several log files travel together
        // as EXTRA_STREAM.
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        intent.type = "application/octet-stream"
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@app.example"))
        // The subject is the caller's subject followed by the version, e.g. "Feedback v1.2".
        val subjectText = "$subject $info"
        intent.putExtra(Intent.EXTRA_SUBJECT, subjectText)
        intent.putExtra(Intent.EXTRA_TEXT, temp_info_stringbuffer.toString())
        // The full body is also logged under the ThirdlyApp tag.
        AppLogger.log("ThirdlyApp", "BasicInfo=" + temp_info_stringbuffer.toString())
        val attachments = ArrayList<Uri>()
        val uris = ArrayList<Uri>()
        // Attach the log files kept in the editor cache
        val logDirPath = EditorCacheDirs.getResourcesDirPath(activity) + "/" + ".log"
        // The log directory is ensured before it is listed; a null listing leaves no attachments.
        FileUtils.ensureDirectory(logDirPath)
        val dir = File(logDirPath)
        // Only names accepted by XlogFilenameFilter are collected.
        val list = dir.list(XlogFilenameFilter())
        val logPaths = ArrayList<String>()
        if (list != null) {
            for (i in list.indices) {
                val logName = list[i]
                val logPath = logDirPath + "/" + logName
                logPaths.add(logPath)
            }
        }
        for (path in logPaths) {
            val logFile = File(path)
            // The encoded file path serves as the content Uri path
            val code = String(Base64.encode(logFile.absolutePath.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING))
            // The authority is the package name plus ".file"; encodedPath takes the URL-safe,
            // unpadded, unwrapped Base64 text as is.
            val uriBuilder = Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(activity.packageName + ".file").encodedPath(code)
            val uri = uriBuilder.build()
            if (uri != null) {
                // The pathMap entry maps the Uri path back to the real file path, and access is
                // synchronized on the map itself because it is shared.
                synchronized(FileProvider.pathMap) { FileProvider.pathMap.put(uri.path, logFile.absolutePath) }
            }
            uris.add(uri)
        }
        attachments.addAll(uris)
        // EXTRA_STREAM is added only when at least one log file was found.
        if (attachments.isNotEmpty()) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments)
        }
        // When the package com.google.android.gm is enabled, the intent is pinned to it with
        // FLAG_ACTIVITY_NEW_TASK; otherwise the chooser may offer any app matching the intent.
        if (DeviceUtils.isAppEnabled(activity, "com.google.android.gm")) {
            intent.setPackage("com.google.android.gm")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        activity.startActivity(Intent.createChooser(intent, subjectText))
    }
}
