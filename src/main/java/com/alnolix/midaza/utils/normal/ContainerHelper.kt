/*
 * Keeps a shared integer state, where 0 counts as default, and returns the Scene held by the
 * editor manager that CheckUtils gives for the application context.
 */
package com.alnolix.midaza.utils.normal

import app.model2.Scene
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication

object ContainerHelper {
    @JvmField
    var state = 0

    @JvmStatic
    fun isDefaultState(): Boolean {
        return state == 0
    }

    @JvmStatic
    fun getContainerItem2(): Scene {
        val context = AppApplication.appContext
        return CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem
    }

    /** The same edited scene under the other name callers use. */
    @JvmStatic
    fun getContainerItem(): Scene = getContainerItem2()
}
