/*
 * Size-aware ShaderFilter that, besides the base uniforms, finds the style uniform and keeps its
 * location in styleLocation.
 */
package app.blur2;

import android.content.Context;
import android.opengl.GLES20;

public final class StyleFilter extends ShaderFilter {
  public int styleLocation;

  public StyleFilter(Context context, String fragment) {
    super(context, fragment);
  }

  @Override
  public final boolean isSizeAware() {
    return true;
  }

  @Override
  public final void onInit() {
    super.onInit();
    styleLocation = GLES20.glGetUniformLocation(program, "style");
  }
}
