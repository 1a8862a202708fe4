/*
 * Size-aware ShaderFilter with no other overrides, so it draws exactly as the base does.
 */
package app.blur2;

import android.content.Context;

public final class PassThroughFilterB extends ShaderFilter {
  public PassThroughFilterB(Context context, String fragment) {
    super(context, fragment);
  }

  @Override
  public final boolean isSizeAware() {
    return true;
  }
}
