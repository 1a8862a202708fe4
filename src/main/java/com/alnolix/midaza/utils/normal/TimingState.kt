/*
 * Holds process-wide start and end timestamps as static fields for Java callers.
 */
package com.alnolix.midaza.utils.normal

object TimingState {
    @JvmField
    var startTime: Long = 0
    @JvmField
    var endTime: Long = 0
}
