package editor

import app.edit2.BrushSnapshotModel

/** Deletes the brush track snapshot files written under [filePrefix] (a store's old session). */
class SnapshotFileTask(
    val executor: BrushSnapshotModel.FileExecutor,
    val filePrefix: String,
    val type: Int
) : () -> Unit {
    override fun invoke() {
        BrushSnapshotModel.snapshotDir().listFiles()?.forEach {
            if (it.name.startsWith(filePrefix)) it.delete()
        }
    }
}
