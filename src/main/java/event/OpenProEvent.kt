package event

/** Asks the editor screen to open the Pro page; from is the source passed as "Key_Pro_From". */
open class OpenProEvent(val from: String)
