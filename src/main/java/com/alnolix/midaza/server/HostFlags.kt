package com.alnolix.midaza.server

/**
 * Flags that force a fixed API host.
 */
object HostFlags {
    /**
     * Checked by AppUrl.host when the device has no digit suffix; this flag wins over
     * useAwsDomain.
     */
    @JvmField
    var useTorsaviaDomain = false
    @JvmField
    var useAwsDomain = false
}
