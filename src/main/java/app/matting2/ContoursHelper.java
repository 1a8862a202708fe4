/*
 * Runs contour extraction on a bitmap through a lazily initialised Contours engine held by one
 * shared instance. Every query method calls loadLibrary first and throws when it fails. It then
 * passes an ALPHA_8 copy of the source to Contours, leaving the source itself untouched.
 */
package app.matting2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.android.algo.portraitmatting.Contours;
import com.android.algo.portraitmatting.ContoursApproxPolyPoints;
import com.android.algo.portraitmatting.PortraitMatting;

import java.util.List;

import logging.Logger2;

/**
 * 边缘检测
 */
public final class ContoursHelper {

    /**
     * Singleton. The application context is stored, so no Activity is kept.
     */
    public static volatile ContoursHelper instance;
    public Context context;
    public PortraitMatting matting;
    public Contours contours;
    public boolean loaded;

    /**
     * Double-checked locking on the volatile instance; the context passed after the first call is
     * ignored.
     */
    public static ContoursHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ContoursHelper.class) {
                if (instance == null) {
                    ContoursHelper helper = new ContoursHelper();
                    helper.contours = new Contours();
                    helper.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                    instance = helper;
                }
            }
        }
        return instance;
    }

    /**
     * Returns a two-element array with the approximated polygons first and the raw contours
     * second, or null when the engine finds nothing.
     */
    public final List<List<PointF>>[] getContourGroups(Bitmap src, int threshold) throws Exception {
        if (!loadLibrary()) {
            throw new Exception("loadLibrary failed");
        }
        Bitmap alphaBitmap = src.copy(Bitmap.Config.ALPHA_8, true);
        ContoursApproxPolyPoints contoursApproxPolyPoints = this.contours.getContoursAndApproxPolyPoints(alphaBitmap, 2, 1, threshold, 0.8F, true);
        if (contoursApproxPolyPoints == null || contoursApproxPolyPoints.approxPolyPointList.isEmpty() || contoursApproxPolyPoints.contoursPointList.isEmpty()) {
            return null;
        } else {
            // A lone polygon is closed by repeating its first point, so four corners become five
            // points ending where they started; when there are several polygons, none are closed.
            if (contoursApproxPolyPoints.approxPolyPointList.size() == 1 && contoursApproxPolyPoints.approxPolyPointList.get(0).size() > 1) {
                PointF temPointF = contoursApproxPolyPoints.approxPolyPointList.get(0).get(0);
                contoursApproxPolyPoints.approxPolyPointList.get(0).add(temPointF);
            }

            return new List[]{contoursApproxPolyPoints.approxPolyPointList, contoursApproxPolyPoints.contoursPointList};
        }
    }

    /**
     * Catches Throwable so a native loading error yields false instead of crashing; loaded stays
     * false, so the next call tries again.
     */
    public final boolean loadLibrary() {
        if (!this.loaded) {
            try {
                this.contours.init(this.context);
                this.loaded = true;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return this.loaded;
    }


    public final List<List<PointF>> getApproxPolyContours(Bitmap src, int threshold) throws Exception {
        if (!loadLibrary()) {
            throw new Exception("loadLibrary failed");
        }
        Bitmap alphaBitmap = src.copy(Bitmap.Config.ALPHA_8, true);
        List<List<PointF>> approxPolyPointList = this.contours.getContoursApproxPolyPoints(alphaBitmap, 2, 1, threshold, 0.8F, true);
        // fall back to the full contour when the approximated polygon has too few points
        if (approxPolyPointList != null && !approxPolyPointList.isEmpty()) {
            // Only the first polygon is checked: six or fewer points replaces the whole result
            // with full contour points from the same alpha copy.
            if (approxPolyPointList.get(0).size() <= 6) {
                approxPolyPointList = this.contours.getContoursPoints(alphaBitmap, 2, 1, threshold, true);
                Logger2.log("processContoursPoints", "points is below 6");
            }
        }
        return approxPolyPointList;
    }

    public final List<List<PointF>> getContourPoints(Bitmap src, int threshold) throws Exception {
        if (!loadLibrary()) {
            throw new Exception("loadLibrary failed");
        }
        Bitmap alphaBitmap = src.copy(Bitmap.Config.ALPHA_8, true);
        // Unlike the other queries, this passes 0 as the second engine argument and does no
        // approximation.
        return this.contours.getContoursPoints(alphaBitmap, 0, 1, threshold, true);
    }
}
