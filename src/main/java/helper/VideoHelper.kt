package helper

/** Whether a sticker layer is being edited; the sticker menu clears it when it hides. */
class VideoHelper private constructor() {
    @Volatile
    private var editing = false

    fun setEditing(editing: Boolean) {
        this.editing = editing
    }

    fun isEditing(): Boolean = editing

    companion object {
        private val instance = VideoHelper()

        @JvmStatic
        fun getInstance(): VideoHelper = instance
    }
}
