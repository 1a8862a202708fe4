/*
 * Holds, as a single process-wide instance, the fixed catalogue of lipstick materials together
 * with two observable states: a list of materials and a nullable list of colour groups.
 * getInstance creates the instance lazily with double-checked locking. findIndexById maps a
 * material id to its position in the catalogue and falls back to the first entry. The catalogue is
 * a read-only list built once when the instance is created.
 */
package app.edit2

import com.alnolix.midaza.data.itembean.lipstick.LipstickMaterialItem
import com.alnolix.midaza.data.itembean.lipstick.ResourceGroup
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import midaza.bodyeditor.faceapp.R

class LipstickMaterials private constructor() {
    /**
     * The flow starts as an empty list. readonlyState exposes it without the ability to set a
     * value.
     */
    private val _lipsticks = MutableStateFlow(emptyList<LipstickMaterialItem>())
    val readonlyState = _lipsticks.asStateFlow()
    /** Lipstick colour groups from the makeup config, set by LipstickConfigLoader. */
    val selectionState = MutableStateFlow<List<ResourceGroup>?>(null)
    /**
     * The value is null until something assigns selectionState. Because selectionState itself is
     * public and mutable, flow is the read-only view for observers.
     */
    val flow = selectionState.asStateFlow()

    /**
     * Each entry gives an id, an icon and mask .pen assets for an open and a closed mouth. Some
     * entries also list highlight .pen assets. The order matters because findIndexById returns
     * positions in this list, and position 0 (lipstick_matte) is the fallback.
     */
    val lipsticks: List<LipstickMaterialItem> = listOf(
        LipstickMaterialItem(
            "lipstick_matte",
            R.drawable.icon_lipstick_matte,
            0,
            "makeup/lipstick_general_mask.pen",
            "makeup/lipstick_general_mask_closedmouth.pen"
        ),
        LipstickMaterialItem(
            "lipstick_moisturize",
            R.drawable.icon_lipstick_moisturize,
            0,
            "makeup/lipstick_general_mask.pen",
            "makeup/lipstick_general_mask_closedmouth.pen",
            0,
            "makeup/lipstick_general_highlight.pen",
            "makeup/lipstick_general_highlight_closedmouth.pen"
        ),
        LipstickMaterialItem(
            "lipstick_bitelips",
            R.drawable.icon_lipstick_bitelips,
            0,
            "makeup/lipstick_biting_mask.pen",
            "makeup/lipstick_biting_mask_closedmouth.pen"
        ),
        LipstickMaterialItem(
            "lipstick_glass",
            R.drawable.icon_lipstick_glass,
            0,
            "makeup/lipstick_glass_mask.pen",
            "makeup/lipstick_glass_mask_closedmouth.pen",
            0,
            "makeup/lipstick_glass_highlight.pen",
            "makeup/lipstick_glass_highlight_closedmouth.pen",
            13
        ),
        LipstickMaterialItem(
            "lipstick_candy",
            R.drawable.icon_lipstick_candy,
            2,
            "makeup/lipstick_candy_mask.pen",
            "makeup/lipstick_candy_mask_closedmouth.pen",
            0,
            "makeup/lipstick_candy_highlight.pen",
            "makeup/lipstick_candy_highlight_closedmouth.pen",
            13
        ),

        LipstickMaterialItem(
            "lipstick_ombre",
            R.drawable.icon_lipstick_ombre,
            2,
            "makeup/lipstick_ombre_mask.pen",
            "makeup/lipstick_ombre_mask_closedmouth.pen",
            0,
            "makeup/lipstick_ombre_highlight.pen",
            "makeup/lipstick_ombre_highlight_closedmouth.pen",
            13
        ),
        LipstickMaterialItem(
            "lipstick_shine",
            R.drawable.icon_lipstick_shine,
            2,
            "makeup/lipstick_shine_mask.pen",
            "makeup/lipstick_shine_mask_closedmouth.pen",
            0,
            "makeup/lipstick_shine_highlight.pen",
            "makeup/lipstick_shine_highlight_closedmouth.pen",
            13
        ),
        LipstickMaterialItem(
            "lipstick_softglow",
            R.drawable.icon_lipstick_softglow,
            2,
            "makeup/lipstick_softglow_mask.pen",
            "makeup/lipstick_softglow_mask_closedmouth.pen",
            0,
            "makeup/lipstick_softglow_highlight.pen",
            "makeup/lipstick_softglow_highlight_closedmouth.pen",
            13
        ),
        LipstickMaterialItem(
            "lipstick_hardlight",
            R.drawable.icon_lipstick_hardlight,
            2,
            "makeup/lipstick_hardlight_mask.pen",
            "makeup/lipstick_hardlight_mask_closedmouth.pen",
            0,
            "makeup/lipstick_hardlight_highlight.pen",
            "makeup/lipstick_hardlight_highlight_closedmouth.pen",
            13
        ),
        LipstickMaterialItem(
            "lipstick_goldenlight",
            R.drawable.icon_lipstick_goldenlight,
            2,
            "makeup/lipstick_goldenlight1_mask.pen",
            "makeup/lipstick_goldenlight1_mask_closedmouth.pen",
            0,
            "makeup/lipstick_goldenlight1_highlight.pen",
            "makeup/lipstick_goldenlight1_highlight_closedmouth.pen",
            13
        ),
    )

    /**
     * indexOfFirst returns -1 for an unknown id, and takeIf turns that into null so the result
     * becomes 0. For example, "lipstick_glass" gives 3, while "unknown" gives 0. If ids were
     * duplicated, the first match would win.
     */
    fun findIndexById(id: String) = lipsticks.indexOfFirst { it.id == id }.takeIf { it in lipsticks.indices } ?: 0

    companion object {
        @Volatile
        private var INSTANCE: LipstickMaterials? = null

        fun getInstance() = INSTANCE ?: synchronized(this) {
            INSTANCE ?: LipstickMaterials().also { INSTANCE = it }
        }
    }
}
