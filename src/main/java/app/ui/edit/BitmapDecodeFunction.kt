/*
 * Composes a texture layer into a bitmap through MaskRenderer with the flag set to true; any
 * throwable is printed and turned into a null result.
 */
package app.ui.edit

import android.graphics.Bitmap
import app.edit.viewmodel.AIRemoveViewModel
import app.model2.TextureLayer
import app.removal.MaskRenderer

class BitmapDecodeFunction(private val vm: AIRemoveViewModel) : (TextureLayer) -> Bitmap? {
        override fun invoke(layer: TextureLayer): Bitmap? = try {
            MaskRenderer.composeBitmap(layer, true)
        } catch (e: Throwable) {
            e.printStackTrace(); null
        }
    }
