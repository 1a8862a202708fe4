/*
 * Adds nothing to ThirdTextureFilter; EffectRenderer creates it for the last pass of
 * renderProtect.
 */
package app.gpu;

import android.content.Context;

import factory.ThirdTextureFilter;

public final class ProtectBackgroundFilter extends ThirdTextureFilter {
   public ProtectBackgroundFilter(Context context, String vertexShader, String fragmentShader) {
      super(context, vertexShader, fragmentShader);
   }
}
