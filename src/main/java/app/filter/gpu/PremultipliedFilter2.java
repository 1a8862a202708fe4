/*
 * Runs a caller-supplied fragment shader and sets its premultiplied int uniform from a boolean
 * field. The field starts false, so 0 is sent unless the field is changed before onInitialized.
 */
package app.filter.gpu;

import android.content.Context;
import android.opengl.GLES20;

import factory.EffectFilter;

/**
 * 预乘滤镜2
 * 支持 premultiplied uniform 参数
 */
public final class PremultipliedFilter2 extends EffectFilter {
    public int premultipliedLocation;
    public boolean premultiplied;

    public PremultipliedFilter2(Context context, String fragmentShader) {
        super(context, fragmentShader);
    }

    @Override
    public final void onInit() {
        super.onInit();
        premultipliedLocation = GLES20.glGetUniformLocation(programId, "premultiplied");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        premultiplied = premultiplied;
        // The boolean maps to 1 or 0. GL ignores the upload if the location is -1.
        setInteger(premultipliedLocation, premultiplied ? 1 : 0);
    }
}
