/*
 * Size-aware ShaderFilter whose length uniform is 5% of the longer output side scaled by strength.
 */
package app.blur2;

import android.content.Context;

public final class ScaleFilterFive extends ShaderFilter {
  public ScaleFilterFive(Context context, String fragment) {
    super(context, fragment);
  }

  @Override
  public final boolean isSizeAware() {
    return true;
  }

  @Override
  public final void updateLength() {
    // At 1920x1080 with strength 0.5, length is 1920 * 0.05 * 0.5 = 48.
    setFloat(Math.max(outputWidth, outputHeight) * 0.05f * strength, lengthLocation);
  }
}
