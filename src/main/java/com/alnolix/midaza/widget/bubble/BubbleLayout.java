/*
 * Paints its own background: onDraw builds a rounded-rect path for the box, unions a triangle for
 * the pointer on the side chosen by look, and fills it with bubbleColor. The pointer's depth,
 * lookLength, is added as padding on that side through applyPadding, so the children stay inside
 * the box. Padding given at construction is kept as the base; setLook and setLookLength redo the
 * padding, while the position and width setters only redraw.
 */
package com.alnolix.midaza.widget.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * A frame drawn as a speech bubble: a rounded box with a small triangular pointer (the "look")
 * on one side, lookPosition pixels from that side's start. The content sits inside the box.
 */
public class BubbleLayout extends FrameLayout {

    public enum Look {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF box = new RectF();
    private Look look = Look.BOTTOM;
    private int lookPosition;
    private int lookWidth;
    private int lookLength;
    /**
     * ARGB: black with 0xCC alpha, so the box is slightly see-through.
     */
    private int bubbleColor = 0xCC000000;
    private int bubbleRadius;
    private int basePaddingLeft;
    private int basePaddingTop;
    private int basePaddingRight;
    private int basePaddingBottom;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw unless this is cleared, and without it the bubble is never
        // painted.
        setWillNotDraw(false);
        lookWidth = dp(12);
        lookLength = dp(8);
        bubbleRadius = dp(8);
        // Only the padding present at construction is kept: a later setPadding call is replaced by
        // these values plus the pointer depth on the next setLook or setLookLength.
        basePaddingLeft = getPaddingLeft();
        basePaddingTop = getPaddingTop();
        basePaddingRight = getPaddingRight();
        basePaddingBottom = getPaddingBottom();
        applyPadding();
    }

    private int dp(float v) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics()));
    }

    private void applyPadding() {
        // Example: base bottom padding 10 with look BOTTOM and a lookLength of 8 px gives 18.
        super.setPadding(
                basePaddingLeft + (look == Look.LEFT ? lookLength : 0),
                basePaddingTop + (look == Look.TOP ? lookLength : 0),
                basePaddingRight + (look == Look.RIGHT ? lookLength : 0),
                basePaddingBottom + (look == Look.BOTTOM ? lookLength : 0));
    }

    public void setLook(Look look) {
        this.look = look;
        applyPadding();
        invalidate();
    }

    public Look getLook() {
        return look;
    }

    /** Distance of the pointer's start from the start of its side, in pixels. */
    public void setLookPosition(int lookPosition) {
        this.lookPosition = lookPosition;
        invalidate();
    }

    public int getLookPosition() {
        return lookPosition;
    }

    public void setLookWidth(int lookWidth) {
        this.lookWidth = lookWidth;
        invalidate();
    }

    public int getLookWidth() {
        return lookWidth;
    }

    public void setLookLength(int lookLength) {
        this.lookLength = lookLength;
        applyPadding();
        invalidate();
    }

    public int getLookLength() {
        return lookLength;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The box is the view minus a lookLength strip on the pointer side, and the triangle fills
        // that strip.
        box.set(look == Look.LEFT ? lookLength : 0, look == Look.TOP ? lookLength : 0,
                w - (look == Look.RIGHT ? lookLength : 0), h - (look == Look.BOTTOM ? lookLength : 0));
        path.reset();
        path.addRoundRect(box, bubbleRadius, bubbleRadius, Path.Direction.CW);
        float along = look == Look.TOP || look == Look.BOTTOM ? box.width() : box.height();
        // Clamps the pointer inside its side: with a side of 100, lookWidth 12 and position 95 it
        // starts at 88, and a negative position starts at 0.
        float start = Math.max(0, Math.min(along - lookWidth, lookPosition));
        Path arrow = new Path();
        switch (look) {
            case TOP:
                arrow.moveTo(box.left + start, box.top);
                // The tip reaches the view's edge, lookLength beyond the box.
                arrow.lineTo(box.left + start + lookWidth / 2f, 0);
                arrow.lineTo(box.left + start + lookWidth, box.top);
                break;
            case BOTTOM:
                arrow.moveTo(box.left + start, box.bottom);
                arrow.lineTo(box.left + start + lookWidth / 2f, h);
                arrow.lineTo(box.left + start + lookWidth, box.bottom);
                break;
            case LEFT:
                arrow.moveTo(box.left, box.top + start);
                arrow.lineTo(0, box.top + start + lookWidth / 2f);
                arrow.lineTo(box.left, box.top + start + lookWidth);
                break;
            // RIGHT takes this branch.
            default:
                arrow.moveTo(box.right, box.top + start);
                arrow.lineTo(w, box.top + start + lookWidth / 2f);
                arrow.lineTo(box.right, box.top + start + lookWidth);
                break;
        }
        arrow.close();
        // The union makes box and pointer one outline, filled in a single draw.
        path.op(arrow, Path.Op.UNION);
        paint.setColor(bubbleColor);
        canvas.drawPath(path, paint);
        // Children are drawn after onDraw, so they appear over the bubble.
        super.onDraw(canvas);
    }
}
