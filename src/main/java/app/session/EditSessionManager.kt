package app.session

import app.editor2.EditorManager
import com.alnolix.midaza.AppApplication

/** The edit session of the open photo: hands out the item being edited. */
class EditSessionManager private constructor() {

    /** The editor's current image item (the scene's current layer), or null before a photo is open. */
    fun currentItem(): Any? = EditorManager.getInstance(AppApplication.mContext).containerItem?.currentItem()

    companion object {
        private val instance = EditSessionManager()

        @JvmStatic
        fun getInstance(): EditSessionManager = instance
    }
}
