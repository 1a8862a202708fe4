/*
 * Deprecated interface for modules that register components with a Glide instance and its
 * Registry.
 */
package app.module;

import android.content.Context;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;


@Deprecated
public interface LegacyGlideModule {
  void registerLegacyComponents(Context context, Glide glide,
      Registry registry);
}
