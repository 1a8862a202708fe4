/*
 * Draws the selection frame of a GLSolleLiaItem's selected item, but only when that item is a
 * MaskStickerItem. computeCorners fills the owner's corner array, which is drawn as a closed,
 * shadowed polygon. When the owner is active and unchanged, it adds a dot at each side midpoint of
 * the first four corners, then icons: delete at corner 0, edit at corner 1 only when interactive,
 * zoom at corner 2, and copy at corner 3.
 */
package sollelia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import app.editor2.LayerManager;
import app.editor3.LayerItemUtil;
import app.sticker.item.BoundItem;
import app.sticker.item.MaskStickerItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PolygonDrawAction implements Function0 {
    public final GLSolleLiaItem $owner;
    public final Canvas $canvas;

    public PolygonDrawAction(GLSolleLiaItem owner, Canvas canvas) {
        this.$owner = owner;
        this.$canvas = canvas;
    }

    @Override
    public Object invoke() {
        BoundItem item = $owner.getSelectedItem();
        // The corner array is fetched before the null check and then reused as computeCorners'
        // output, so its contents come from the latest call.
        var corners = $owner.getCorners();
        if (item == null)
            return Unit.INSTANCE;
        LayerManager layerManager = LayerItemUtil.INSTANCE.getItemManager();
        var selected = item;
        if (!(selected instanceof MaskStickerItem)) {
            return Unit.INSTANCE;
        }

        var owner = this.$owner;
        owner.computeCorners(selected, corners);
        var paint = owner.getStrokePaint();
        Path path = owner.getPath();
        path.reset();
        PointF first = corners[0];
        path.moveTo(first.x, first.y);
        int lastIndex = corners.length;
        for (int i = 1; i < lastIndex; i++) {
            PointF corner = corners[i];
            path.lineTo(corner.x, corner.y);
        }
        path.close();
        // The shadow remains set on the owner's stroke paint after this call.
        paint.setShadowLayer(20f, 0f, 0f, Color.parseColor("#26000000"));
        this.$canvas.drawPath(path, paint);
        if (!owner.getChanged() && owner.getActive()) {
            float radius = owner.getHandleRadius();
            // This branch indexes corners 0 to 3, so it needs at least four corners, even though
            // the outline uses however many the array holds.
            PointF p1 = corners[0];
            PointF p2 = corners[1];
            PointF p3 = corners[2];
            PointF p4 = corners[3];
            // Midpoint of the edge from corner 0 to corner 1; for example, (0,0) and (100,0) put
            // the dot at (50,0).
            float midX1 = (p1.x + p2.x) / 2f;
            float midY1 = (p1.y + p2.y) / 2f;
            Paint p = owner.getShadowPaint();
            this.$canvas.drawCircle(midX1, midY1, radius, p);
            this.$canvas.drawCircle((p2.x + p3.x) / 2f, (p2.y + p3.y) / 2f, radius, p);
            this.$canvas.drawCircle((p3.x + p4.x) / 2f, (p3.y + p4.y) / 2f, radius, p);
            this.$canvas.drawCircle((p4.x + p1.x) / 2f, (p4.y + p1.y) / 2f, radius, p);
            Bitmap copyIcon = owner.getCopyIcon();
            Bitmap zoomIcon = owner.getZoomIcon();
            Bitmap editIcon = owner.getEditIcon();
            PointF lastPoint = corners[0];
            PointF vertex = corners[1];
            PointF vertex2 = corners[2];
            PointF lastPoint2 = corners[3];
            Bitmap bitmap = owner.getDeleteIcon();

            // Icons are centered on their corner by offsetting half their width and height; for
            // example, a 48 by 48 icon at (10,10) is drawn from (-14,-14).
            float drawOffsetX = lastPoint.x - (bitmap.getWidth() / 2f);
            float drawOffsetY = lastPoint.y - (bitmap.getHeight() / 2f);
            Paint bp = owner.getBitmapPaint();
            this.$canvas.drawBitmap(bitmap, drawOffsetX, drawOffsetY, bp);
            if (owner.getInteractive())
                this.$canvas.drawBitmap(
                        editIcon,
                        vertex.x - (editIcon.getWidth() / 2f),
                        vertex.y - (editIcon.getHeight() / 2f),
                        bp
                );
            this.$canvas.drawBitmap(
                    zoomIcon,
                    vertex2.x - (zoomIcon.getWidth() / 2f),
                    vertex2.y - (zoomIcon.getHeight() / 2f),
                    bp
            );
            this.$canvas.drawBitmap(
                    copyIcon,
                    lastPoint2.x - (copyIcon.getWidth() / 2f),
                    lastPoint2.y - (copyIcon.getHeight() / 2f),
                    bp
            );
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
