/*
 * Produces a segmentation mask for a bitmap with PortraitMatting, initialising the model from
 * modelPath on the first runMatting call. modelPath has to be set before that call. release drops
 * the model and clears initialized, so the next run loads it again.
 */
package app.matting2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.android.algo.portraitmatting.Contours;
import com.android.algo.portraitmatting.PortraitMatting;
import com.android.algo.portraitmatting.PortraitMattingParam;

/**
 * Matting/分割
 */
public final class MattingHelper {
    public static volatile MattingHelper instance;
    public String modelPath;
    /**
     * Set only by a successful initModel; a failed init stays false and is retried on the next
     * run.
     */
    public boolean initialized;
    public final Context context;
    public final PortraitMatting matting;

    public MattingHelper(Context context) {
        this.context = context.getApplicationContext();
        matting = new PortraitMatting();
        Contours contours = new Contours();//边缘检测
        contours.init(this.context);
    }

    public static MattingHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (MattingHelper.class) {
                if (instance == null) {
                    instance = new MattingHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Segmentation-only setup: no matting model, needMatting off, and 512 as the segmentation
     * input size; any exception becomes false.
     */
    public final boolean initModel() {
        if (TextUtils.isEmpty(this.modelPath)) {
            Log.e("MattingHelper", "sgeModelPath or mattingModelName is null");
            return false;
        }
        try {
            PortraitMattingParam param = new PortraitMattingParam();
            param.segModelPath = this.modelPath;
            param.mattingModelPath = "";
            param.segInputSize = 512;
            param.needMatting = false;
            return this.matting.init(this.context, param);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final void release() {
        if (this.initialized) {
            this.matting.release();
            this.initialized = false;
            Log.e("MattingHelper", " release ");
        }
    }

    /**
     * An invalid source returns a 1x1 bitmap in the requested config, while init or run failures
     * return null, so callers must handle both.
     */
    public final Bitmap runMatting(Bitmap src, Bitmap.Config config) {
        if (src != null && !src.isRecycled() && src.getWidth() > 0 && src.getHeight() > 0) {
            if (!this.initialized) {
                this.initialized = this.initModel();
                if (!this.initialized) {
                    Log.e("MattingHelper", "Model init failed");
                    return null;
                }
            }

            // The engine writes its mask into this ALPHA_8 bitmap; a nonzero return code recycles
            // it and gives null.
            Bitmap alphaBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ALPHA_8);
            int ret = this.matting.run(src, alphaBitmap);
            if (ret != 0) {
                Log.e("MattingHelper", "Matting run failed, code: " + ret);
                alphaBitmap.recycle();
                return null;
            } else {
                if (config != Bitmap.Config.ALPHA_8) {
                    // The mask is converted only for other configs, and the ALPHA_8 original is
                    // recycled once copied.
                    Bitmap outBitmap = alphaBitmap.copy(config, true);
                    alphaBitmap.recycle();
                    alphaBitmap = outBitmap;
                }

                return alphaBitmap;
            }
        } else {
            Log.e("MattingHelper", "runMattingInternal src is invalid");
            return Bitmap.createBitmap(1, 1, config);
        }
    }
}
