package event

/** The cutout pattern page's selected level (the pattern id it keeps as selectedId). */
class LevelEvent(val currentLevel: Int)
