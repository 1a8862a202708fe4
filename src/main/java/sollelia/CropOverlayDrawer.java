/*
 * Draws the crop overlay onto a canvas from a MaskCropWidget's state: a dimming fill with the crop
 * area left open, a thin border, and rounded white handle bars. Drawing order sets the layering,
 * so the handles end up on top of the border lines and the fill. The drawer reads the widget's
 * rects, paints and sizes and changes none of them, so each call redraws the overlay from whatever
 * values the widget holds at that moment.
 */
package sollelia;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CropOverlayDrawer implements Function0 {
    public CropOverlayDrawer(MaskCropWidget maskCropWidget, Canvas canvas) {
        this.style = maskCropWidget;
        this.canvas = canvas;
    }

    @Override
    public final Object invoke() {
        MaskCropWidget maskCropWidget = style;
        // fillPaint paints the dimmed area; the border uses strokePaint11 and every handle uses
        // whitePaint.
        Paint fillPaint = style.fillPaint;
        Canvas canvas = this.canvas;
        // Outer rect clockwise, crop rect counter-clockwise: the crop area is cut out of the fill
        Path path = new Path();
        // The outer rect is rounded out to whole units and grown by 2 on each side. For example, a
        // container from 10.4 to 99.2 gives an outer span of 8 to 102, so the fill reaches past
        // the container's fractional edges.
        path.addRect(new RectF((float) Math.floor(maskCropWidget.containerRect.left) - 2.0f, (float) Math.floor(maskCropWidget.containerRect.top) - 2, (float) Math.ceil(maskCropWidget.containerRect.right) + 2.0f, (float) Math.ceil(maskCropWidget.containerRect.bottom) + 2.0f), Path.Direction.CW);
        // With the default winding fill type, the opposite direction leaves the crop rect's
        // winding count at zero, which is what keeps that area unfilled.
        path.addRect(maskCropWidget.cropRect, Path.Direction.CCW);
        canvas.drawPath(path, fillPaint);
        // The vertical border lines sit 2 units inside the crop rect's left and right edges and
        // run its full height.
        canvas.drawLine(maskCropWidget.cropRect.left + 2.0f, maskCropWidget.cropRect.top, maskCropWidget.cropRect.left + 2.0f, maskCropWidget.cropRect.bottom, maskCropWidget.strokePaint11);
        // The horizontal lines span from left + 2 to right - 2, so their ends meet the inset
        // vertical lines.
        canvas.drawLine(maskCropWidget.cropRect.left + 2.0f, maskCropWidget.cropRect.top, maskCropWidget.cropRect.right - 2.0f, maskCropWidget.cropRect.top, maskCropWidget.strokePaint11);
        canvas.drawLine(maskCropWidget.cropRect.right - 2.0f, maskCropWidget.cropRect.top, maskCropWidget.cropRect.right - 2.0f, maskCropWidget.cropRect.bottom, maskCropWidget.strokePaint11);
        canvas.drawLine(maskCropWidget.cropRect.left + 2.0f, maskCropWidget.cropRect.bottom, maskCropWidget.cropRect.right - 2.0f, maskCropWidget.cropRect.bottom, maskCropWidget.strokePaint11);
        // Corner handles, two bars per corner
        canvas.drawRoundRect(maskCropWidget.cropRect.left, maskCropWidget.cropRect.top, maskCropWidget.cropRect.left + maskCropWidget.minScaleLength, maskCropWidget.cropRect.top + maskCropWidget.minPadding, maskCropWidget.minPadding / 2.0f, maskCropWidget.minPadding / 2.0f, maskCropWidget.whitePaint);
        // Each corner has a horizontal bar and a vertical bar, each minScaleLength long and
        // minPadding thick. A corner radius of minPadding / 2 rounds the short ends fully; for
        // example, minPadding 6 gives radius 3.
        canvas.drawRoundRect(maskCropWidget.cropRect.left, maskCropWidget.cropRect.top, maskCropWidget.cropRect.left + maskCropWidget.minPadding, maskCropWidget.cropRect.top + maskCropWidget.minScaleLength, maskCropWidget.minPadding / 2.0f, maskCropWidget.minPadding / 2.0f, maskCropWidget.whitePaint);
        // The top-right bars start at right - minScaleLength and right - minPadding, so they end
        // flush with the right edge.
        canvas.drawRoundRect(maskCropWidget.cropRect.right - maskCropWidget.minScaleLength, maskCropWidget.cropRect.top, maskCropWidget.cropRect.right, maskCropWidget.cropRect.top + maskCropWidget.minPadding, maskCropWidget.minPadding / 2.0f, maskCropWidget.minPadding / 2.0f, maskCropWidget.whitePaint);
        canvas.drawRoundRect(maskCropWidget.cropRect.right - maskCropWidget.minPadding, maskCropWidget.cropRect.top, maskCropWidget.cropRect.right, maskCropWidget.cropRect.top + maskCropWidget.minScaleLength, maskCropWidget.minPadding / 2.0f, maskCropWidget.minPadding / 2.0f, maskCropWidget.whitePaint);
        // The bottom bars start at bottom - minScaleLength and bottom - minPadding, so they end
        // flush with the bottom edge.
        canvas.drawRoundRect(maskCropWidget.cropRect.left, maskCropWidget.cropRect.bottom - maskCropWidget.minScaleLength, maskCropWidget.cropRect.left + maskCropWidget.minPadding, maskCropWidget.cropRect.bottom, maskCropWidget.minPadding / 2.0f, maskCropWidget.minPadding / 2.0f, maskCropWidget.whitePaint);
        canvas.drawRoundRect(maskCropWidget.cropRect.left, maskCropWidget.cropRect.bottom - maskCropWidget.minPadding, maskCropWidget.cropRect.left + maskCropWidget.minScaleLength, maskCropWidget.cropRect.bottom, maskCropWidget.minPadding / 2.0f, maskCropWidget.minPadding / 2.0f, maskCropWidget.whitePaint);
        canvas.drawRoundRect(maskCropWidget.cropRect.right - maskCropWidget.minScaleLength, maskCropWidget.cropRect.bottom - maskCropWidget.minPadding, maskCropWidget.cropRect.right, maskCropWidget.cropRect.bottom, maskCropWidget.minPadding / 2.0f, maskCropWidget.minPadding / 2.0f, maskCropWidget.whitePaint);
        canvas.drawRoundRect(maskCropWidget.cropRect.right - maskCropWidget.minPadding, maskCropWidget.cropRect.bottom - maskCropWidget.minScaleLength, maskCropWidget.cropRect.right, maskCropWidget.cropRect.bottom, maskCropWidget.minPadding / 2.0f, maskCropWidget.minPadding / 2.0f, maskCropWidget.whitePaint);
        // Edge-midpoint handles
        canvas.drawRoundRect((maskCropWidget.cropRect.left + maskCropWidget.cropRect.right) / 2.0f - maskCropWidget.maxHitRadius / 2.0f, maskCropWidget.cropRect.top, (maskCropWidget.cropRect.left + maskCropWidget.cropRect.right) / 2.0f + maskCropWidget.maxHitRadius / 2.0f, maskCropWidget.cropRect.top + maskCropWidget.minPadding, maskCropWidget.minPadding / 2.0f, maskCropWidget.minPadding / 2.0f, maskCropWidget.whitePaint);
        // Each midpoint bar is maxHitRadius long and centred on its edge. With left 100, right 300
        // and maxHitRadius 40, the top and bottom bars run from x 180 to 220.
        canvas.drawRoundRect((maskCropWidget.cropRect.left + maskCropWidget.cropRect.right) / 2.0f - maskCropWidget.maxHitRadius / 2.0f, maskCropWidget.cropRect.bottom - maskCropWidget.minPadding, (maskCropWidget.cropRect.left + maskCropWidget.cropRect.right) / 2.0f + maskCropWidget.maxHitRadius / 2.0f, maskCropWidget.cropRect.bottom, maskCropWidget.minPadding / 2.0f, maskCropWidget.minPadding / 2.0f, maskCropWidget.whitePaint);
        // The left and right midpoint bars swap axes: they are centred on (top + bottom) / 2, with
        // the same length and minPadding thickness.
        canvas.drawRoundRect(maskCropWidget.cropRect.left, (maskCropWidget.cropRect.top + maskCropWidget.cropRect.bottom) / 2.0f - maskCropWidget.maxHitRadius / 2.0f, maskCropWidget.cropRect.left + maskCropWidget.minPadding, (maskCropWidget.cropRect.top + maskCropWidget.cropRect.bottom) / 2.0f + maskCropWidget.maxHitRadius / 2.0f, maskCropWidget.minPadding / 2.0f, maskCropWidget.minPadding / 2.0f, maskCropWidget.whitePaint);
        canvas.drawRoundRect(maskCropWidget.cropRect.right - maskCropWidget.minPadding, (maskCropWidget.cropRect.top + maskCropWidget.cropRect.bottom) / 2.0f - maskCropWidget.maxHitRadius / 2.0f, maskCropWidget.cropRect.right, (maskCropWidget.cropRect.top + maskCropWidget.cropRect.bottom) / 2.0f + maskCropWidget.maxHitRadius / 2.0f, maskCropWidget.minPadding / 2.0f, maskCropWidget.minPadding / 2.0f, maskCropWidget.whitePaint);

        return Unit.INSTANCE;
    }
    public final MaskCropWidget style;
    public final Canvas canvas;
}
