package app.file

import java.io.File

/** Moves a file to its final path, replacing what is there. */
class FileRenamer {
    fun rename(from: String, to: String): Result<Unit> = runCatching {
        val src = File(from)
        val dst = File(to)
        if (dst.exists() && !dst.delete()) throw java.io.IOException("cannot replace $to")
        if (!src.renameTo(dst)) {
            src.copyTo(dst, overwrite = true)
            src.delete()
        }
    }
}
