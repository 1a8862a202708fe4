/*
 * EffectFilter whose fragment shader is fetched from GPUImageNativeLibrary.getShader by index; it
 * adds nothing else.
 */
package app.filter.gpu;

import android.content.Context;

import factory.EffectFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

public final class NativeShaderFilter extends EffectFilter {

    public NativeShaderFilter(Context context) {
        super(context, GPUImageNativeLibrary.getShader(context, 5));
    }
}
