/*
 * Packs one of two deferred jobs into a no-argument function object that runs nothing when
 * constructed. At invoke time, kind picks the branch, and target and argument are cast to the
 * types that branch needs. If either object has the wrong type for the chosen kind, the cast
 * throws ClassCastException when invoked, not when the object is built.
 */
package app.editor4

import app.adjust.AdjustProperty
import cache.RgbaFileCache.Snapshot
import java.io.Serializable

// kind 0 copies an adjust property onto the current item's mirror; any other kind deletes matching .rgba files.
class DeferredAction(
    val target: Any,
    val argument: Any,
    val kind: Int
) : Function0<Unit>
{
    override fun invoke() {
        when (kind) {
            0 -> {
                // The casts are not checked against kind, so kind 0 needs a MakeupController
                // target and an AdjustProperty argument.
                val controller = target as MakeupController
                val property = argument as AdjustProperty
                val item =  controller.getCurrentItem()
                // With no current item, or an item without a mirror, the job ends without any
                // change.
                if (item != null) {
                    val mirror = item.mirror
                    if (mirror != null) {
                        // Only freckle, mole and dimple are taken from the argument, each through
                        // its copy(). Every other field of the new AdjustProperty keeps whatever
                        // its constructor sets.
                        val adjust = AdjustProperty()
                        adjust.freckle = (property.freckle.copy())
                        adjust.mole = (property.mole.copy())
                        adjust.dimple = (property.dimple.copy())
                        mirror.adjustProperty = adjust
                    }
                }
            }

            else -> {
                val snapshot = target as Snapshot
                val keyword = argument as String
                val directory = snapshot.directory
                if (directory.exists()) {
                    // File.listFiles returns null when the path is not a directory or cannot be
                    // read, and the job then ends quietly.
                    val files = directory.listFiles()
                    if (files != null) {
                        for (file in files) {
                            if (file != null && file.isFile()) {
                                var fileName =
                                    file.getName()
                                // Matching is case-sensitive because ignoreCase is false. For
                                // example, keyword "abc" deletes "abc_1.rgba" but not "ABC_1.rgba"
                                // or "abc_1.png".
                                if (fileName.startsWith(keyword, false)) {
                                    fileName =
                                        file.getName()
                                    if (fileName.endsWith(".rgba")) {
                                        // The result of delete is ignored, so a file that cannot
                                        // be removed is skipped silently.
                                        file.delete()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
