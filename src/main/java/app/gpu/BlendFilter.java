/*
 * Adds nothing to EffectFilter; it only forwards the context and both shader sources.
 */
package app.gpu;

import android.content.Context;

import factory.EffectFilter;

public final class BlendFilter extends EffectFilter {
   public BlendFilter(Context context, String vertexShader, String fragmentShader) {
      super(context, vertexShader, fragmentShader);
   }
}
