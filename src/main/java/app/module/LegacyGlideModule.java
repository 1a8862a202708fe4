package app.module;

import android.content.Context;

import com.bumptech.glide.c_2;
import com.bumptech.glide.i_2;

@Deprecated
public interface LegacyGlideModule {
  /**
   * Same parameters as GlideModule.registerComponents, kept on a separate interface.
   */
  void registerLegacyComponents(Context context, c_2 glide,
      i_2 registry);
}
