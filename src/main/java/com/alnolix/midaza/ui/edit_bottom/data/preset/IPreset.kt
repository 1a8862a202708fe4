/*
 * Contract for a preset item: it must supply a string identifier.
 */
package com.alnolix.midaza.ui.edit_bottom.data.preset

interface IPreset {
    val id: String
}
