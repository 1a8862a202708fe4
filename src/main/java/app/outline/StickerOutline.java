/*
 * Base for sticker outline styles: turns contour points traced from a sticker bitmap into Android
 * Paths, holds the shared paint, color, size and transform matrix, and picks the subclass for a
 * style number. The expected sequence is setParams for color and size, configure for pixel sizes
 * from the image dimensions, loadBitmap to extract contours and build paths, then draw. prepare
 * rebuilds paint state from points already held, and reset clears paths, matrix and points so the
 * next load starts over. buildPath asks each subclass for its point step through getFilterCount.
 */
package app.outline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.Size;

import java.util.List;

import app.edit.ColorProperty2;
import app.image.ImageUtils;
import app.matting2.ContoursHelper;
import logging.Logger2;

public abstract class StickerOutline {
    public final Context context;
    /**
     * Closed path built by prepareOutline from contourPoints, transformed by matrix when one is
     * set.
     */
    public Path fillPath;
    public List<List<PointF>> contourPoints;
    /**
     * Open path stroked by the dashed styles; the base transformOutlinePath rebuilds it from
     * outlinePoints when those exist.
     */
    public Path outlinePath;
    public List<List<PointF>> outlinePoints;
    /**
     * Optional transform for the built paths; while null, paths keep the contour coordinates.
     */
    public Matrix matrix;
    public final Paint paint;
    public int color;
    /**
     * Outline size from setParams, read by the subclasses' configure and by
     * PathMeasureOutline.draw.
     */
    public int size;
    /**
     * Dimensions getScale divides by; an image of exactly this size has scale 1.
     */
    public final Size referenceSize;
    public int type;

    public StickerOutline(Context context) {
        this.paint = new Paint(7);
        this.referenceSize = new Size(707, 1206);
        this.context = context;
    }

    public static StickerOutline create(int outlineType, Context context) {
        StickerOutline outline;
        // Each case sets the paint style, join and cap its subclass expects; any number not
        // listed, including 0, yields a NoOutline.
        switch (outlineType) {
            case 1:
                outline = new EvenSolidOutlineEffect(context);
                Paint paint = outline.paint;
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                break;
            case 2:
                outline = new SimpleDashOutline(context);
                Paint.Style style = Paint.Style.STROKE;
                Paint paint2 = outline.paint;
                paint2.setStyle(style);
                paint2.setStrokeJoin(Paint.Join.ROUND);
                paint2.setStrokeCap(Paint.Cap.ROUND);
                break;
            case 3:
                outline = new CornerOutline(context);
                Paint paint3 = outline.paint;
                paint3.setAntiAlias(true);
                paint3.setStyle(Paint.Style.STROKE);
                paint3.setStrokeJoin(Paint.Join.ROUND);
                paint3.setStrokeCap(Paint.Cap.ROUND);
                break;
            case 4:
                outline = new DashedOutline(context);
                Paint.Style style2 = Paint.Style.STROKE;
                Paint paint4 = outline.paint;
                paint4.setStyle(style2);
                paint4.setStrokeJoin(Paint.Join.ROUND);
                paint4.setStrokeCap(Paint.Cap.ROUND);
                break;
            case 5:
                BlurOutline blurOutlineEffect = new BlurOutline(context);
                outline = blurOutlineEffect;
                // BlurOutline's halo paint is created and assigned here, styled like the main
                // paint.
                Paint paint5 = new Paint(7);
                blurOutlineEffect.blurPaint = paint5;
                Paint.Style style3 = Paint.Style.STROKE;
                Paint paint6 = blurOutlineEffect.paint;
                paint6.setStyle(style3);
                Paint.Join join = Paint.Join.ROUND;
                paint6.setStrokeJoin(join);
                Paint.Cap cap = Paint.Cap.ROUND;
                paint6.setStrokeCap(cap);
                paint5.setStyle(style3);
                paint5.setStrokeCap(cap);
                paint5.setStrokeJoin(join);
                break;
            case 6:
                outline = new ContourOutlineEffect(context);
                Paint.Style style4 = Paint.Style.FILL_AND_STROKE;
                Paint paint7 = outline.paint;
                paint7.setStyle(style4);
                paint7.setStrokeJoin(Paint.Join.BEVEL);
                break;
            case 7:
                outline = new ContourStrokeEffect(context);
                Paint.Style style5 = Paint.Style.STROKE;
                Paint paint8 = outline.paint;
                paint8.setStyle(style5);
                paint8.setStrokeJoin(Paint.Join.ROUND);
                paint8.setStrokeCap(Paint.Cap.ROUND);
                break;
            case 8:
                outline = new ShiftEffect(context);
                Paint.Style style6 = Paint.Style.FILL;
                Paint paint9 = outline.paint;
                paint9.setStyle(style6);
                paint9.setStrokeJoin(Paint.Join.ROUND);
                paint9.setStrokeCap(Paint.Cap.ROUND);
                break;
            case 9:
                outline = new PathMeasureOutline(context);
                Paint.Style style7 = Paint.Style.STROKE;
                Paint paint10 = outline.paint;
                paint10.setStyle(style7);
                paint10.setStrokeJoin(Paint.Join.ROUND);
                paint10.setStrokeCap(Paint.Cap.ROUND);
                break;
            default:
                outline = new NoOutline(context);
                break;
        }
        // type is recorded here and overwritten later by setParams.
        outline.type = outlineType;
        return outline;
    }

    public boolean isDashed() {
        return this instanceof DashedOutline;
    }

    // 按参考尺寸计算缩放比例，尺寸无效时返回1
    public final float getScale(int width, int height) {
        // The shorter side is compared with the reference width and the longer with the reference
        // height, so orientation does not matter: 1414x2412 gives min(2, 2) = 2, while 707x707
        // gives min(1, 0.586) = 0.586.
        int minSize = Math.min(width, height);
        int maxSize = Math.max(width, height);
        if (minSize <= 0) {
            return 1.0f;
        }
        Size referenceSize = this.referenceSize;

        float widthScale = (float) minSize / referenceSize.getWidth();
        float heightScale = (float) maxSize / referenceSize.getHeight();


        return Math.min(widthScale, heightScale);
    }

    public final Path buildPath(List<List<PointF>> pathPoints, boolean closePath) {
        Path finalPath = new Path();
        // previousPoint carries over between contours, but the skip test never applies to a
        // contour's first point, so every contour starts with moveTo.
        PointF previousPoint = null;
        for (int i = 0; i < pathPoints.size(); i++) {
            Path segmentPath = new Path();
            List<PointF> segmentPoints = pathPoints.get(i);

            // Each contour gets its own step from the subclass: 3 keeps points 0, 3, 6 and so on,
            // 1 keeps all.
            int stepSize = this.getFilterCount(segmentPoints.size());
            for (int j = 0; j < segmentPoints.size(); j++) {
                PointF currentPoint = segmentPoints.get(j);
                boolean shouldDraw = stepSize <= 1 || j % stepSize == 0;
                if (shouldDraw) {
                    // 跳过与上一点在同一水平或垂直线上且相距不超过1的点
                    if (j != 0 && previousPoint != null &&
                            ((currentPoint.x == previousPoint.x &&
                                    Math.abs(currentPoint.y - previousPoint.y) <= 1.0f) ||
                                    (currentPoint.y == previousPoint.y &&
                                            Math.abs(currentPoint.x - previousPoint.x) <= 1.0f))) {
                        // Example: after (10, 5), the point (10, 5.8) is skipped and (10, 5) stays
                        // the previous point, so the next kept point is joined to (10, 5).
                        continue;
                    }

                    if (j == 0) {
                        segmentPath.moveTo(currentPoint.x, currentPoint.y);
                    } else {
                        // With the control point at the midpoint of the chord, each quadTo is
                        // geometrically a straight segment from the previous kept point to the
                        // current one.
                        float controlX = (previousPoint.x + currentPoint.x) / 2.0f;
                        float controlY = (previousPoint.y + currentPoint.y) / 2.0f;
                        segmentPath.quadTo(controlX, controlY, currentPoint.x, currentPoint.y);
                    }
                    previousPoint = currentPoint;
                }
            }
            // Fill paths are closed per contour; the dashed outlines pass false and stay open.
            if (closePath) {
                segmentPath.close();
            }
            finalPath.addPath(segmentPath);
        }
        return finalPath;
    }

    public final void prepareOutline(Bitmap bitmap, int offset) {
        // Contours are extracted and fillPath rebuilt only when fillPath is null and the bitmap
        // passes ImageUtils.isValid; an existing path is kept.
        if (this.fillPath == null && ImageUtils.isValid(bitmap)) {
            try {
                if (this.contourPoints == null || this.contourPoints.isEmpty()) {
                    this.contourPoints = ContoursHelper.getInstance(this.context).getContourPoints(bitmap, offset);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.fillPath == null) {
                this.fillPath = new Path();
            }
            this.fillPath.reset();
            if (this.contourPoints != null) {
                this.fillPath.addPath(this.buildPath(this.contourPoints, true));
            }
        }
        // The matrix is applied on every call, including when fillPath was kept from an earlier
        // call.
        if (this.matrix != null) {
            this.fillPath.transform(this.matrix);
        }
    }

    public void reset() {
        this.fillPath = null;
        this.outlinePath = null;
        this.matrix = null;
        // Point lists are emptied in place rather than dropped, so the subclasses' isEmpty checks
        // trigger a fresh extraction on the next load.
        if (this.contourPoints != null) {
            this.contourPoints.clear();
        }
        if (this.outlinePoints != null) {
            this.outlinePoints.clear();
        }
    }

    public final void setParams(ColorProperty2 colorProperty) {
        this.type = colorProperty.style;
        // 类型8时大小取(值+100)/2
        this.size = this.type == 8 ? (int) ((colorProperty.opacity + 100) / 2.0f) : colorProperty.opacity;
        this.color = colorProperty.color;
    }

    public void transformOutlinePath() {
        // Does nothing without a matrix or with a missing or empty outlinePath.
        if (this.matrix != null && this.outlinePath != null && !this.outlinePath.isEmpty()) {
            long tc = System.currentTimeMillis();
            // When outlinePoints exist the path is rebuilt from them before transforming, so the
            // matrix applies to fresh coordinates; otherwise the current outlinePath is
            // transformed in place.
            if (this.outlinePoints != null) {
                this.outlinePath.reset();
                this.outlinePath.addPath(this.buildPath(this.outlinePoints, false));
            }

            Logger2.log("drawOutline", "transformOutlinePath1 = " + (System.currentTimeMillis() - tc));
            tc = System.currentTimeMillis();
            this.outlinePath.transform(this.matrix);
            Logger2.log("drawOutline", "transformOutlinePath2 = " + (System.currentTimeMillis() - tc));
        }
    }

    /**
     * Computes a subclass's pixel sizes from the outline size and the scale of the given
     * dimensions.
     */
    public abstract void configure(Size size) throws Exception;

    public abstract void prepare() throws Exception;

    public abstract void loadBitmap(Bitmap bitmap) throws Exception;

    public abstract boolean draw(Canvas canvas);

    /**
     * Point step buildPath uses for a contour of the given size; values of 1 or less keep every
     * point.
     */
    public abstract int getFilterCount(int pointCount);
}
