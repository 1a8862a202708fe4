/*
 * Menu item for managing face presets, holding a preset key, progress values keyed by int, and a
 * sync state. The secondary constructor builds the standard manage entry: id 3702, an empty name
 * and key, and an empty progress map. Equality and hashing look only at presetKey, progressInfo
 * and syncState. So two items with different ids, text or icons, but equal data, count as equal.
 */
package app.collage

import com.alnolix.midaza.data.itembean.face.PresetSyncState
import com.alnolix.midaza.data.itembean.face.ProgressValue
import app.compare.CompareMode
import app.itemtype.EditLevel
import app.itemtype.EditMode
import app.menu.MenuItem2
import midaza.bodyeditor.faceapp.R
import java.util.LinkedHashMap

class FacePresetsManageItem(
    id: Int,
    textRes: Int,
    name: String,
    iconRes: Int,
    viewType: EditMode,
    val presetKey: String,
    var progressInfo: LinkedHashMap<Int, ProgressValue>,
    var syncState: PresetSyncState
) : MenuItem2(
    id,
    textRes,
    name,
    viewType,
    EditLevel.Level2,
    iconRes,
    CompareMode.JustCompare,
    0
) {
    constructor(syncState: PresetSyncState) : this(
        3702,
        R.string.bottom_item_node_face_presets_manage,
        "",
        R.drawable.icon_face_manage,
        EditMode.ResTextSub,
        "",
        LinkedHashMap<Int, ProgressValue>(),
        syncState
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FacePresetsManageItem) return false
        if (presetKey != other.presetKey) return false
        if (progressInfo != other.progressInfo) return false
        if (syncState != other.syncState) return false

        return true
    }

    /**
     * Mixes the same three fields that equals compares, using the 31 multiplier, so items that are
     * equal also hash alike.
     */
    override fun hashCode(): Int {
        var result = presetKey.hashCode()
        result = 31 * result + progressInfo.hashCode()
        result = 31 * result + syncState.hashCode()
        return result
    }

    // minHeight holds the title and order the icon.
    val iconRes: Int get() = order
    val titleRes: Int get() = minHeight
}
