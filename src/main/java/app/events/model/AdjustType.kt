package app.events.model

/** The adjust sheet changed state (a BottomSheetBehavior state). */
class AdjustType(val state: Int)
