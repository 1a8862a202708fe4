// Stand-in for Glide WebP's drawable transformation under the shrunk name the code uses: applies the wrapped bitmap transformation (this stand-in decodes WebP to a still bitmap).
package l4;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public class n_2 implements Transformation<Bitmap> {
    private final Transformation<Bitmap> wrapped;

    public n_2(Transformation<Bitmap> wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public Bitmap transform(Bitmap resource, int outWidth, int outHeight) {
        return wrapped.transform(resource, outWidth, outHeight);
    }
}
