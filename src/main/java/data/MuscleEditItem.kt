package data

import app.touch.EditPosition

/** A level-2 AI muscle tool: the brush type it selects, its name and icon. */
class MuscleEditItem(val type: EditPosition, val nameRes: Int, val iconRes: Int)
