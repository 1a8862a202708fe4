/*
 * Builds the mask file names for one save by copying each supplied raw mask source into the
 * temporary directory through the store's copyRawMask, under the labels Subject, Skin and Clothes.
 */
package app.selective

import java.io.File

internal class OptionalMaskSaver(private val subject: AreaMaskSource?, private val skin: AreaMaskSource?, private val clothes: AreaMaskSource?, private val manager: AreaMaskStore) : Function1<File, AreaMaskStore.MaskFileNames> {

    override fun invoke(temporaryDirectory: File): AreaMaskStore.MaskFileNames {
        val subjectSource = subject
        // A null source is skipped and leaves a null name, so only the supplied areas are copied.
        val subjectName = if (subjectSource != null) manager.copyRawMask(temporaryDirectory, "Subject", subjectSource) else null
        val skinSource = skin
        val skinName = if (skinSource != null) manager.copyRawMask(temporaryDirectory, "Skin", skinSource) else null
        val clothesSource = clothes
        val clothesName = if (clothesSource != null) manager.copyRawMask(temporaryDirectory, "Clothes", clothesSource) else null
        return AreaMaskStore.MaskFileNames(subjectName, skinName, clothesName)
    }
}
