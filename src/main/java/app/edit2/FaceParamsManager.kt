package app.edit2

/** Per-face AI touch state shared app-wide, all keyed by the face's index in the detect result. */
class FaceParamsManager private constructor() {
    val faceParams = HashMap<Int, java.util.AbstractMap<Int, Float>>()
    val faceNames = HashMap<Int, String>()
    val faceSelected = HashMap<Int, Boolean>()

    companion object {
        @Volatile
        private var INSTANCE: FaceParamsManager? = null

        fun getInstance(): FaceParamsManager =
            INSTANCE ?: synchronized(this) { INSTANCE ?: FaceParamsManager().also { INSTANCE = it } }
    }
}
