package data

import app.touch.EditPosition
import midaza.bodyeditor.faceapp.R

/** The AI muscle level-2 tools: the eraser takes the muscle result off, the brush paints it back. */
object MuscleEditItems {
    val items = listOf(
        MuscleEditItem(EditPosition.PREVIEW, R.string.eraser, R.drawable.icon_eraser),
        MuscleEditItem(EditPosition.ORIGINAL, R.string.brush, R.drawable.icon_brush),
    )
}
