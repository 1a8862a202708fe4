package db

import app.data2.ItemState

/** Undo/redo history of graphics steps (scene states). */
class GraphicsStepHistory : StepHistory<ItemState>()
