/*
 * Mask state for the removal tool: the mask bitmap, a list of mask regions, a display colour and a
 * pending result path. The list and the bitmap are volatile and are swapped as whole references,
 * and version rises on each setMaskList, so a reader on another thread sees either the old list or
 * the new one, never a partly built one.
 */
package app.edit;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.base.CopyableBase;

import com.jalralin.process.photographics.filter.remove.MaskData;

import app.image.ImageUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MaskProperty extends CopyableBase {
    public int mode;
    public Bitmap previewBitmap;
    public String sourceName;
    public volatile Bitmap maskBitmap;
    public long maskId;
    public int maskColor = Color.parseColor("#B3FBE35F");
    public volatile ArrayList<MaskData> maskDataList = new ArrayList<>();
    public volatile int version;
    /** The file of the last removal result on this image (null when none), and when it came. */
    public String resultPath;
    public long resultTime;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public MaskProperty copy() {
        try {
            return (MaskProperty) super.copy();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Identity is maskId plus maskColor only; two masks with different bitmaps or region lists
     * still compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof MaskProperty)) {
            return false;
        }
        MaskProperty maskProperty = (MaskProperty) obj;
        return maskProperty.maskId == this.maskId && maskProperty.maskColor == this.maskColor;
    }

    /**
     * Returns null when no usable mask exists; otherwise a new bitmap sized to match the given
     * one, with filtering on.
     */
    public Bitmap getScaledMask(Bitmap bitmap) {
        if (!ImageUtils.isValid(this.maskBitmap)) {
            return null;
        }
        return Bitmap.createScaledBitmap(this.maskBitmap, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    /**
     * True as soon as one entry is selected; an empty list gives false.
     */
    public boolean hasMaskData() {
        Iterator<MaskData> it = this.maskDataList.iterator();
        while (it.hasNext()) {
            if (it.next().isSelected()) {
                return true;
            }
        }
        return false;
    }

    /** Whether a removal result is waiting to be applied. */
    public boolean hasResult() {
        return resultPath != null && !resultPath.isEmpty();
    }

    /**
     * The list is replaced rather than cleared, so anyone still holding the old list keeps its
     * contents. maskId, maskColor, version and the result fields are left untouched.
     */
    public void reset() {
        if (ImageUtils.isValid(this.maskBitmap)) {
            ImageUtils.recycleBitmap(this.maskBitmap);
        }
        this.maskDataList = new ArrayList<>();
        this.maskBitmap = null;
        this.mode = 0;
        this.sourceName = null;
    }

    public void setMaskList(List<MaskData> list) {
        // Each entry is copied through copyFrom, so later changes to the caller's list or its
        // entries do not reach this mask. The new list is published in one assignment before
        // version is bumped.
        ArrayList<MaskData> arrayList = new ArrayList<>(list.size());
        for (MaskData source : list) {
            MaskData copy = new MaskData();
            copy.copyFrom(source);
            arrayList.add(copy);
        }
        this.maskDataList = arrayList;
        this.version++;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{mMaskId=");
        builder.append(this.maskId);
        builder.append(", maskColor=");
        builder.append(this.maskColor);
        builder.append("}");
        return builder.toString();
    }
}
