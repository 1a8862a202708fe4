// Stand-in for GLUtils' native bitmap uploads: the bitmap's pixels go into the bound texture (GlPixels).
package standin.gl;

import android.graphics.Bitmap;
import android.opengl.GLUtils;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** GLUtils.texImage2D / texSubImage2D keep the uploaded picture so draws and read-backs answer from it. */
@Implements(GLUtils.class)
public class ShadowGLUtilsPixels {

    @Implementation
    protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
        if (level == 0) GlPixels.texImage(bitmap, 0, 0, true);
    }

    @Implementation
    protected static void texImage2D(int target, int level, int internalformat, Bitmap bitmap, int border) {
        if (level == 0) GlPixels.texImage(bitmap, 0, 0, true);
    }

    @Implementation
    protected static void texImage2D(int target, int level, int internalformat, Bitmap bitmap, int type, int border) {
        if (level == 0) GlPixels.texImage(bitmap, 0, 0, true);
    }

    @Implementation
    protected static void texSubImage2D(int target, int level, int xoffset, int yoffset, Bitmap bitmap) {
        if (level == 0) GlPixels.texImage(bitmap, xoffset, yoffset, false);
    }

    @Implementation
    protected static void texSubImage2D(int target, int level, int xoffset, int yoffset, Bitmap bitmap, int format, int type) {
        if (level == 0) GlPixels.texImage(bitmap, xoffset, yoffset, false);
    }
}
