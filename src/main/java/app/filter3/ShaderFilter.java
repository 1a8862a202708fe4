/*
 * ThirdTextureFilter subclass that passes caller-supplied vertex and fragment shader sources
 * straight to its parent.
 */
package app.filter3;

import android.content.Context;

import factory.ThirdTextureFilter;

public final class ShaderFilter extends ThirdTextureFilter {
    public ShaderFilter(Context context,String vertexShader,String fragShader) {
        super(context,vertexShader,fragShader);
    }
}
