/*
 * Supplies AssetBlurFilter with fixed color-split offsets of 0.02 by 0.01 and the G5 asset path
 * that it loads as its overlay.
 */
package app.blur2;

import android.content.Context;

public final class GlitchG5Filter extends AssetBlurFilter {
  public GlitchG5Filter(Context context, String fragment) {
    super(context, fragment);
  }

  @Override
  public final float getOffsetX() {
    return 0.02F;
  }

  @Override
  public final float getOffsetY() {
    return 0.01F;
  }

  @Override
  public final String getAssetPath() {
    return "bgblur/glitch/G5.pen";
  }
}
