/*
 * Outline style that draws nothing: every lifecycle step is empty, and draw always returns false
 * and leaves the canvas unchanged.
 */
package app.outline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Size;

public final class NoOutline extends StickerOutline {
    public NoOutline(Context context) {
        super(context);
    }

    @Override
    public final boolean draw(Canvas canvas) {
        return false;
    }

    @Override
    public final int getFilterCount(int pathPoints) {
        return 3;
    }

    @Override
    public final void configure(Size size) {

    }

    @Override
    public final void prepare() throws Exception {

    }

    @Override
    public final void loadBitmap(Bitmap bitmap) {

    }
}
