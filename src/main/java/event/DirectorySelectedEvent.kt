package event

import com.zenvafen.filepicker.entity.Directory
import com.zenvafen.filepicker.entity.ImageFile

/** A directory was picked in the group list; changed is false when it is the one already shown. */
class DirectorySelectedEvent(val index: Int, val changed: Boolean, val directory: Directory<ImageFile>)
