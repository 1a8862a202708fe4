/*
 * Carries a decoded bitmap together with the numeric id of its colour space.
 */
package app.model2;

import android.graphics.Bitmap;

public final class DecodedImage {
    public Bitmap bitmap;
    public int colorSpaceId;
}
