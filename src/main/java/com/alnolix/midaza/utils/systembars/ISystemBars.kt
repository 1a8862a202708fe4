/*
 * Declares how an activity gets a window-insets callback attached, plus a holder for four edge
 * insets that Gson maps to the JSON keys left, top, right and bottom.
 */
package com.alnolix.midaza.utils.systembars

import com.google.gson.annotations.SerializedName
import X5.WindowInsetsCallback
import android.app.Activity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

interface ISystemBars {
    fun applyInsetsListener(activity: Activity, listener: WindowInsetsCallback)

    interface InsetsListener {
        fun onInsetsChanged(insetsInfo: InsetsInfo)
    }

    class InsetsInfo {

        @SerializedName("left")
        var left = 0

        @SerializedName("top")
        var top = 0

        @SerializedName("right")
        var right = 0

        @SerializedName("bottom")
        var bottom = 0

        /**
         * No edge may be negative, but zero is allowed, so a fresh instance with all edges at 0 is
         * valid.
         */
        fun isValid(): Boolean = left > -1 && top > -1 && right > -1 && bottom > -1

        fun isZero(): Boolean =  0 == left && top == 0 && right == 0 && bottom == 0

        override fun toString(): String {
            // Gives JSON such as {"left":0,"top":24,"right":0,"bottom":48}; if serialization
            // throws, it prints the trace and falls back to the default Object string.
            return try {
                Gson().toJson(this, object : TypeToken<InsetsInfo>() {}.type)
            } catch (e: Exception) {
                e.printStackTrace()
                super.toString()
            }
        }
    }
}
