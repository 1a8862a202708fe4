package app.module;

import android.content.Context;

import com.bumptech.glide.c_2;
import com.bumptech.glide.i_2;

public abstract class GlideModule {
  /**
   * Does nothing by default; subclasses override it to register components.
   */
  public void registerComponents(Context context, c_2 glide,
      i_2 registry) { /* default empty impl */ }
}
