/*
 * Keeps the editing state of two mask lists, selective masks and area masks stored as TextProperty
 * entries, along with a mode string and a selected index. Each mask's time field serves as its id
 * for lookups and selection, and its flipped flag marks the one currently selected. select sets
 * that flag and stamps the selection time, then reorders selective masks; sortAreas orders area
 * masks on demand. clone and copyFrom copy both arrays entry by entry, equals compares them
 * element-wise, and isEmpty reports whether any mask holds a non-default value.
 */
package app.adjust2;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Comparator;

public final class MaskState implements Cloneable {
    /**
     * selectedIndex and mode are copied by clone and copyFrom but are not compared by equals.
     */
    public int selectedIndex = 0;
    public String mode = "";

    public SelectiveMask[] selectiveMasks;

    public TextProperty[] areaMasks;

    /**
     * Each non-null entry of both arrays is cloned, so the copy can be edited without touching
     * this state. Null entries and null arrays stay null. If cloning an entry throws, the stack
     * trace is printed and the partly filled copy is still returned.
     */
    @Override
    public final MaskState clone() {
        MaskState clone = new MaskState();
        try {
            try {
                clone.selectedIndex = this.selectedIndex;
                clone.mode = this.mode;
                if (this.selectiveMasks != null) {
                    clone.selectiveMasks = new SelectiveMask[this.selectiveMasks.length];
                    for (int i = 0; i < this.selectiveMasks.length; i++) {
                        if (this.selectiveMasks[i] != null) {
                            clone.selectiveMasks[i] = this.selectiveMasks[i].clone();
                        }
                    }
                }
                if (this.areaMasks != null) {
                    clone.areaMasks = new TextProperty[this.areaMasks.length];
                    for (int i2 = 0; i2 < this.areaMasks.length; i2++) {
                        if (this.areaMasks[i2] != null) {
                            clone.areaMasks[i2] = this.areaMasks[i2].clone();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return clone;
        } catch (Throwable th) {
            return clone;
        }
    }

    /**
     * A null source leaves this state unchanged. Both arrays are replaced by fresh arrays of
     * cloned entries, or set to null when the source's arrays are null.
     */
    public final void copyFrom(MaskState maskState) {
        if (maskState == null) {
            return;
        }
        try {
            if (maskState.selectiveMasks != null) {
                this.selectiveMasks = new SelectiveMask[maskState.selectiveMasks.length];
                for (int i = 0; i < maskState.selectiveMasks.length; i++) {
                    if (maskState.selectiveMasks[i] != null) {
                        this.selectiveMasks[i] = maskState.selectiveMasks[i].clone();
                    }
                }
            } else {
                this.selectiveMasks = null;
            }
            if (maskState.areaMasks != null) {
                this.areaMasks = new TextProperty[maskState.areaMasks.length];
                for (int i2 = 0; i2 < maskState.areaMasks.length; i2++) {
                    if (maskState.areaMasks[i2] != null) {
                        this.areaMasks[i2] = maskState.areaMasks[i2].clone();
                    }
                }
            } else {
                this.areaMasks = null;
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        this.selectedIndex = maskState.selectedIndex;
        this.mode = maskState.mode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof MaskState)) {
            return false;
        }
        MaskState maskState = (MaskState) obj;
        // Identical array references, including both being null, skip the element checks.
        // Otherwise a null array on one side or a difference in length makes the states unequal.
        if (this.selectiveMasks != maskState.selectiveMasks) {
            try {
                SelectiveMask[] selectiveMaskArr = this.selectiveMasks;
                SelectiveMask[] selectiveMaskArr2 = maskState.selectiveMasks;
                if (selectiveMaskArr == null || selectiveMaskArr2 == null || selectiveMaskArr.length != selectiveMaskArr2.length) {
                    return false;
                }
                int i = 0;
                while (i < selectiveMaskArr.length) {
                    SelectiveMask selectiveMask = selectiveMaskArr[i];
                    SelectiveMask selectiveMask2 = selectiveMaskArr2[i];
                    // A null entry on either side makes the states unequal; a null on this side
                    // throws, and the catch below turns that into false.
                    if (selectiveMask2 == null) {
                        selectiveMask.getClass();
                        return false;
                    }
                    // Entries are compared by position, so the same masks in a different order are
                    // not equal.
                    if (selectiveMask.type != selectiveMask2.type || !selectiveMask.sameAs(selectiveMask2)) {
                        return false;
                    }
                    i++;
                }
            } catch (Throwable e) {
                return false;
            }
        }
        if (this.areaMasks != maskState.areaMasks) {
            try {
                TextProperty[] textPropertyArr = this.areaMasks;
                TextProperty[] textPropertyArr2 = maskState.areaMasks;
                if (textPropertyArr == null || textPropertyArr2 == null || textPropertyArr.length != textPropertyArr2.length) {
                    return false;
                }
                int i2 = 0;
                while (i2 < textPropertyArr.length) {
                    TextProperty textProperty = textPropertyArr[i2];
                    TextProperty textProperty2 = textPropertyArr2[i2];
                    if (textProperty2 == null) {
                        textProperty.getClass();
                        return false;
                    }
                    // sameContent decides content equality after the type check. As with selective
                    // masks, order matters and any null entry means unequal.
                    if (textProperty.type != textProperty2.type || !textProperty.sameContent(textProperty2)) {
                        return false;
                    }
                    i2++;
                }
            } catch (Throwable e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the area mask whose time equals id, or null when there is no match or the array is
     * null.
     */
    public final TextProperty findAreaMask(long id) {
        int indexOfAreaMask = indexOfAreaMask(id);
        if (indexOfAreaMask < 0) {
            return null;
        }
        return this.areaMasks[indexOfAreaMask];
    }

    /**
     * Scans from the start, skips null entries and returns the first match; -1 means no match or
     * no array.
     */
    public final int indexOfAreaMask(long id) {
        if (this.areaMasks == null) {
            return -1;
        }
        for (int i = 0; i < this.areaMasks.length; i++) {
            TextProperty textProperty = this.areaMasks[i];
            if (textProperty != null && textProperty.time == id) {
                return i;
            }
        }
        return -1;
    }

    public final int indexOfSelectiveMask(long id) {
        if (this.selectiveMasks == null) {
            return -1;
        }
        for (int i = 0; i < this.selectiveMasks.length; i++) {
            SelectiveMask selectiveMask = this.selectiveMasks[i];
            if (selectiveMask != null && selectiveMask.time == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first area mask whose flipped flag is set, which is the flag select uses to mark
     * the current selection.
     */
    public final TextProperty getSelectedArea() {
        if (this.areaMasks != null) {
            for (TextProperty textProperty : this.areaMasks) {
                if (textProperty.flipped) {
                    return textProperty;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Returns the time of the first flipped mask in the list for the given mode, "Area" or
     * "Selective". It returns 0 for no selection, no list or any other mode, and a null mode
     * throws at the getClass call.
     */
    public final long getSelectedId(String selectionMode) {
        selectionMode.getClass();
        if (selectionMode.equals("Area")) {
            if (this.areaMasks != null) {
                for (TextProperty textProperty : this.areaMasks) {
                    if (textProperty.flipped) {
                        return textProperty.time;
                    }
                }
            }
            return 0L;
        } else if (selectionMode.equals("Selective")) {
            if (this.selectiveMasks != null) {
                for (SelectiveMask selectiveMask : this.selectiveMasks) {
                    if (selectiveMask.flipped) {
                        return selectiveMask.time;
                    }
                }
            }
            return 0L;
        } else {
            return 0L;
        }
    }

    public final SelectiveMask getSelectedSelective() {
        if (this.selectiveMasks != null) {
            for (SelectiveMask selectiveMask : this.selectiveMasks) {
                if (selectiveMask.flipped) {
                    return selectiveMask;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Returns false as soon as any non-null mask holds a non-default value; null arrays and null
     * entries count as empty.
     */
    public final boolean isEmpty() {
        SelectiveMask[] selectiveMaskArr = this.selectiveMasks;
        if (selectiveMaskArr != null) {
            for (SelectiveMask selectiveMask : selectiveMaskArr) {
                // A non-zero time is enough on its own, so a selective mask that carries an id is
                // never treated as empty, even when every adjustment is zero.
                if (selectiveMask != null && (selectiveMask.time != 0L || selectiveMask.opacity != 0.0f || selectiveMask.brightness != 0.0f || selectiveMask.saturation != 0.0f || selectiveMask.contrast != 0.0f || selectiveMask.hue != 0.0f || selectiveMask.warmth != 0.0f || selectiveMask.highlight != 0.0f || selectiveMask.shadow != 0.0f || selectiveMask.sharpness != 0.0f || selectiveMask.vignette != 0.0f || selectiveMask.grain != 0.0f || selectiveMask.fade != 0.0f || selectiveMask.tint != 0.0f || selectiveMask.grainSize != 0.0f || selectiveMask.blur != 0.0f || selectiveMask.flipped2 || !selectiveMask.center.equals(0.0f, 0.0f) || selectiveMask.feather != 0.0f)) {
                    return false;
                }
            }
        }
        TextProperty[] textPropertyArr = this.areaMasks;
        if (textPropertyArr != null) {
            for (TextProperty textProperty : textPropertyArr) {
                if (textProperty != null) {
                    int alignment = textProperty.alignment;
                    // Alignment 3 always counts as content, while alignments 1 and 2 count only
                    // with a non-empty font name. The has* checks cover transform, opacity,
                    // vignette, grain size and blur.
                    if (alignment == 3 || (alignment == 1 || alignment == 2) && !TextUtils.isEmpty(textProperty.fontName) || textProperty.hasTransform() || textProperty.hasOpacity() || textProperty.hasVignette() || textProperty.hasGrainSize() || textProperty.hasBlur()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Each entry is reset and has its text, position, size, color, font and alignment cleared
     * before the array is dropped, so any other holder of those same objects also sees them
     * cleared.
     */
    public final void clearAreas() {
        TextProperty[] textPropertyArr = this.areaMasks;
        if (textPropertyArr != null) {
            for (TextProperty textProperty : textPropertyArr) {
                if (textProperty != null) {
                    textProperty.reset();
                    textProperty.text = "";
                    textProperty.position.set(0.0f, 0.0f);
                    textProperty.size = 0.0f;
                    textProperty.color = 0;
                    textProperty.fontName = null;
                    textProperty.alignment = 0;
                }
            }
        }
        this.areaMasks = null;
    }

    // Marks the mask with the given id as selected in the given mode
    public final void select(long id, String mode) {
        // The mode is stored even when it is neither "Area" nor "Selective"; in that case nothing
        // else changes.
        this.mode = mode;
        mode.getClass();
        if (!mode.equals("Area")) {
            int i = 0;
            if (mode.equals("Selective")) {
                if (this.selectiveMasks != null) {
                    SelectiveMask[] selectiveMaskArr = this.selectiveMasks;
                    int length = selectiveMaskArr.length;
                    while (i < length) {
                        SelectiveMask selectiveMask = selectiveMaskArr[i];
                        // Every mask is deselected first, so only masks whose time equals id end
                        // up flipped, and each of those gets the current wall-clock time in
                        // duration.
                        selectiveMask.flipped = false;
                        if (selectiveMask.time == id) {
                            selectiveMask.flipped = true;
                            selectiveMask.duration = System.currentTimeMillis();
                        }
                        i++;
                    }
                }
                if (this.selectiveMasks == null || this.selectiveMasks.length < 2) {
                    return;
                }
                // After selection, the selective masks are sorted ascending by the long that
                // DurationExtractor yields, with null entries last. Arrays with fewer than two
                // masks are left as they are.
                Arrays.sort(this.selectiveMasks, Comparator.nullsLast(Comparator.comparingLong(new DurationExtractor())));
                return;
            }
            return;
        }
        // Area masks get the same flag and timestamp update but keep their order; sortAreas
        // reorders them separately.
        if (this.areaMasks != null) {
            TextProperty[] textPropertyArr = this.areaMasks;
            int length2 = textPropertyArr.length;
            for (int i2 = 0; i2 < length2; i2++) {
                TextProperty textProperty = textPropertyArr[i2];
                textProperty.flipped = false;
                if (textProperty.time == id) {
                    textProperty.flipped = true;
                    textProperty.duration = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * Sorts area masks ascending by the long that CreatedTimeExtractor yields, with null entries
     * last. Null or single-entry arrays are left untouched.
     */
    public final void sortAreas() {
        if (this.areaMasks == null || this.areaMasks.length < 2) {
            return;
        }
        Arrays.sort(this.areaMasks, Comparator.nullsLast(Comparator.comparingLong(new CreatedTimeExtractor())));
    }
}
