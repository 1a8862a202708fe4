package app.selective

import android.graphics.Bitmap
import app.image.ImageUtils

/**
 * 一次识别得到的整图掩码
 *
 * - subjectMask: 可选的主体掩码
 * - backdropMask: 背景掩码
 * - skinMask: 可选的皮肤掩码
 * - clothesMask: 可选的服装掩码
 */
class MaskBundle(
    val subjectMask: Bitmap?,
    val backdropMask: Bitmap,
    val skinMask: Bitmap?,
    val clothesMask: Bitmap?,
) {
    /**
     * Recycles all four masks in one call; none of them may be used after this.
     */
    fun recycleAll() {
        ImageUtils.recycleAll(subjectMask, backdropMask, clothesMask, skinMask)
    }
}
