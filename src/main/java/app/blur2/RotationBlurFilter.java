/*
 * Size-aware ShaderFilter that, after the base uniform lookups, also finds the mBlurRotation
 * uniform and keeps its location in rotationLocation.
 */
package app.blur2;

import android.content.Context;
import android.opengl.GLES20;

public final class RotationBlurFilter extends ShaderFilter {
  public int rotationLocation;

  public RotationBlurFilter(Context context, String fragment) {
    super(context, fragment);
  }

  @Override
  public final boolean isSizeAware() {
    return true;
  }

  @Override
  public final void onInit() {
    super.onInit();
    // Placed after super.onInit, matching ShaderFilter, which also queries program only after its
    // parent's onInit.
    rotationLocation = GLES20.glGetUniformLocation(program, "mBlurRotation");
  }
}
