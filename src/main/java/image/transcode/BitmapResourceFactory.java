package image.transcode;

import android.content.Context;
import android.content.res.Resources;

import bitmap.BitmapDrawableResource;

import inject.InstanceProvider;
import inject.Provider;

import app.transform.Options;

import loader.ContextBasedLoader;

import resource.Resource;

/**
 * Wraps resources in a {@link BitmapDrawableResource} using the held {@link Resources}, or
 * supplies a {@link ContextBasedLoader} for the context of the held {@link InstanceProvider}.
 */
public final class BitmapResourceFactory implements Transcoder, Provider {
  /**
   * Holds a Resources when this object is used as a transcoder, and an InstanceProvider wrapping a
   * Context when it is used as a provider. The wrong kind fails the cast at call time.
   */
  public final Object instance;

  public BitmapResourceFactory(Object instance) {
    this.instance = instance;
  }

  @Override
  public Resource transcode(Resource toTranscode, Options options) {
    Resources resources = (Resources) this.instance;
    // A null input gives a null result rather than an empty wrapper.
    if (toTranscode == null) {
      return null;
    }
    return new BitmapDrawableResource(resources, toTranscode);
  }

  @Override
  public Object get() {
    Context context = (Context) ((InstanceProvider) this.instance).instance;
    return new ContextBasedLoader(context);
  }
}
