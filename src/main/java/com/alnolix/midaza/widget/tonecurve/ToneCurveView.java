/*
 * Draws an editable tone-curve panel inside fixed padding: a grid, the curve of the selected type
 * and that curve's control points, and turns taps and drags into point selection, insertion and
 * movement. Four CurveEditor instances share the padded area. onSizeChanged sizes them and
 * rebuilds them through initCurves, which reloads any stored CurvesToolValue2. Touches reach a
 * GestureDetectorCompat whose listener snapshots state on down, picks or adds a point on tap and
 * moves it on scroll through dragNode. When a touch ends with action code 1 or 3, onTouchEvent
 * settles the selection and reports to the listener if one is set.
 */
package com.alnolix.midaza.widget.tonecurve;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

import java.util.Arrays;
import java.util.List;

import ui.curve.CurveEditor;
import ui.curve.ControlPoint;

import app.image.DisplayUtils;


import app.adjust2.CurvesToolValue2;

public class ToneCurveView extends View {
    public final Path gridPath;
    public final Paint curvePaint;
    /**
     * One quarter of curveHeight, set in onSizeChanged; stays 0 until the first layout, so the
     * grid collapses to the top-left corner before then.
     */
    public int gridRowHeight = 0;
    public int gridColumnWidth = 0;
    public Paint gridPaint = null;
    public Paint pointPaint = null;

    /**
     * View size minus the padding on both sides. Both are 0 until onSizeChanged, so the curves
     * built by the constructor start with zero size.
     */
    public int curveWidth;
    public int curveHeight;

    public final int selectedNodeRadius;
    public final int nodeRadius;
    public int selectedToneCurveType = 0;
    /**
     * Index into the selected curve's displayPoints, or -1 when no node is selected.
     */
    public int selectedNodeIndex = -1;
    /**
     * Copy of selectedNodeIndex taken in onDown, restored at touch end when a drag selected no
     * node.
     */
    public int lastSelectedNodeIndex = -1;
    public OnToneCurveListener listener = null;
    public final int paddingHorizontal;
    public final int paddingVertical;
    public CurveEditor masterCurve;
    public CurveEditor redCurve;
    public CurveEditor greenCurve;
    public CurveEditor blueCurve;
    /**
     * Kept so that initCurves can reload the points after the editors are recreated on a resize.
     */
    public CurvesToolValue2 toneCurveProperty;
    public final GestureDetectorCompat gestureDetector;
    /**
     * Cleared on every down; dragNode uses it to pick or add the dragged node only on the first
     * scroll of a gesture.
     */
    public boolean hasScrolled;
    public boolean curveChanged;
    /**
     * Down position of the current gesture. dragNode looks up the node here rather than at the
     * current finger position, because scrolling begins only after the finger has moved.
     */
    public float touchDownX;
    public float touchDownY;

    public ToneCurveView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        gestureDetector = new GestureDetectorCompat(context, new ToneCurveGestureListener());
        int gridStrokeWidth = DisplayUtils.dp2px(getContext(), 1.0f);
        paddingHorizontal = DisplayUtils.dp2px(getContext(), 16.0f);
        paddingVertical = DisplayUtils.dp2px(getContext(), 16.0f);
        selectedNodeRadius = DisplayUtils.dpToPx(getContext(), 7.5f);
        nodeRadius = DisplayUtils.dpToPx(getContext(), 5.5f);
        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#FFFFFF"));
        gridPaint.setStrokeWidth((float) gridStrokeWidth);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPath = new Path();
        pointPaint = new Paint();
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setAntiAlias(true);
        curvePaint = new Paint();
        curvePaint.setColor(Color.parseColor("#E94E3A"));
        curvePaint.setStrokeWidth((float) DisplayUtils.dp2px(getContext(), 2.2f));
        curvePaint.setAntiAlias(true);
        curvePaint.setDither(true);
        curvePaint.setStyle(Paint.Style.STROKE);
        initCurves();
    }

    /**
     * Padded drawing area. For example, with 48 px padding and a 1080 x 600 view, curveWidth is
     * 984 and curveHeight is 504, giving the rect (48, 48, 1032, 552).
     */
    private Rect getDrawCurveRect() {
        return new Rect(
                paddingHorizontal,
                paddingVertical,
                paddingHorizontal + curveWidth,
                paddingVertical + curveHeight);
    }

    /**
     * Callers must first make sure selectedNodeIndex is a valid index into the selected list;
     * dragNode returns early when it is negative.
     */
    private PointF getMovingCurveNodePoint() {
        return getSelectedCurveNodeList().get(this.selectedNodeIndex).point;
    }

    /**
     * Matches the type against the maxPoints of red, green and blue in that order; any type that
     * matches none of them, including 0, gives the master curve.
     */
    public final CurveEditor getCurveByType(int type) {
        return type == redCurve.maxPoints ?
                redCurve :
                type == this.greenCurve.maxPoints ?
                        greenCurve :
                        type == blueCurve.maxPoints ?
                                blueCurve :
                                masterCurve;
    }

    /**
     * isChecked holds when the type equals maxPoints of the currently selected curve. Checked
     * colors are opaque; the unchecked channel colors carry an 80 alpha byte, and the unchecked
     * master color is grey.
     */
    public final int getCurveColor(int type) {
        boolean isChecked = getCurveByType(this.selectedToneCurveType).maxPoints == type;
        if (type == 1) {
            return Color.parseColor(isChecked ? "#FF4E68" : "#80FF4E68");
        } else if (type == 2) {
            return Color.parseColor(isChecked ? "#47FA47" : "#80408c51");
        } else if (type == 3) {
            return Color.parseColor(isChecked ? "#499CFF" : "#802f6995");
        } else {
            return isChecked ? Color.WHITE : Color.parseColor("#BFBFC2");
        }
    }

    /**
     * Creates fresh editors every time, so points not restored from toneCurveProperty are lost.
     * Each editor gets the current size, the padding offsets, and selectedNodeRadius as
     * pointRadius, which dragNode uses to keep neighbouring nodes apart.
     */
    public final void initCurves() {
        blueCurve = new CurveEditor(3);
        blueCurve.width = curveWidth;
        blueCurve.height = curveHeight;
        blueCurve.offsetX = paddingHorizontal;
        blueCurve.offsetY = paddingVertical;
        blueCurve.pointRadius = selectedNodeRadius;
        greenCurve = new CurveEditor(2);
        greenCurve.width = curveWidth;
        greenCurve.height = curveHeight;
        greenCurve.offsetX = paddingHorizontal;
        greenCurve.offsetY = paddingVertical;
        greenCurve.pointRadius = selectedNodeRadius;
        redCurve = new CurveEditor(1);
        redCurve.width = curveWidth;
        redCurve.height = curveHeight;
        redCurve.offsetX = paddingHorizontal;
        redCurve.offsetY = paddingVertical;
        redCurve.pointRadius = selectedNodeRadius;
        masterCurve = new CurveEditor(0);
        masterCurve.width = curveWidth;
        masterCurve.height = curveHeight;
        masterCurve.offsetX = paddingHorizontal;
        masterCurve.offsetY = paddingVertical;
        masterCurve.pointRadius = selectedNodeRadius;
        if (this.toneCurveProperty != null) {
            setUpAllCurvePoints(this.toneCurveProperty);
        }
    }

    /**
     * onDraw and dragNode index this list with selectedNodeIndex, so it must stay in step with the
     * selected type.
     */
    public List<ControlPoint> getSelectedCurveNodeList() {
        return getCurveByType(this.selectedToneCurveType).displayPoints;
    }

    public int getSelectedToneCurveType() {
        return this.selectedToneCurveType;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int i;
        // Five lines bound four rows. Row height is truncated by integer division, so with
        // curveHeight 503 the rows are 125 px and the last line sits 3 px above the bottom edge.
        for (i = 0; i <= 4; i++) {
            gridPath.reset();
            int top = gridRowHeight * i + paddingVertical;
            gridPath.moveTo((float) paddingHorizontal, (float) top);
            gridPath.lineTo((float) (paddingHorizontal + curveWidth), (float) top);
            canvas.drawPath(gridPath, gridPaint);
        }
        for (i = 0; i <= 4; i++) {
            gridPath.reset();
            int left = gridColumnWidth * i + paddingHorizontal;
            gridPath.moveTo((float) left, (float) paddingVertical);
            gridPath.lineTo((float) left, (float) (paddingVertical + curveHeight));
            canvas.drawPath(gridPath, gridPaint);
        }
        // In master mode, each channel curve that is not default is drawn first in its dimmed
        // color, and the master curve is drawn last so it sits on top.
        if (getSelectedToneCurveType() == 0) {
            if (!(this.redCurve.isDefault() || this.redCurve.buildPath() == null)) {
                curvePaint.setColor(getCurveColor(1));
                canvas.drawPath(redCurve.buildPath(), curvePaint);
            }
            if (!(this.greenCurve.isDefault() || this.greenCurve.buildPath() == null)) {
                curvePaint.setColor(getCurveColor(2));
                canvas.drawPath(greenCurve.buildPath(), curvePaint);
            }
            if (!(this.blueCurve.isDefault() || this.blueCurve.buildPath() == null)) {
                curvePaint.setColor(getCurveColor(3));
                canvas.drawPath(blueCurve.buildPath(), curvePaint);
            }
            if (this.masterCurve.buildPath() != null) {
                curvePaint.setColor(getCurveColor(0));
                canvas.drawPath(this.masterCurve.buildPath(), curvePaint);
            }
        } else {
            // A single channel is drawn when it is not default or when its maxPoints equals the
            // selected type; a null path is skipped.
            CurveEditor curveByType = getCurveByType(getSelectedToneCurveType());
            int color = getCurveColor(getSelectedToneCurveType());
            curvePaint.setColor(color);
            if ((!curveByType.isDefault() || curveByType.maxPoints == this.selectedToneCurveType) && curveByType.buildPath() != null) {
                canvas.drawPath(curveByType.buildPath(), curvePaint);
            }
        }
        // Unselected nodes are drawn grey during the loop and the selected node is drawn
        // afterwards, larger and on top. If several nodes are flagged as selected, only the last
        // one gets the highlight.
        ControlPoint selectedNode = null;
        for (i = 0; i < getSelectedCurveNodeList().size(); i++) {
            ControlPoint node = getSelectedCurveNodeList().get(i);
            PointF pointF = node.point;
            if (node.selected) {
                selectedNode = node;
            } else {
                float radius = (float) this.nodeRadius;
                pointPaint.setColor(Color.parseColor("#BFBFC2"));
                canvas.drawCircle(pointF.x, pointF.y, radius, pointPaint);
            }
        }
        if (selectedNode != null) {
            float radius = (float) this.selectedNodeRadius;
            pointPaint.setColor(getCurveColor(getSelectedToneCurveType()));
            canvas.drawCircle(selectedNode.point.x, selectedNode.point.y, radius, pointPaint);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // For example, w = 1080 with 48 px padding gives curveWidth 984 and gridColumnWidth 246.
        curveWidth = w - (paddingHorizontal * 2);
        curveHeight = h - (paddingVertical * 2);
        gridRowHeight = curveHeight / 4;
        gridColumnWidth = curveWidth / 4;
        // Must run after the sizes are computed, because the editors copy curveWidth and
        // curveHeight when they are created.
        initCurves();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Keeps only the low byte of the action, so the end-of-touch check also holds for
        // multi-pointer variants of the same codes.
        int action = motionEvent.getAction() & 255;
        // The detector runs first so that onSingleTapUp or dragNode has already updated the
        // selection before the end-of-touch handling reads it.
        gestureDetector.onTouchEvent(motionEvent);
        if (action == 1 || action == 3) {
            CurveEditor curveByType = getCurveByType(this.selectedToneCurveType);
            // The else branch runs only after a drag that ended with no node selected while one
            // was selected at down. For example, if node 2 was selected at down and the drag
            // neither found nor added a node, the index goes back to 2 and its flag is set again.
            if (!this.hasScrolled || this.selectedNodeIndex >= 0 || this.lastSelectedNodeIndex < 0) {
                if (listener != null) {
                    getCurveByType(this.selectedToneCurveType);
                    listener.onTouchFinished(this.curveChanged);
                    // The redraw happens only when a listener is set.
                    invalidate();
                }
            } else {
                // A drag that selected no node keeps the node selected before it
                this.selectedNodeIndex = this.lastSelectedNodeIndex;
                curveByType.displayPoints.get(this.lastSelectedNodeIndex).selected = true;
                if (this.listener != null) {
                    getCurveByType(this.selectedToneCurveType);
                    listener.onTouchFinished(this.curveChanged);
                    invalidate();
                }
            }
        }
        // Returning true keeps the rest of the touch sequence coming to this view.
        return true;
    }

    public void setMax(int max) {
        postInvalidate();
    }

    public void setOnToneCurveListener(OnToneCurveListener onToneCurveListener) {
        this.listener = onToneCurveListener;
    }

    /**
     * Clears the selected flag on the old curve's node before switching, so that node does not
     * show as selected when its curve is chosen again. Choosing the current type does nothing.
     */
    public void setSelectedToneCurveType(int type) {
        if (type != this.selectedToneCurveType) {
            if (this.selectedNodeIndex >= 0) {
                getCurveByType(this.selectedToneCurveType).displayPoints.get(this.selectedNodeIndex).selected = false;
            }
            this.selectedToneCurveType = type;
            this.selectedNodeIndex = -1;
            invalidate();
        }
    }

    /**
     * The constructor always creates the editors, so the values load at once; the stored reference
     * also lets initCurves reload them after a resize.
     */
    public void setToneCurveProperty(final CurvesToolValue2 curvesToolValue2) {
        this.toneCurveProperty = curvesToolValue2;
        if (this.masterCurve != null && this.redCurve != null && this.greenCurve != null && this.blueCurve != null) {
            setUpAllCurvePoints(curvesToolValue2);
        }
    }

    /**
     * Loads all four curves from the value's point arrays and drops the current selection.
     * postInvalidate lets this be called from a thread other than the UI thread.
     */
    public void setUpAllCurvePoints(CurvesToolValue2 curvesToolCurve) {
        masterCurve.setPoints(Arrays.asList(curvesToolCurve.luminanceCurve.points));
        redCurve.setPoints(Arrays.asList(curvesToolCurve.redCurve.points));
        greenCurve.setPoints(Arrays.asList(curvesToolCurve.greenCurve.points));
        blueCurve.setPoints(Arrays.asList(curvesToolCurve.blueCurve.points));
        selectedNodeIndex = -1;
        postInvalidate();
    }

    /**
     * onCurveChanged fires on each drag step, onCurveSelected after each tap, and onTouchFinished
     * at the end of a touch, with whether the curve was modified during it.
     */
    public interface OnToneCurveListener {
        void onCurveChanged(int type, CurveEditor curveEditor);

        void onCurveSelected(int type, CurveEditor curveEditor);

        void onTouchFinished(boolean changed);
    }

    public final class ToneCurveGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onDoubleTap(MotionEvent motionEvent) {
            return true;
        }

        /**
         * Resets the per-gesture flags and snapshots the selection. Returning true is required for
         * the detector to report the later scroll and tap events.
         */
        @Override
        public final boolean onDown(MotionEvent motionEvent) {
            if (listener != null) {
                getCurveByType(selectedToneCurveType);
            }
            hasScrolled = false;
            curveChanged = false;
            lastSelectedNodeIndex = selectedNodeIndex;
            touchDownX = motionEvent.getX();
            touchDownY = motionEvent.getY();
            return true;
        }

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX and distanceY are the last position minus the current one, which is why
            // dragNode subtracts them.
            dragNode(ToneCurveView.this, distanceX, distanceY);
            return true;
        }

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent motionEvent) {
            CurveEditor curveByType = getCurveByType(selectedToneCurveType);
            // A tap selects the nearest node when one is found; otherwise it tries to add a node
            // at the tap, and curveChanged is set only when that insertion succeeds.
            selectedNodeIndex = curveByType.findNearestPoint(motionEvent.getX(), motionEvent.getY());
            if (selectedNodeIndex < 0) {
                // A negative index means no node was added
                selectedNodeIndex = curveByType.addPointAt(motionEvent.getX(), motionEvent.getY());
                curveChanged = selectedNodeIndex >= 0;
            }
            if (listener != null) {
                // The listener is told even when no node was found or added, in which case
                // selectedNodeIndex is negative.
                listener.onCurveSelected(selectedToneCurveType, getCurveByType(selectedToneCurveType));
            }
            postInvalidate();
            return true;

        }
    }

    // Moves the selected node by the scroll distance, keeping it inside the curve area and apart from its neighbours
    public static void dragNode(ToneCurveView view, float distanceX, float distanceY) {
        // Only the first scroll of a gesture chooses the node, using the down position; later
        // scroll steps keep moving the same index.
        if (!view.hasScrolled) {
            CurveEditor curve = view.getCurveByType(view.selectedToneCurveType);
            view.selectedNodeIndex = curve.findNearestPoint(view.touchDownX, view.touchDownY);
            if (view.selectedNodeIndex < 0) {
                view.selectedNodeIndex = curve.addPointAt(view.touchDownX, view.touchDownY);
            }
        }
        view.hasScrolled = true;
        // Returns before the listener is notified and before curveChanged is set.
        if (view.getSelectedCurveNodeList() == null || view.getSelectedCurveNodeList().isEmpty()) {
            return;
        }
        if (view.selectedNodeIndex < 0) {
            return;
        }
        CurveEditor curve = view.getCurveByType(view.selectedToneCurveType);
        // Subtracting the distance makes the node follow the finger: at x = 300, a 20 px move to
        // the right gives distanceX = -20 and offsetX = 320.
        float offsetX = view.getMovingCurveNodePoint().x - distanceX;
        Rect curveRect = view.getDrawCurveRect();
        // Clamps the new position to the padded rect, so a node can reach the edges but never go
        // past them.
        if (offsetX < curveRect.left) {
            offsetX = curveRect.left;
        }
        if (offsetX > curveRect.right) {
            offsetX = curveRect.right;
        }
        float offsetY = view.getMovingCurveNodePoint().y - distanceY;
        Rect curveRect2 = view.getDrawCurveRect();
        if (offsetY < curveRect2.top) {
            offsetY = curveRect2.top;
        }
        if (offsetY > curveRect2.bottom) {
            offsetY = curveRect2.bottom;
        }
        int index = view.selectedNodeIndex;
        if (index < curve.displayPoints.size()) {
            PointF point = curve.displayPoints.get(index).point;
            // Keeps a gap of 1.5 x pointRadius from each neighbour. With pointRadius 22, the gap
            // is 33, so with neighbours at x = 100 and 200 the node stays between 133 and 167. If
            // the neighbours are closer than two gaps, the upper bound is applied second and wins.
            if (index > 0) {
                float previousX = curve.displayPoints.get(index - 1).point.x;
                offsetX = Math.max(curve.pointRadius * 3 / 2.0f + previousX, offsetX);
            }
            point.x = index < curve.displayPoints.size() - 1
                    ? Math.min(curve.displayPoints.get(index + 1).point.x - curve.pointRadius * 3 / 2.0f, offsetX)
                    : offsetX;
            // The vertical position is only clamped to the rect; it has no neighbour constraint.
            point.y = offsetY;
            // The normalized points are rebuilt from displayPoints after every move, so both lists
            // describe the same curve.
            curve.points.clear();
            curve.points = curve.toNormalizedPoints();
        }
        // Notified on every scroll step, even when the index guard above skipped the move.
        if (view.listener != null) {
            view.listener.onCurveChanged(view.selectedToneCurveType, view.getCurveByType(view.selectedToneCurveType));
        }
        view.curveChanged = true;
        view.invalidate();
    }
}
