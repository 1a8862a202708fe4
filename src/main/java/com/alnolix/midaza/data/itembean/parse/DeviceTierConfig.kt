/*
 * Holds an on/off flag and an integer threshold; data class equality compares both.
 */
package com.alnolix.midaza.data.itembean.parse

data class DeviceTierConfig(
    val enabled: Boolean,
    val threshold: Int
)
