package app.ui.edit

/** Result of loading a screen's list: the status, the rows, and the row to bring into view. */
object ListLoader {

    enum class LoadStatus { SUCCESS, FAILED }

    class Loaded<T>(val state: LoadStatus, val items: List<T>, val position: Int)
}
