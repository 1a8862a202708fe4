package imaging

import android.graphics.Bitmap

/** True for a bitmap that is not recycled and has a non-zero size. */
fun Bitmap?.isValid(): Boolean = this != null && !isRecycled && width > 0 && height > 0

/** Recycles the bitmap unless it is null or already recycled. */
fun Bitmap?.recycleBitmap() {
    if (this != null && !isRecycled) recycle()
}
