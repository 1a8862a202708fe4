/*
 * Serializable wrapper that holds a mutable list of preset entities, empty by default.
 */
package com.alnolix.midaza.ui.edit_bottom.data.preset

import com.alnolix.midaza.data.itembean.face.PresetEntity
import kotlinx.serialization.Serializable

@Serializable
data class FacePresetInfoContainer(
    val presetInfo: MutableList<PresetEntity> = mutableListOf()
)
