package app.module;

import android.content.Context;
import com.bumptech.glide.GlideBuilder;

import com.alnolix.midaza.MidazaModule;

public abstract class AppGlideModule extends GlideModule {
  /**
   * MidazaModule instances report false; every other subclass registers by default.
   */
  public boolean isRegisterable() {
    return !(this instanceof MidazaModule);
  }

  public void applyOptions(Context context, GlideBuilder builder) {
    // Default empty impl.
  }
}
