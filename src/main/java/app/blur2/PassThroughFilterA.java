/*
 * Reports itself size-aware; every other behaviour comes unchanged from ShaderFilter and its
 * parent.
 */
package app.blur2;

import android.content.Context;

public final class PassThroughFilterA extends ShaderFilter {
  public PassThroughFilterA(Context context, String fragment) {
    super(context, fragment);
  }

  @Override
  public final boolean isSizeAware() {
    return true;
  }
}
