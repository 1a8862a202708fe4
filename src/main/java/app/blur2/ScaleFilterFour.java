/*
 * Size-aware ShaderFilter whose length uniform is 4% of the longer output side scaled by strength.
 */
package app.blur2;

import android.content.Context;

public final class ScaleFilterFour extends ShaderFilter {
  public ScaleFilterFour(Context context, String fragment) {
    super(context, fragment);
  }

  @Override
  public final boolean isSizeAware() {
    return true;
  }

  @Override
  public final void updateLength() {
    // At 1920x1080 with strength 0.5, length is 1920 * 0.04 * 0.5 = 38.4.
    setFloat(Math.max(outputWidth, outputHeight) * 0.04f * strength, lengthLocation);
  }
}
