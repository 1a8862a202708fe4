/*
 * Reports itself size-aware and otherwise inherits all setup and drawing from ShaderFilter
 * unchanged.
 */
package app.blur2;

import android.content.Context;

public final class PassThroughFilter extends ShaderFilter {
  public PassThroughFilter(Context context, String fragment) {
    super(context, fragment);
  }

  @Override
  public final boolean isSizeAware() {
    return true;
  }
}
