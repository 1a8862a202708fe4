/*
 * Serializable holder for a mutable list of makeup preset entities, empty by default.
 */
package com.alnolix.midaza.ui.edit_bottom.data.preset

import kotlinx.serialization.Serializable

@Serializable
data class MakeupPresetInfoContainer(val presetInfo: MutableList<MakeupPresetEntity> = mutableListOf())
