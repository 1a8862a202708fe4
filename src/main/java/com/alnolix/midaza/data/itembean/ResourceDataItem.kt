/*
 * Base class for downloadable resource entries that decides which unlock type applies and whether
 * the resource's file is available. The unlock type comes from one of two stored values, chosen on
 * each call by useReferrerConfig, which reads subscription state and app preferences every time.
 * Subclasses supply the local path and unzip directory that isSourceReady checks.
 */
package com.alnolix.midaza.data.itembean

import android.content.Context
import android.text.TextUtils
import android.webkit.URLUtil
import androidx.annotation.Keep
import app.billing2.SubscriptionManager
import app.image.FileUtils
import app.util2.PrefsHelper
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.server.entity.VersionItem
import com.google.gson.annotations.SerializedName
import debug.DebugFlags
import java.util.Locale

@Keep
abstract class ResourceDataItem : VersionItem() {

    @field:SerializedName("name")
    var name: String = ""

    @field:SerializedName("url")
    var url: String = ""

    @field:SerializedName("thumbnail")
    var thumbnail: String = ""

    @field:SerializedName("labelColor")
    var labelColor: String = ""

    var cloudStateTheme: String = ""

    //Resource loading
    var mIsLoading = false
    @JvmField var unlockType = 0
    private var referrerUnlockType = 0
    /**
     * Recomputed on every access. Non-pro users get the referrer value if the ad-test flag is set
     * outside debug builds, or if the from-ad flag is set.
     */
    private val useReferrerConfig: Boolean
        get() {
            // Pro users always use the regular unlock type
            if (SubscriptionManager.getInstance(AppApplication.appContext).isPro) {
                return false
            }
            val isUserFromAdTest = PrefsHelper.readPrefBoolean(
                AppApplication.appContext!!, "AppData", "getInstance(...)", "key_user_from_ad_test", false
            ) && !DebugFlags.isDebug
            return isUserFromAdTest || PrefsHelper.readPrefBoolean(
                AppApplication.appContext!!, "AppData", "getInstance(...)", "Key_Is_User_From_AD", false
            )
        }

    /**
     * Goes through useReferrerConfig, so the result can change as subscription or preferences
     * change without any setter call.
     */
    fun getUnlockType(): Int {
        return getUnlockType(useReferrerConfig)
    }

    fun getUnlockType(useReferrerConfig: Boolean): Int {
        return if (useReferrerConfig) referrerUnlockType else unlockType
    }

    fun setUnlockType(unlockType: Int, referrerUnlockType: Int) {
        this.unlockType = unlockType
        this.referrerUnlockType = referrerUnlockType
    }

    fun isAdUnlockType(): Boolean {
        return getUnlockType() == 1
    }

    fun isFreeUnlockType(): Boolean {
        return getUnlockType() == 0
    }

    fun isIAPUnlockType(): Boolean {
        return getUnlockType() == 2
    }


    abstract fun getPath(context: Context?): String
    abstract fun getUnZipDir(context: Context?): String
    fun isNone(): Boolean {
        return TextUtils.isEmpty(url) && "NONE".equals(name, ignoreCase = true)
    }

    fun isRemoteSource(): Boolean {
        return !TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url)
    }

    /**
     * None entries and non-network URLs count as ready without any file check. Only remote sources
     * need a valid file at getPath.
     */
    fun isSourceReady(context: Context): Boolean {
        if (isNone()) {
            return true
        }
        return if (!isRemoteSource()) {
            true
        } else FileUtils.isFileValid(getPath(context))
    }

    fun isZipFile(): Boolean {
        val downUrl = url
        if (TextUtils.isEmpty(downUrl)) {
            return false
        }
        // Case-insensitive suffix check on the whole URL, so a URL with a query after .zip fails
        // it.
        return downUrl.lowercase(Locale.getDefault()).endsWith(".zip")
    }
}
