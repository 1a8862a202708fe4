package app.events.model

/** The container moved to focus; values is its transform. */
class ContainerFocusEvent(val values: FloatArray)
