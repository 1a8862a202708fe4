/*
 * State of the reshape (warp) brush: type, drag start and current points, radius, bloat scale, an
 * optional input matrix and foreground and background bitmaps. Each setter that changes the edit
 * also bumps a counter: reshapeCount for points and bloat, inputCount for the matrix,
 * addToHistoryCount for history requests. Since equals compares those counters, an instance that
 * repeats the same values still compares unequal to its earlier copy, which lets a consumer see
 * each change as new.
 */
package app.edit;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import app.base.CopyableBase;

public final class ReshapeProperty extends CopyableBase {
    public int reshapeType;
    public PointF startPoint;
    public PointF nowPoint;
    public long reshapeCount;
    public float radius;
    public float bloatScale;
    public boolean addToHistory;
    public long addToHistoryCount;
    public float[] inputMatrix;
    public boolean useInput;
    public long inputCount;
    public Bitmap foregroundBitmap;
    public Bitmap backgroundBitmap;
    public long foregroundCount;
    public long backgroundCount;
    public boolean protectOpen;
    public int maskColor;
    public boolean isEditing;

    /**
     * maskColor is parsed here, but equals and copyFrom ignore it.
     */
    public ReshapeProperty() {
        this.reshapeType = 0;
        this.startPoint = new PointF();
        this.nowPoint = new PointF();
        this.bloatScale = 0.0f;
        this.protectOpen = false;
        this.maskColor = Color.parseColor("#00000000");
        this.isEditing = false;
    }

    /**
     * Both components must be under 0.005 in magnitude; (0.004, -0.003) is near zero, and (0.006,
     * 0) is not.
     */
    public static boolean isNearZero(PointF pointF) {
        return Math.abs(pointF.x) < 0.005f && Math.abs(pointF.y) < 0.005f;
    }

    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * The counter is bumped on every call with true, and also on a switch from true to false; only
     * false following false leaves it alone. Example: true, true, false, false gives three bumps.
     */
    public void setAddToHistory(boolean add) {
        if (add || this.addToHistory != add) {
            // counters wrap to zero instead of overflowing
            long count = this.addToHistoryCount;
            if (count < Long.MAX_VALUE) {
                this.addToHistoryCount = count + 1;
            } else {
                this.addToHistoryCount = 0;
            }
        }
        this.addToHistory = add;
    }

    @Override
    public boolean equals(Object obj) {
        if ((!(obj instanceof ReshapeProperty))) {
            return false;
        }
        ReshapeProperty reshapeProperty = (ReshapeProperty) obj;
        // Radius and bloatScale are compared exactly, with no tolerance. inputMatrix, maskColor
        // and the two bitmaps are not compared.
        return this.reshapeType == reshapeProperty.reshapeType && this.startPoint.equals(reshapeProperty.startPoint) && this.nowPoint.equals(reshapeProperty.nowPoint) && this.reshapeCount == reshapeProperty.reshapeCount && this.radius == reshapeProperty.radius && this.bloatScale == reshapeProperty.bloatScale && this.addToHistory == reshapeProperty.addToHistory && this.addToHistoryCount == reshapeProperty.addToHistoryCount && this.useInput == reshapeProperty.useInput && this.inputCount == reshapeProperty.inputCount && this.protectOpen == reshapeProperty.protectOpen && this.isEditing == reshapeProperty.isEditing && this.foregroundCount == reshapeProperty.foregroundCount && this.backgroundCount == reshapeProperty.backgroundCount;
    }

    @Override
    public ReshapeProperty copy() throws CloneNotSupportedException {
        // startPoint and nowPoint get their own objects on the copy so neither instance shares
        // them.
        ReshapeProperty reshapeProperty = (ReshapeProperty) super.copy();
        // Fresh PointF objects keep the copy's points separate; any other reference fields are
        // copied as they are.
        reshapeProperty.startPoint = new PointF(this.startPoint.x, this.startPoint.y);
        reshapeProperty.nowPoint = new PointF(this.nowPoint.x, this.nowPoint.y);
        return reshapeProperty;
    }

    /**
     * Writes values into this instance's existing points. inputMatrix, maskColor and the two
     * bitmaps are not copied.
     */
    public void copyFrom(ReshapeProperty that) {
        this.reshapeType = that.reshapeType;
        this.startPoint.set(that.startPoint);
        this.nowPoint.set(that.nowPoint);
        this.reshapeCount = that.reshapeCount;
        this.radius = that.radius;
        this.bloatScale = that.bloatScale;
        this.addToHistory = that.addToHistory;
        this.addToHistoryCount = that.addToHistoryCount;
        this.useInput = that.useInput;
        this.inputCount = that.inputCount;
        this.protectOpen = that.protectOpen;
        this.foregroundCount = that.foregroundCount;
        this.backgroundCount = that.backgroundCount;
        this.isEditing = that.isEditing;
    }

    /**
     * The counters, protectOpen, isEditing, maskColor and the bitmaps are kept. Because the
     * counters are kept, a reset followed by new edits does not repeat a count seen before the
     * reset.
     */
    public void reset() {
        this.reshapeType = 0;
        this.startPoint.set(0.0f, 0.0f);
        this.nowPoint.set(0.0f, 0.0f);
        this.radius = 0.0f;
        this.bloatScale = 0.0f;
        this.addToHistory = false;
        this.useInput = false;
        this.inputMatrix = null;
    }

    /**
     * At Long.MAX_VALUE the counter wraps to 0 instead of overflowing.
     */
    public void setBloatScale(float scale) {
        this.bloatScale = scale;
        long count = this.reshapeCount;
        if (count < Long.MAX_VALUE) {
            this.reshapeCount = count + 1;
        } else {
            this.reshapeCount = 0;
        }
    }

    public void setNowPoint(float x, float y) {
        this.nowPoint.set(x, y);
        long count = this.reshapeCount;
        if (count < Long.MAX_VALUE) {
            this.reshapeCount = count + 1;
        } else {
            this.reshapeCount = 0;
        }
    }

    public void setInputMatrix(float[] matrix) {
        this.inputMatrix = matrix;
        long count = this.inputCount;
        if (count < Long.MAX_VALUE) {
            this.inputCount = count + 1;
        } else {
            this.inputCount = 0;
        }
    }

    /**
     * Unlike setNowPoint, this does not bump reshapeCount.
     */
    public void setStartPoint(float x, float y) {
        this.startPoint.set(x, y);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("ReshapeProperty{mReshapeType=");
        builder.append(this.reshapeType);
        builder.append(", mStartPoint=");
        builder.append(this.startPoint);
        builder.append(", mNowPoint=");
        builder.append(this.nowPoint);
        builder.append(", mRadius=");
        builder.append(this.radius);
        builder.append(", mBloatScale=");
        builder.append(this.bloatScale);
        builder.append(", mReshapeCount=");
        builder.append(this.reshapeCount);
        builder.append(", mAddToHistory=");
        builder.append(this.addToHistory);
        builder.append(", mAddToHistoryCount=");
        builder.append(this.addToHistoryCount);
        builder.append(", mUseInput=");
        builder.append(this.useInput);
        builder.append(", mInputCount=");
        builder.append(this.inputCount);
        builder.append(", mProtectOpen=");
        builder.append(this.protectOpen);
        builder.append(", mForegroundCount=");
        builder.append(this.foregroundCount);
        builder.append(", mBackgroundCount=");
        builder.append(this.backgroundCount);
        builder.append(", isEditing=");
        builder.append(this.isEditing);
        builder.append('}');
        return builder.toString();
    }
}
