/*
 * Preset synchronization states, each with a boolean check for its own state.
 */
package com.alnolix.midaza.data.itembean.face

enum class PresetSyncState {
    PRESET_UNKNOWN,
    PRESET_NEED_UPDATE,
    PRESET_UPDATING,
    PRESET_NORMAL;

    /**
     * PRESET_UNKNOWN makes all three checks return false.
     */
    val needUpdate: Boolean
        get() = this == PRESET_NEED_UPDATE

    val isSynced: Boolean
        get() = this == PRESET_NORMAL

    val isUpdating: Boolean
        get() = this == PRESET_UPDATING
}
