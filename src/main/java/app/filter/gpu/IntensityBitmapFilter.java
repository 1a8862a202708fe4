/*
 * EffectFilter that uploads a bitmap into its own texture and passes an intensity float to the
 * shader. create() returns a ready filter as is, or builds one from a native-library shader with
 * intensity 1.0 and a new texture helper and then calls init(). setBitmap loads the bitmap into
 * that helper and installs its id as the filter's texture. onDestroy clears the label and releases
 * the texture when it is valid.
 */
package app.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.gl2.GlTextureInfo;
import app.gl.GlUtils;
import factory.EffectFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

public final class IntensityBitmapFilter extends EffectFilter {

    public GlTextureInfo bitmapTexture;
    public String label;
    public int intensityLocation;
    /**
     * Uploaded only in onInitialized, so it must be set before initialisation to take effect.
     */
    public float intensity;

    public IntensityBitmapFilter(Context context, String fragmentShader) {
        super(context, fragmentShader);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        label = "";
        GlTextureInfo helper = bitmapTexture;
        // bitmapTexture is assigned only in create(). A filter built by the constructor alone needs
        // it set before onDestroy() or setBitmap().
        if (helper.isValid()) {
            helper.release();
        }
    }

    @Override
    public final void onInit() {
        super.onInit();
        intensityLocation = GLES20.glGetUniformLocation(programHandle, "intensity");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        setFloat(intensity, intensityLocation);
    }

    @Override
    public final void setBitmap(Bitmap b) {
        GlTextureInfo helper = bitmapTexture;
        helper.loadBitmap(b, false);
        this.setTexture(helper.texId, false);
    }

    public static IntensityBitmapFilter create(Context context, final IntensityBitmapFilter filter) {
        if (GlUtils.isReady(filter)) {
            return filter;
        }
        IntensityBitmapFilter filter1 = new IntensityBitmapFilter(context, GPUImageNativeLibrary.getShader(context, 67));
        filter1.intensity = 1.0f;
        filter1.bitmapTexture = new GlTextureInfo();
        filter1.init();
        return filter1;
    }
}
