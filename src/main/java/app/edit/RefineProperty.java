/*
 * Keeps one render-info record per face id and copies it deeply. putFaceRenderInfo replaces or
 * appends copies, and copy and copyFrom rebuild the list from per-item copies, dropping null
 * slots. findFaceRenderInfo returns the stored instance itself, and equality compares the lists
 * element by element.
 */
package app.edit;

import app.base.CopyableBase;

import java.util.ArrayList;

/**
 * @Des 美形属性
 */
public final class RefineProperty extends CopyableBase {
    /**
     * Filled only through putFaceRenderInfo, it holds at most one entry per faceId; every lookup
     * skips null entries.
     */
    public ArrayList<RefineFaceRenderInfo> faceRenderInfoList = new ArrayList<>();

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * info must not be null, since its faceId is read in the loop. The first non-null entry with
     * the same faceId is overwritten with info.copy() rather than info itself; with no match the
     * copy is appended.
     */
    public final void putFaceRenderInfo(RefineFaceRenderInfo info) {
        for (int i = 0; i < faceRenderInfoList.size(); i++) {
            final RefineFaceRenderInfo faceRenderInfo = faceRenderInfoList.get(i);
            if (faceRenderInfo != null && faceRenderInfo.faceId == info.faceId) {
                faceRenderInfoList.set(i, info.copy());
                return;
            }
        }
        faceRenderInfoList.add(info.copy());
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof RefineProperty)) {
            return false;
        }
        RefineProperty property = (RefineProperty) obj;
        return faceRenderInfoList.equals(property.faceRenderInfoList);
    }

    @Override
    public final RefineProperty copy() {
        try {
            RefineProperty property = (RefineProperty) super.copy();
            property.faceRenderInfoList = new ArrayList<>();
            for (RefineFaceRenderInfo faceRenderInfo : faceRenderInfoList) {
                if (faceRenderInfo != null) {
                    property.faceRenderInfoList.add(faceRenderInfo.copy());
                }
            }
            return property;
        } catch (CloneNotSupportedException exception) {
            throw new RuntimeException(exception);
        }
    }

    public final void copyFrom(RefineProperty property) {
        if (property != null) {
            ArrayList<RefineFaceRenderInfo> faceRenderInfoList = property.faceRenderInfoList;
            this.faceRenderInfoList = new ArrayList<>();
            if (faceRenderInfoList != null) {
                for (RefineFaceRenderInfo faceRenderInfo : faceRenderInfoList) {
                    if (faceRenderInfo != null) {
                        this.faceRenderInfoList.add(faceRenderInfo.copy());
                    }
                }
            }
        }
    }

    /**
     * Returns the stored instance, not a copy, so changing it changes this property; gives null
     * when no non-null entry matches.
     */
    public final RefineFaceRenderInfo findFaceRenderInfo(int faceId) {
        for (RefineFaceRenderInfo faceRenderInfo : faceRenderInfoList) {
            if (faceRenderInfo != null && faceRenderInfo.faceId == faceId) {
                return faceRenderInfo;
            }
        }
        return null;
    }

    @Override
    public final String toString() {
        return "RefineProperty{mFaceRenderInfoList=" + faceRenderInfoList + "}";
    }
}
