/*
 * Adds nothing to ThirdTextureFilter; it only forwards the context and both shader sources.
 */
package app.gpu;

import android.content.Context;

import factory.ThirdTextureFilter;

public final class ShaderFilter extends ThirdTextureFilter {
   public ShaderFilter(Context context, String vertexShader, String fragmentShader) {
      super(context, vertexShader, fragmentShader);
   }
}
