/*
 * Describes one image item through its bitmap, a file path, a type code and a scale that defaults
 * to 0.7. Copies come from CopyableBase; equality looks only at type and path.
 */
package app.edit;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.base.CopyableBase;
import app.image.ImageUtils;

public final class ImageProperty extends CopyableBase {
    public Bitmap bitmap;
    public float scale;
    public String path;
    public int type;

    public ImageProperty() {
        ImageUtils.recycleBitmap(this.bitmap);
        this.bitmap = null;
        this.path = null;
        this.type = 0;
        this.scale = 0.7f;
    }

    @Override // app.base.CopyableBase
    public final CopyableBase copy() throws CloneNotSupportedException {
        return (ImageProperty) super.copy();
    }

    @Override // app.base.CopyableBase
    public final Object clone() throws CloneNotSupportedException {
        return (ImageProperty) super.copy();
    }

    public final ImageProperty duplicate() throws CloneNotSupportedException {
        return (ImageProperty) super.copy();
    }

    /**
     * TextUtils.equals treats two null paths as equal. The scale and bitmap are not compared, so
     * two items that differ only in those are equal.
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof ImageProperty)) {
            return false;
        }
        ImageProperty imageProperty = (ImageProperty) obj;
        return this.type == imageProperty.type && TextUtils.equals(this.path, imageProperty.path);
    }

    /**
     * Takes its defaults from a new instance, so the values stay in step with the constructor. The
     * old bitmap is dropped without being recycled here.
     */
    public final void resetToDefault() {
        ImageProperty imageProperty = new ImageProperty();
        this.bitmap = imageProperty.bitmap;
        this.path = imageProperty.path;
        this.type = imageProperty.type;
        this.scale = imageProperty.scale;
    }
}
