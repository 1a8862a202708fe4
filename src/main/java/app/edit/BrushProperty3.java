package app.edit;

import android.graphics.Bitmap;
import android.graphics.PointF;

import app.base.CopyableBase;
import app.geom.IntSize;

import java.util.List;

public final class BrushProperty3 extends CopyableBase {
    public boolean closed;
    public Bitmap maskBitmap;

    public List<List<PointF>> strokes;
    public List<List<PointF>> erasedStrokes;
    public int brushType;
    /** A patch area has been doodled (set by DoodleMaskHandler; reset() leaves it). */
    public boolean hasMask;
    /** The patch tool's mode, recorded with the other clone parameters. */
    public int mode;
    public boolean dirty;
    public float pivotX;
    public float pivotY;
    public PointF startPoint;
    public float rotation;
    public boolean flipped;
    public boolean visible;
    public IntSize size;
    public PointF endPoint;
    public float scale;

    public BrushProperty3() {
        this.visible = true;
        this.size = new IntSize(0, 0);
        this.startPoint = new PointF();
        this.endPoint = new PointF();
        this.pivotX = 0.5f;
        this.pivotY = 0.5f;
        this.scale = 1.0f;
    }

    @Override // app.base.CopyableBase
    public final CopyableBase copy() throws CloneNotSupportedException {
        return (BrushProperty3) super.copy();
    }

    @Override // app.base.CopyableBase
    public final Object clone() throws CloneNotSupportedException {
        return (BrushProperty3) super.copy();
    }

    public final BrushProperty3 duplicate() throws CloneNotSupportedException {
        return (BrushProperty3) super.copy();
    }

    public final boolean isEmpty() {
        // A closed brush is never empty. An open one is empty when both stroke lists are null or
        // have no entries.
        return !this.closed && (this.strokes == null || this.strokes.isEmpty()) && (this.erasedStrokes == null || this.erasedStrokes.isEmpty());
    }

    public final void reset() {
        this.closed = false;
        this.visible = true;
        // The size object is zeroed in place rather than replaced.
        IntSize intSize = this.size;
        intSize.width = 0;
        intSize.height = 0;
        this.startPoint.set(0.0f, 0.0f);
        this.endPoint.set(0.0f, 0.0f);
        // The lists are cleared in place before the fields are nulled, so any other object holding
        // the same list instances also sees them emptied.
        if (this.strokes != null) {
            this.strokes.clear();
        }
        if (this.erasedStrokes != null) {
            this.erasedStrokes.clear();
        }
        this.dirty = false;
        this.strokes = null;
        this.erasedStrokes = null;
        this.pivotX = 0.5f;
        this.pivotY = 0.5f;
        this.scale = 1.0f;
        this.flipped = false;
        this.rotation = 0.0f;
        this.brushType = 0;
    }

    public final void setStartPoint(float x, float y) {
        // Coordinates are clamped to [0, size]. With size 100x50, (120, -5) becomes (100, 0), and
        // while size is 0x0 every point clamps to the origin.
        float clampedX = Math.min(Math.max(0.0f, x), this.size.width);
        float clampedY = Math.min(Math.max(0.0f, y), this.size.height);
        // Recreates the point if it was nulled; otherwise updates it in place.
        if (this.startPoint == null) {
            this.startPoint = new PointF(clampedX, clampedY);
        } else {
            this.startPoint.set(clampedX, clampedY);
        }
    }

    public final void setEndPoint(float x, float y) {
        // Same clamping as setStartPoint.
        float clampedX = Math.min(Math.max(0.0f, x), this.size.width);
        float clampedY = Math.min(Math.max(0.0f, y), this.size.height);
        if (this.endPoint == null) {
            this.endPoint = new PointF(clampedX, clampedY);
        } else {
            this.endPoint.set(clampedX, clampedY);
        }
    }

    /**
     * The in-place patch (the doodled area) is where the clone is drawn: its bitmap point becomes
     * the end point. The clone works in bitmap coordinates, so the display point is not kept.
     */
    public final void setupInPlacePoints(PointF bitmapPoint, PointF displayPoint) {
        setEndPoint(bitmapPoint.x, bitmapPoint.y);
    }

    /** The moved patch is the clone's source: its bitmap point becomes the start point. */
    public final void setupOffsetPoints(PointF bitmapPoint, PointF displayPoint) {
        setStartPoint(bitmapPoint.x, bitmapPoint.y);
    }
}
