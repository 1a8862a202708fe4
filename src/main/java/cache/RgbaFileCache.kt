package cache

import java.io.File

/** Raw .rgba pixel files of an edit, kept in one folder per snapshot. */
class RgbaFileCache {
    /** One snapshot's folder; DeferredAction (any kind but 0) deletes its .rgba files by name. */
    class Snapshot(val directory: File)
}
