/*
 * Maps a mask entry to its mask file path.
 */
package app.removal

import com.jalralin.process.photographics.filter.remove.MaskData

class MaskPathExtractor : Function1<MaskData, String?> {
    override fun invoke(mask: MaskData): String? {
        // An empty path yields null, the same as a missing one.
        return mask.maskPath?.takeIf { it.isNotEmpty() }
    }
}
