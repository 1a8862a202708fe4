/*
 * Holds the current brush selection (mode, edit type, colors, strength, size limit) and the draft
 * of the stroke in progress. reset clears the draft and restores the Blush defaults.
 */
package brush

import edit.EditPosition

class BrushState {

    val draft = DraftHolder()

    var brushMode: String = "Blush"
    var editType: EditPosition = EditPosition.BRUSH

    var color: Int = 0
    var extraColor: Int? = null
    /**
     * This and sizeLimit are computed once from brushMode, so assigning brushMode later does not
     * update them.
     */
    var defaultStrength: Float = BrushTypes.configFor(brushMode).defaultStrength
    var sizeLimit: Float = BrushTypes.paintSizeFor(brushMode)
    var isProStroke: Boolean = false

    fun clearDraft() {
        draft.draft = null
    }

    fun reset() {
        clearDraft()
        brushMode = "Blush"
        editType = EditPosition.BRUSH
        color = 0
        extraColor = null
        // brushMode is set above first, so this reads the Blush values.
        defaultStrength = BrushTypes.configFor(brushMode).defaultStrength
        sizeLimit = BrushTypes.paintSizeFor(brushMode)
        isProStroke = false
    }
}
