package app.cutout

/** The detach page's edit state: the cutout output made so far (type 0 subject, 1 backdrop; -1 none). */
class DetachEditState {
    class CutoutOutput {
        var type = -1
    }

    val cutoutOutput = CutoutOutput()

    fun hasResult(): Boolean = cutoutOutput.type >= 0
}
