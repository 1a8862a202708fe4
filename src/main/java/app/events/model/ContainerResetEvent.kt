package app.events.model

/** The container transform was reset; values is the corrected transform. */
class ContainerResetEvent(val values: FloatArray)
