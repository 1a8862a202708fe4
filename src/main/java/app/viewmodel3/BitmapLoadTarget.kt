/*
 * Adapts a Glide bitmap load to a single callback, which gets the decoded bitmap on success or
 * null on failure; clearing the load reports nothing to the callback.
 */
package app.viewmodel3

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class BitmapLoadTarget(
    val callback: (bitmap: Bitmap?) -> Unit
) : CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {

    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        callback.invoke(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        callback.invoke(null)
    }
}
