package store

/** The face whose lipstick was last picked (the lipstick list's click selects it). */
class LipstickFaceState private constructor() {
    var selectedFaceId = -1
        private set

    fun select(faceId: Int) {
        selectedFaceId = faceId
    }

    companion object {
        val instance = LipstickFaceState()
    }
}
