/*
 * Supplies AssetBlurFilter with fixed offsets of 0.04 by 0.02, twice those of GlitchG5Filter, and
 * the G6 asset path for its overlay.
 */
package app.blur2;

import android.content.Context;

public final class GlitchG6Filter extends AssetBlurFilter {
  public GlitchG6Filter(Context context, String fragment) {
    super(context, fragment);
  }

  @Override
  public final float getOffsetX() {
    return 0.04F;
  }

  @Override
  public final float getOffsetY() {
    return 0.02F;
  }

  @Override
  public final String getAssetPath() {
    return "bgblur/glitch/G6.pen";
  }
}
