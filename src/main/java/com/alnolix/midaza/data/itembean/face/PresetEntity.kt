/*
 * Serializable preset that maps integer keys to ProgressValue entries, keeping insertion order
 * through LinkedHashMap.
 */
package com.alnolix.midaza.data.itembean.face

import com.alnolix.midaza.ui.edit_bottom.data.preset.IPreset
import kotlinx.serialization.Serializable

@Serializable
data class PresetEntity(
    override val id: String,
    var name: String,
    var progressInfo: LinkedHashMap<Int, ProgressValue>,
) : IPreset {
    /**
     * Puts quotes around id and name, unlike the generated data-class form.
     */
    override fun toString(): String {
        return "PresetEntity(id='$id', name='$name', progressInfo=$progressInfo)"
    }
}
