/*
 * Size-aware ShaderFilter using the same 7% length rule as ScaleFilterSeven, with any difference
 * lying in its fragment shader.
 */
package app.blur2;

import android.content.Context;

public final class ScaleFilterSevenB extends ShaderFilter {
  public ScaleFilterSevenB(Context context, String fragment) {
    super(context, fragment);
  }

  @Override
  public final boolean isSizeAware() {
    return true;
  }

  @Override
  public final void updateLength() {
    // At 1080x1920 with strength 1, length is 1920 * 0.07 = 134.4.
    setFloat(Math.max(outputWidth, outputHeight) * 0.07f * strength, lengthLocation);
  }
}
