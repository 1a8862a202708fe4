/*
 * Three-texture filter whose onInit also looks up the invertMask uniform and sets it to 0.
 * AreaMaskFilter sets it to 1 for mode 2 before each combine draw.
 */
package app.filter2;

import android.content.Context;
import android.opengl.GLES20;

import factory.ThirdTextureFilter;

public final class InvertFilter extends ThirdTextureFilter {
    public int invertMaskLocation;

    public InvertFilter(Context context, String vertexShaderCode, String fragmentShaderCode) {
        super(context, vertexShaderCode, fragmentShaderCode);
    }

    @Override
    public final void onInit() {
        super.onInit();
        this.invertMaskLocation = GLES20.glGetUniformLocation(this.programHandle, "invertMask");
        this.setInteger(this.invertMaskLocation, 0);
    }
}
