/*
 * Holds one detected face: an id, a crop rectangle, fourteen point arrays, a three-float
 * orientation, a bitmap and a timestamp. The setters and the copy paths give each instance its own
 * arrays and rectangle, but the PointF elements and the bitmap stay shared. equals and hashCode
 * cover the id, the rectangle, pointsA to pointsL and the orientation. The equalsContour,
 * equalsBase and equalsRegion methods compare smaller subsets. isInvalid reports a face that lacks
 * an id, a rectangle or any of the twelve lettered arrays A to L.
 */
package app.edit;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.Arrays;

public final class FaceDetectProperty implements Cloneable {
    /**
     * Holds three zeros after construction or reset. setOrientation accepts an array of any
     * length.
     */
    public float[] orientation;

    /**
     * A value of -1 marks no face. Any negative value makes isInvalid return true.
     */
    public int faceId;

    /**
     * Every point array starts empty, not null. The setters reject null, so arrays stay non-null
     * unless a caller assigns these public fields directly. copyPoints and hasPoints-based checks
     * rely on that.
     */
    public PointF[] pointsA;
    public PointF[] pointsB;
    public PointF[] pointsC;
    public PointF[] pointsD;
    public PointF[] pointsE;
    public PointF[] pointsF;
    public PointF[] pointsG;
    public PointF[] pointsH;
    public PointF[] pointsI;
    public PointF[] pointsJ;
    public PointF[] pointsK;
    public PointF[] pointsL;

    public RectF cropRect;
    /**
     * Shared by reference among copies and clones; none of the comparisons read it.
     */
    public Bitmap bitmap;

    /**
     * Neither pointsM nor pointsN takes part in equals, hashCode or isInvalid.
     */
    public PointF[] pointsM;
    public PointF[] pointsN;

    /**
     * Starts at 0 in the constructor but becomes -1 after reset. No comparison reads it.
     */
    public Long timestamp;

    /**
     * Makes a new array holding the same PointF references. Moving a point in the copy therefore
     * moves it in the source too, while adding or replacing entries does not. A null argument
     * throws NullPointerException.
     */
    public static PointF[] copyPoints(PointF[] points) {
        PointF[] newPoints = new PointF[points.length];
        System.arraycopy(points, 0, newPoints, 0, points.length);
        return newPoints;
    }

    public static boolean hasPoints(PointF[] points) {
        return points != null && points.length > 0;
    }

    /**
     * Stores a new array, so later changes to the caller's array do not reach this field. The
     * points inside it are still shared.
     */
    public final void setPointsJ(PointF[] points) {
        if (points == null) {
            throw new IllegalArgumentException("Points array cannot be null");
        }
        this.pointsJ = new PointF[points.length];
        System.arraycopy(points, 0, this.pointsJ, 0, points.length);
    }

    public FaceDetectProperty() {
        this.faceId = -1;
        this.cropRect = new RectF();
        this.pointsA = new PointF[0];
        this.pointsB = new PointF[0];
        this.pointsC = new PointF[0];
        this.pointsD = new PointF[0];
        this.pointsE = new PointF[0];
        this.pointsF = new PointF[0];
        this.pointsG = new PointF[0];
        this.pointsH = new PointF[0];
        this.pointsI = new PointF[0];
        this.pointsJ = new PointF[0];
        this.pointsK = new PointF[0];
        this.pointsL = new PointF[0];
        this.orientation = new float[]{0.0f, 0.0f, 0.0f};
        this.pointsM = new PointF[0];
        this.pointsN = new PointF[0];
        this.timestamp = 0L;
    }

    /**
     * Builds a new instance whose constructor-made defaults are overwritten. cropRect.set copies
     * the four values into the new rectangle rather than sharing it.
     */
    public final FaceDetectProperty copy() {
        FaceDetectProperty faceDetectProperty = new FaceDetectProperty();
        faceDetectProperty.faceId = this.faceId;
        faceDetectProperty.cropRect.set(this.cropRect);
        faceDetectProperty.pointsA = copyPoints(this.pointsA);
        faceDetectProperty.pointsB = copyPoints(this.pointsB);
        faceDetectProperty.pointsC = copyPoints(this.pointsC);
        faceDetectProperty.pointsD = copyPoints(this.pointsD);
        faceDetectProperty.pointsE = copyPoints(this.pointsE);
        faceDetectProperty.pointsF = copyPoints(this.pointsF);
        faceDetectProperty.pointsG = copyPoints(this.pointsG);
        faceDetectProperty.pointsH = copyPoints(this.pointsH);
        faceDetectProperty.pointsI = copyPoints(this.pointsI);
        faceDetectProperty.pointsJ = copyPoints(this.pointsJ);
        faceDetectProperty.pointsK = copyPoints(this.pointsK);
        faceDetectProperty.pointsL = copyPoints(this.pointsL);
        float[] fArr = this.orientation;
        float[] fArr2 = new float[fArr.length];
        System.arraycopy(fArr, 0, fArr2, 0, fArr.length);
        faceDetectProperty.orientation = fArr2;
        faceDetectProperty.pointsM = copyPoints(this.pointsM);
        faceDetectProperty.pointsN = copyPoints(this.pointsN);
        faceDetectProperty.bitmap = this.bitmap;
        faceDetectProperty.timestamp = this.timestamp;
        return faceDetectProperty;
    }

    /**
     * super.clone gives a field-by-field copy that still shares every reference. The steps below
     * replace the rectangle and each array, leaving only the bitmap and the PointF elements
     * shared.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        FaceDetectProperty faceDetectProperty = (FaceDetectProperty) super.clone();
        faceDetectProperty.faceId = this.faceId;
        faceDetectProperty.cropRect = new RectF(this.cropRect);
        faceDetectProperty.pointsA = copyPoints(this.pointsA);
        faceDetectProperty.pointsB = copyPoints(this.pointsB);
        faceDetectProperty.pointsC = copyPoints(this.pointsC);
        faceDetectProperty.pointsD = copyPoints(this.pointsD);
        faceDetectProperty.pointsE = copyPoints(this.pointsE);
        faceDetectProperty.pointsF = copyPoints(this.pointsF);
        faceDetectProperty.pointsG = copyPoints(this.pointsG);
        faceDetectProperty.pointsH = copyPoints(this.pointsH);
        faceDetectProperty.pointsI = copyPoints(this.pointsI);
        faceDetectProperty.pointsJ = copyPoints(this.pointsJ);
        faceDetectProperty.pointsK = copyPoints(this.pointsK);
        faceDetectProperty.pointsL = copyPoints(this.pointsL);
        float[] fArr = this.orientation;
        float[] fArr2 = new float[fArr.length];
        System.arraycopy(fArr, 0, fArr2, 0, fArr.length);
        faceDetectProperty.orientation = fArr2;
        faceDetectProperty.pointsM = copyPoints(this.pointsM);
        faceDetectProperty.pointsN = copyPoints(this.pointsN);
        faceDetectProperty.bitmap = this.bitmap;
        faceDetectProperty.timestamp = this.timestamp;
        return faceDetectProperty;
    }

    /**
     * Arrays.deepHashCode hashes each array by its contents. This matches the Arrays.equals checks
     * in equals, where references would not. The result is 31 * (31 * faceId + rectHash) +
     * arraysHash.
     */
    @Override
    public final int hashCode() {
        // Uses the same fields as equals.
        return 31 * (31 * this.faceId + this.cropRect.hashCode()) + Arrays.deepHashCode(new Object[]{this.pointsA, this.pointsB, this.pointsC, this.pointsD, this.pointsE, this.pointsF, this.pointsG, this.pointsH, this.pointsI, this.pointsJ, this.pointsK, this.pointsL, this.orientation});
    }

    /**
     * The bitmap, timestamp, pointsM and pointsN are ignored, so two faces that differ only in
     * those fields are equal.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FaceDetectProperty)) {
            return false;
        }
        FaceDetectProperty faceDetectProperty = (FaceDetectProperty) obj;
        return this.faceId == faceDetectProperty.faceId && this.cropRect.equals(faceDetectProperty.cropRect) && Arrays.equals(this.pointsA, faceDetectProperty.pointsA) && Arrays.equals(this.pointsB, faceDetectProperty.pointsB) && Arrays.equals(this.pointsC, faceDetectProperty.pointsC) && Arrays.equals(this.pointsD, faceDetectProperty.pointsD) && Arrays.equals(this.pointsE, faceDetectProperty.pointsE) && Arrays.equals(this.pointsF, faceDetectProperty.pointsF) && Arrays.equals(this.pointsG, faceDetectProperty.pointsG) && Arrays.equals(this.pointsH, faceDetectProperty.pointsH) && Arrays.equals(this.pointsI, faceDetectProperty.pointsI) && Arrays.equals(this.pointsJ, faceDetectProperty.pointsJ) && Arrays.equals(this.pointsK, faceDetectProperty.pointsK) && Arrays.equals(this.pointsL, faceDetectProperty.pointsL) && Arrays.equals(this.orientation, faceDetectProperty.orientation);
    }

    /**
     * Example: a newly constructed instance has faceId -1 and an empty rectangle, so it is invalid
     * at the first test. The orientation, pointsM and pointsN are never checked.
     */
    public final boolean isInvalid() {
        return this.faceId < 0
                || this.cropRect.isEmpty()
                || !hasPoints(this.pointsA)
                || !hasPoints(this.pointsB)
                || !hasPoints(this.pointsC)
                || !hasPoints(this.pointsD)
                || !hasPoints(this.pointsE)
                || !hasPoints(this.pointsF)
                || !hasPoints(this.pointsG)
                || !hasPoints(this.pointsH)
                || !hasPoints(this.pointsI)
                || !hasPoints(this.pointsJ)
                || !hasPoints(this.pointsK)
                || !hasPoints(this.pointsL);
    }

    /**
     * Matches on the id, the rectangle, pointsB and pointsC only.
     */
    public final boolean equalsContour(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FaceDetectProperty)) {
            return false;
        }
        FaceDetectProperty faceDetectProperty = (FaceDetectProperty) obj;
        return this.faceId == faceDetectProperty.faceId && this.cropRect.equals(faceDetectProperty.cropRect) && Arrays.equals(this.pointsB, faceDetectProperty.pointsB) && Arrays.equals(this.pointsC, faceDetectProperty.pointsC);
    }

    /**
     * Matches on the id, the rectangle and pointsA only.
     */
    public final boolean equalsBase(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FaceDetectProperty)) {
            return false;
        }
        FaceDetectProperty faceDetectProperty = (FaceDetectProperty) obj;
        return this.faceId == faceDetectProperty.faceId && this.cropRect.equals(faceDetectProperty.cropRect) && Arrays.equals(this.pointsA, faceDetectProperty.pointsA);
    }

    /**
     * Takes the concrete type and returns false for null. It matches on the id, the rectangle,
     * pointsD and pointsE.
     */
    public final boolean equalsRegion(FaceDetectProperty faceDetectProperty) {
        return this == faceDetectProperty || (faceDetectProperty != null && this.faceId == faceDetectProperty.faceId && this.cropRect.equals(faceDetectProperty.cropRect) && Arrays.equals(this.pointsD, faceDetectProperty.pointsD) && Arrays.equals(this.pointsE, faceDetectProperty.pointsE));
    }

    /**
     * Gives every array a new empty instance rather than clearing it in place. Arrays already
     * handed out by getters or copies therefore keep their contents.
     */
    public final void reset() {
        this.faceId = -1;
        this.cropRect.setEmpty();
        this.pointsA = new PointF[0];
        this.pointsB = new PointF[0];
        this.pointsC = new PointF[0];
        this.pointsD = new PointF[0];
        this.pointsE = new PointF[0];
        this.pointsF = new PointF[0];
        this.pointsG = new PointF[0];
        this.pointsH = new PointF[0];
        this.pointsI = new PointF[0];
        this.pointsJ = new PointF[0];
        this.pointsK = new PointF[0];
        this.pointsL = new PointF[0];
        this.orientation = new float[]{0.0f, 0.0f, 0.0f};
        this.pointsM = new PointF[0];
        this.pointsN = new PointF[0];
        // The bitmap is dropped, not recycled, since any instance made by copy or clone also
        // references it.
        this.bitmap = null;
        this.timestamp = -1L;
    }

    /**
     * Like every setPoints method, this rejects null with IllegalArgumentException and keeps a
     * private copy of the array. A null here would later break copyPoints, copy and clone.
     */
    public final void setPointsA(PointF[] pointFArr) {
        if (pointFArr == null) {
            throw new IllegalArgumentException("Points array cannot be null");
        }
        this.pointsA = new PointF[pointFArr.length];
        System.arraycopy(pointFArr, 0, this.pointsA, 0, pointFArr.length);
    }

    public final void setPointsF(PointF[] pointFArr) {
        if (pointFArr == null) {
            throw new IllegalArgumentException("Points array cannot be null");
        }
        this.pointsF = new PointF[pointFArr.length];
        System.arraycopy(pointFArr, 0, this.pointsF, 0, pointFArr.length);
    }

    public final void setPointsB(PointF[] pointFArr) {
        if (pointFArr == null) {
            throw new IllegalArgumentException("Points array cannot be null");
        }
        this.pointsB = new PointF[pointFArr.length];
        System.arraycopy(pointFArr, 0, this.pointsB, 0, pointFArr.length);
    }

    public final void setPointsD(PointF[] pointFArr) {
        if (pointFArr == null) {
            throw new IllegalArgumentException("Points array cannot be null");
        }
        this.pointsD = new PointF[pointFArr.length];
        System.arraycopy(pointFArr, 0, this.pointsD, 0, pointFArr.length);
    }

    public final void setPointsI(PointF[] pointFArr) {
        if (pointFArr == null) {
            throw new IllegalArgumentException("Points array cannot be null");
        }
        this.pointsI = new PointF[pointFArr.length];
        System.arraycopy(pointFArr, 0, this.pointsI, 0, pointFArr.length);
    }

    public final void setPointsL(PointF[] pointFArr) {
        if (pointFArr == null) {
            throw new IllegalArgumentException("Points array cannot be null");
        }
        this.pointsL = new PointF[pointFArr.length];
        System.arraycopy(pointFArr, 0, this.pointsL, 0, pointFArr.length);
    }

    public final void setPointsK(PointF[] pointFArr) {
        if (pointFArr == null) {
            throw new IllegalArgumentException("Points array cannot be null");
        }
        this.pointsK = new PointF[pointFArr.length];
        System.arraycopy(pointFArr, 0, this.pointsK, 0, pointFArr.length);
    }

    public final void setPointsH(PointF[] pointFArr) {
        if (pointFArr == null) {
            throw new IllegalArgumentException("Points array cannot be null");
        }
        this.pointsH = new PointF[pointFArr.length];
        System.arraycopy(pointFArr, 0, this.pointsH, 0, pointFArr.length);
    }

    public final void setPointsG(PointF[] pointFArr) {
        if (pointFArr == null) {
            throw new IllegalArgumentException("Points array cannot be null");
        }
        this.pointsG = new PointF[pointFArr.length];
        System.arraycopy(pointFArr, 0, this.pointsG, 0, pointFArr.length);
    }

    /**
     * Prints only the id and the rectangle, never the point arrays.
     */
    public final String toString() {
        return "FaceDetectProperty{mFaceID=" + this.faceId + ", mCropRectF=" + this.cropRect + '}';
    }

    /**
     * Arrays.copyOf keeps the length given, so an array that is not three long is stored as is.
     */
    public final void setOrientation(float[] fArr) {
        if (fArr == null) {
            throw new IllegalArgumentException("orientation array cannot be null");
        }
        this.orientation = Arrays.copyOf(fArr, fArr.length);
    }

    public final void setPointsM(PointF[] pointFArr) {
        if (pointFArr == null) {
            throw new IllegalArgumentException("Points array cannot be null");
        }
        this.pointsM = new PointF[pointFArr.length];
        System.arraycopy(pointFArr, 0, this.pointsM, 0, pointFArr.length);
    }

    public final void setPointsN(PointF[] pointFArr) {
        if (pointFArr == null) {
            throw new IllegalArgumentException("Points array cannot be null");
        }
        this.pointsN = new PointF[pointFArr.length];
        System.arraycopy(pointFArr, 0, this.pointsN, 0, pointFArr.length);
    }

    public final void setPointsC(PointF[] pointFArr) {
        if (pointFArr == null) {
            throw new IllegalArgumentException("Points array cannot be null");
        }
        this.pointsC = new PointF[pointFArr.length];
        System.arraycopy(pointFArr, 0, this.pointsC, 0, pointFArr.length);
    }

    public final void setPointsE(PointF[] pointFArr) {
        if (pointFArr == null) {
            throw new IllegalArgumentException("Points array cannot be null");
        }
        this.pointsE = new PointF[pointFArr.length];
        System.arraycopy(pointFArr, 0, this.pointsE, 0, pointFArr.length);
    }
}
