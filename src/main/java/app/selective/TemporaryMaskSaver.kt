/*
 * Builds the mask file names for one save by writing each bitmap present in the bundle into the
 * temporary directory through writeMaskBitmap, labelled Subject, Skin or Clothes. A missing mask
 * gives a null name.
 */
package app.selective

import java.io.File

internal class TemporaryMaskSaver(private val result: MaskBundle, private val manager: AreaMaskStore) : Function1<File, AreaMaskStore.MaskFileNames> {

    override fun invoke(temporaryDirectory: File): AreaMaskStore.MaskFileNames {
        val subjectBitmap = result.subjectMask
        // Each mask is read once into a local, so the null check and the write see the same
        // bitmap.
        val subjectName = if (subjectBitmap != null) AreaMaskStore.writeMaskBitmap(temporaryDirectory, "Subject", subjectBitmap) else null
        val skinBitmap = result.skinMask
        val skinName = if (skinBitmap != null) AreaMaskStore.writeMaskBitmap(temporaryDirectory, "Skin", skinBitmap) else null
        val clothesBitmap = result.clothesMask
        val clothesName = if (clothesBitmap != null) AreaMaskStore.writeMaskBitmap(temporaryDirectory, "Clothes", clothesBitmap) else null
        return AreaMaskStore.MaskFileNames(subjectName, skinName, clothesName)
    }
}
