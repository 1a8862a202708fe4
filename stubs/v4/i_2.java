// Stand-in for Glide's CenterInside under the shrunk name the code uses: scales down only, to fit inside the target size.
package v4;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class i_2 extends BitmapTransformation {
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform.getWidth() <= outWidth && toTransform.getHeight() <= outHeight) return toTransform;
        return p_2.fit(toTransform, outWidth, outHeight);
    }
}
