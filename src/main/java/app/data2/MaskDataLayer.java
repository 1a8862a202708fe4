/*
 * Builds an item state that holds the result of source.copy() and fresh MaskData objects filled by
 * copyFrom, rather than the references passed in, together with the invert flag.
 */
package app.data2;

import com.jalralin.process.photographics.filter.remove.MaskData;

import java.util.ArrayList;
import java.util.List;

import touch.TouchPathData;

public final class MaskDataLayer extends ItemState {
    public final boolean invertMask;
    public final ArrayList<MaskData> maskDataCopies;
    public final TouchPathData sourceMask;

    public MaskDataLayer(int i, int j, app.model2.Scene scene, TouchPathData source, List<MaskData> list, boolean invert) {
        super(i, j, scene);
        this.maskDataCopies = new ArrayList();
        // A null source leaves sourceMask null instead of failing.
        if (source == null) {
            this.sourceMask = null;
        } else {
            this.sourceMask = source.copy();
        }
        // A null or empty list leaves maskDataCopies empty, never null.
        if (list != null && !list.isEmpty()) {
            for (MaskData maskData : list) {
                MaskData maskDataCopy = new MaskData();
                maskDataCopy.copyFrom(maskData);
                this.maskDataCopies.add(maskDataCopy);
            }
        }
        this.invertMask = invert;
    }
}
