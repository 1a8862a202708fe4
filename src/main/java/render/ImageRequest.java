package render;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import base.FitMode;
import imageloader.ImageContext;

/**
 * How a thumbnail is rendered through an ImageContext: upright or flipped, the fit mode and the
 * view's scale type (the view does the cropping).
 */
public final class ImageRequest {
    public final ImageContext imageContext;
    /** True: the image comes out upright, as it is shown. False: flipped top to bottom. */
    public boolean flipVertical;
    public FitMode fitMode = FitMode.NORMAL;
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private final Matrix transform = new Matrix();

    public ImageRequest(ImageContext imageContext) {
        this.imageContext = imageContext;
    }

    /** Rebuilds the output transform from flipVertical and fitMode (NORMAL: no rotation). */
    public void updateScaling() {
        transform.reset();
        if (!flipVertical) {
            transform.setScale(1f, -1f);
        }
    }

    public Bitmap render(Bitmap source) {
        Bitmap result = imageContext.apply(source);
        if (transform.isIdentity()) {
            return result;
        }
        Bitmap laid = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), transform, true);
        if (laid != result) {
            result.recycle();
        }
        return laid;
    }
}
