/*
 * Size-aware ShaderFilter whose length uniform is 7% of the longer output side scaled by strength.
 */
package app.blur2;

import android.content.Context;

public final class ScaleFilterSeven extends ShaderFilter {
  public ScaleFilterSeven(Context context, String fragment) {
    super(context, fragment);
  }

  @Override
  public final boolean isSizeAware() {
    return true;
  }

  @Override
  public final void updateLength() {
    // At 1920x1080 with strength 0.5, length is 1920 * 0.07 * 0.5 = 67.2.
    setFloat(Math.max(outputWidth, outputHeight) * 0.07f * strength, lengthLocation);
  }
}
