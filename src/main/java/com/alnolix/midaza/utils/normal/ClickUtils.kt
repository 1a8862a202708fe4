package com.alnolix.midaza.utils.normal

/** Shared click debounce: the time of the last accepted click, which list listeners compare against. */
object ClickUtils {
    @JvmField
    var lastClickTime: Long = 0L
}
