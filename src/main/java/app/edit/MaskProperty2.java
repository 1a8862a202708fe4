/*
 * Holds a list of paths, an alpha value and a cached bitmap. copy, clone and duplicate all return
 * super.copy() cast to this type.
 */
package app.edit;

import android.graphics.Bitmap;

import app.base.CopyableBase;

import java.util.ArrayList;
import java.util.List;

public final
class MaskProperty2 extends CopyableBase {
    public
    List<String> paths;

    public
    float alpha = 0.f;

    //cache
    public
    Bitmap bitmap;

    public
    MaskProperty2() {
        // paths starts as an empty list rather than null, which equals depends on when it calls
        // paths.equals.
        paths = new ArrayList<>();
        bitmap = null;
    }

    @Override
    public
    CopyableBase copy() throws CloneNotSupportedException {
        return (MaskProperty2) super.copy();
    }

    @Override
    public
    Object clone() throws CloneNotSupportedException {
        return (MaskProperty2) super.copy();
    }

    public
    MaskProperty2 duplicate() throws CloneNotSupportedException {
        return (MaskProperty2) super.copy();
    }

    @Override
    public
    boolean equals(Object obj) {
        if (!(obj instanceof MaskProperty2)) {
            return false;
        }

        final MaskProperty2 that = (MaskProperty2) obj;

        // Alpha matches within 0.0001 and paths match by list equality, in order; the bitmap is
        // ignored.
        return Math.abs(alpha - that.alpha) <= 0.0001f
                && paths.equals(that.paths);
    }
}
