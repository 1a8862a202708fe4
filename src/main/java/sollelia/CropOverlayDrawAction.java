/*
 * Draws CropView's crop frame onto a canvas. A shadowed outline of expandRect is drawn when that
 * rect is non-empty. Only when ratioMode is 0 does it add rule-of-thirds grid lines while
 * adjusting, plus twelve rounded-rect handle bars: two forming an L at each corner and one at each
 * edge midpoint.
 */
package sollelia;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CropOverlayDrawAction implements Function0 {
    public final CropView $owner;
    public final Canvas $canvas;

    public CropOverlayDrawAction(CropView owner, Canvas canvas) {
        this.$owner = owner;
        this.$canvas = canvas;
    }


    @Override
    public Object invoke() {
        var paint = this.$owner.strokePaint10;
        var rect = this.$owner.expandRect;
        if (!rect.isEmpty()) {
            // The shadow layer remains set on the owner's shared stroke paint after this call.
            paint.setShadowLayer(20f, 0f, 0f, Color.parseColor("#26000000"));
            this.$canvas.drawRect(rect, paint);
        }
        var owner = this.$owner;
        // Any nonzero ratioMode ends after the outline. In this mode the grid and handles do not
        // check rect.isEmpty, so they still draw around an empty rect.
        if (owner.ratioMode == 0) {
            Paint p = owner.maskPaint;
            if (owner.adjusting) {
                // Splits the width and height into thirds. For example, a rect spanning x from 0
                // to 300 gets vertical lines at x = 100 and x = 200.
                float xStep = (rect.right - rect.left) / 3f;
                float startX = rect.left + xStep;
                float endX = rect.right - xStep;
                float yStep = (rect.bottom - rect.top) / 3f;
                float startY = rect.top + yStep;
                float endY = rect.bottom - yStep;
                this.$canvas.drawLine(startX, rect.top, startX, rect.bottom, p);
                this.$canvas.drawLine(endX, rect.top, endX, rect.bottom, p);
                this.$canvas.drawLine(rect.left, startY, rect.right, startY, p);
                this.$canvas.drawLine(rect.left, endY, rect.right, endY, p);
            }

            // Corner bars are three quarters of handleRadius long, edgeInset thick, and rounded by
            // half the thickness. For example, handleRadius 40 and edgeInset 6 give 30 by 6 bars
            // with corner radius 3.
            float radius = owner.handleRadius * 3 / 4f;   // 角点指示线 长度
            float edgeStroke = owner.edgeInset;
            float round = edgeStroke / 2;
            // The grid used maskPaint, while all handle bars switch to fillPaint.
            p = owner.fillPaint;
            // Each corner gets two bars sharing the corner point: one horizontal along the top or
            // bottom edge and one vertical along the side, both lying inside the rect.
            this.$canvas.drawRoundRect(rect.left,
                    rect.top,
                    rect.left + radius,
                    rect.top + edgeStroke,
                    round, round, p);
            this.$canvas.drawRoundRect(rect.left,
                    rect.top,
                    rect.left + edgeStroke,
                    rect.top + radius,
                    round, round, p);
            this.$canvas.drawRoundRect(rect.right - radius,
                    rect.top,
                    rect.right,
                    rect.top + edgeStroke,
                    round, round, p);
            this.$canvas.drawRoundRect(rect.right - edgeStroke,
                    rect.top,
                    rect.right,
                    rect.top + radius,
                    round, round, p);
            this.$canvas.drawRoundRect(rect.left,
                    rect.bottom - radius,
                    rect.left + edgeStroke,
                    rect.bottom,
                    round, round, p);

            this.$canvas.drawRoundRect(rect.left,
                    rect.bottom - edgeStroke,
                    rect.left + radius,
                    rect.bottom,
                    round, round, p);
            this.$canvas.drawRoundRect(rect.right - radius,
                    rect.bottom - edgeStroke,
                    rect.right,
                    rect.bottom,
                    round, round, p);
            this.$canvas.drawRoundRect(rect.right - edgeStroke,
                    rect.bottom - radius,
                    rect.right,
                    rect.bottom,
                    round, round, p);

            // Midpoint bars are handleRadius long, edgeInset thick, centered on each edge's
            // midpoint, and placed inside the rect edge.
            this.$canvas.drawRoundRect((rect.left + rect.right) / 2 - owner.handleRadius / 2,
                    rect.top,
                    (rect.left + rect.right) / 2 + owner.handleRadius / 2,
                    rect.top + edgeStroke,
                    round, round, p);    // 中上
            this.$canvas.drawRoundRect((rect.left + rect.right) / 2 - owner.handleRadius / 2,
                    rect.bottom - edgeStroke,
                    (rect.left + rect.right) / 2 + owner.handleRadius / 2,
                    rect.bottom,
                    round, round, p);       // 中下
            this.$canvas.drawRoundRect(rect.left,
                    (rect.top + rect.bottom) / 2 - owner.handleRadius / 2,
                    rect.left + edgeStroke,
                    (rect.top + rect.bottom) / 2 + owner.handleRadius / 2,
                    round, round, p);       // 中左
            this.$canvas.drawRoundRect(rect.right - edgeStroke,
                    (rect.top + rect.bottom) / 2 - owner.handleRadius / 2,
                    rect.right,
                    (rect.top + rect.bottom) / 2 + owner.handleRadius / 2,
                    round, round, p);       // 中右
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
