/*
 * Composites a picture, a mask and a backdrop off-screen. setInputBitmap sizes a PixelBuffer to
 * the picture, rebuilding it only on a size change, and queues draw tasks on the output renderer.
 * setMaskBitmaps uploads mask and backdrop as the blend filter's second and third textures, and
 * createBitmap reads the result back. setInputBitmap must come first, since setMaskBitmaps takes
 * the output size from the stored picture.
 */
package eliminate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;
import android.widget.ImageView;

import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.image.ImageUtils;
import base.FitMode;
import base.GlFilter;
import com.jalralin.process.R;
import jp.co.cyberagent.android.gpuimage.PixelBuffer;

/**
 * 图像修补应用
 */
public final class ImageEliminateApplyer {

    /**
     * 0 until the first setInputBitmap, then 1; it keeps the GuideBounds task from being queued
     * more than once.
     */
    public int bitmapState = 0;

    public MaskEliminateFilter maskFilter;

    public PixelBuffer blendRender;
    public GlFilter convertFilter;
    public ChunkedUploadContinuation outputFilter;
    public AppUtils eliminateFilter;
    public Bitmap lastBitmap;

    public ImageEliminateApplyer(Context context) {

        maskFilter = new MaskEliminateFilter(context);

        // An existing, initialized convertFilter is reused; otherwise one with a
        // matrix-transformed vertex shader and a raw-resource fragment shader is built and fully
        // initialized.
        GlFilter cfilter = convertFilter;
        if (cfilter == null || !cfilter.isInitialized) {
            cfilter = new GlFilter(context,
                    "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    GlUtils.readShader(R.raw.gpu_mask_convert_filter, context));
            cfilter.onInit();
            cfilter.isInitialized = true;
            cfilter.onInitialized();
        }
        convertFilter = cfilter;

        // The blend shader scales the backdrop by the mask alpha and lays it over the picture
        // premultiplied; mask alpha 0 keeps the picture, while alpha 0.5 with an opaque backdrop
        // gives half picture, half backdrop.
        AppUtils eliminate = new AppUtils(
                context,
                "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\nattribute vec4 inputTextureCoordinate3;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nvarying vec2 textureCoordinate3;\n \nvoid main()\n{\n    gl_Position =  position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 =  inputTextureCoordinate2.xy;\n    textureCoordinate3 =  inputTextureCoordinate3.xy;\n}",
                "// Fragment Shader\nprecision highp float;\nvarying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\n\nvarying highp vec2 textureCoordinate2;\nuniform sampler2D inputImageTexture2;\n\nvarying highp vec2 textureCoordinate3;\nuniform sampler2D inputImageTexture3;\n\nvoid main(){\n    highp vec4 textureColor=texture2D(inputImageTexture,textureCoordinate);\n    // mask1 \n    highp vec4 textureColor2=texture2D(inputImageTexture2,textureCoordinate);\n    // mask2 \u672c\u5730\u6d88\u9664\u8fc7\u540e\u7684\u56fe\u7247\n    highp vec4 textureColor3=texture2D(inputImageTexture3,textureCoordinate);\n    \n\n    textureColor3 = textureColor3 * textureColor2.a;\n    gl_FragColor = textureColor * (1.0-textureColor3.a) + textureColor3;\n}");
        // Both extra texture slots start unset, with id -1 and no texture info, until
        // setMaskBitmaps fills them.
        eliminate.secondTextureId = -1;
        eliminate.intensity = 1f;
        eliminate.updateTextureBuffers();
        eliminate.thirdTextureId = -1;
        eliminate.updateTextureBuffers();
        eliminate.secondTextureInfo = null;
        eliminate.thirdTextureInfo = null;
        eliminateFilter = eliminate;

        // The output renderer wraps the mask filter and is the renderer the PixelBuffer draws
        // with.
        outputFilter = new ChunkedUploadContinuation(maskFilter);
        outputFilter.flipped = true;
        outputFilter.fitMode = FitMode.NORMAL;
        outputFilter.adjustImageScaling();
        outputFilter.scaleType = ImageView.ScaleType.CENTER_CROP;
    }

    @SuppressLint("LongLogTag")
    public final Bitmap createBitmap() {
        // Any failure during read-back is logged and turned into a null result.
        try {
            return blendRender.getBitmap();
        } catch (Throwable e) {
            Log.e("ImageEliminateApplyer", "createBitmap error", e);
        }
        return null;
    }

    /**
     * Returns true when there is no renderer, the last bitmap is invalid, or the size changed. Any
     * old renderer is destroyed first.
     */
    public final boolean needsRebuild(Bitmap mask) {
        // The renderer survives only if a valid previous bitmap has the same width and height;
        // 1080x1920 followed by 720x1280 destroys it and returns true.
        if (null != blendRender && ImageUtils.isValid(lastBitmap)) {
            if (lastBitmap.getWidth() != mask.getWidth() || lastBitmap.getHeight() != mask.getHeight()) {
                blendRender.destroy();
                blendRender = null;
                return true;
            }
            return false;
        }
        if (null != blendRender) {
            blendRender.destroy();
            blendRender = null;
        }
        return true;
    }

    public final void setInputBitmap(Bitmap bitmap) {

        if (needsRebuild(bitmap)) {

            // The buffer matches the bitmap size exactly, so the read-back image has the input's
            // dimensions.
            blendRender = new PixelBuffer(bitmap.getWidth(), bitmap.getHeight());
            blendRender.setRenderer(outputFilter);
        }
        if (bitmap != null) {
            // The bitmap task is queued for the renderer on every call.
            outputFilter.runOnDraw(new ClothesRecognizeLambda(outputFilter,bitmap));
        }
        if(bitmapState != 1) outputFilter.runOnDraw(new GuideBounds(outputFilter, eliminateFilter));
        bitmapState = 1;

        // Stored after the rebuild check so the next call compares against this bitmap's size.
        lastBitmap = bitmap;
    }

    public final void setMaskBitmaps(Bitmap src, Bitmap dst) {
        // Output size comes from the bitmap given to setInputBitmap, so that call must come first.
        eliminateFilter.outputWidth = lastBitmap.getWidth();
        eliminateFilter.outputHeight = lastBitmap.getHeight();
        AppUtils fi = eliminateFilter;
        // Texture info objects are created once and reused; each new bitmap is loaded into the
        // existing one.
        if (fi.secondTextureInfo == null) {
            fi.secondTextureInfo = new GlTextureInfo();
        }
        fi.secondTextureInfo.loadBitmap(src, false);
        if (fi.thirdTextureInfo == null) {
            fi.thirdTextureInfo = new GlTextureInfo();
        }
        fi.thirdTextureInfo.loadBitmap(dst, false);
        // Recording the ids and ready flags makes the blend filter sample src as its second and
        // dst as its third texture.
        int secondTexId = fi.secondTextureInfo.texId;
        GLES20.glActiveTexture(33987);
        fi.secondTextureId = secondTexId;
        fi.secondTextureReady = true;
        int thirdTexId = fi.thirdTextureInfo.texId;
        GLES20.glActiveTexture(33988);
        fi.thirdTextureId = thirdTexId;
        fi.thirdTextureReady = true;
    }
}
