/*
 * Final EffectFilter that adds nothing beyond passing the shader sources through.
 */
package factory;

import android.content.Context;

public final class ShaderFilter extends EffectFilter {

    public ShaderFilter(Context context, String vertexsharde, String fragshader)  {
        super(context, vertexsharde, fragshader);
    }

}
