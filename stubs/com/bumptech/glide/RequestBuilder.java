// Stand-in for Glide's RequestBuilder: decodes the model (file, asset, uri, resource, bitmap, drawable, or http(s) url off the main thread), applies the transforms asked for and delivers the result (after any thumbnail) to the ImageView or target.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestBuilder<TranscodeType> {
    private static final ExecutorService NETWORK = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The latest request per view or target; an older result arriving later is dropped. */
    private static final Map<Object, Object> CURRENT = new WeakHashMap<>();
    private static final int MAX_SIDE = 2048;
    private static final BitmapPool POOL = new BitmapPoolAdapter();

    private final Context context;
    private final Class<TranscodeType> transcodeClass;
    private Object model;
    private int placeholderId;
    private Drawable placeholderDrawable;
    private int errorId;
    private Drawable errorDrawable;
    private RequestBuilder<TranscodeType> errorBuilder;
    private RequestBuilder<TranscodeType> thumbnailBuilder;
    private final List<Transformation<Bitmap>> transformations = new ArrayList<>();
    /** Transformations for other resource classes; this stand-in only makes bitmaps and drawables. */
    private final Map<Class<?>, Transformation<?>> otherTransformations = new HashMap<>();
    private int overrideWidth = -1;
    private int overrideHeight = -1;
    private final List<RequestListener<TranscodeType>> requestListeners = new ArrayList<>();
    /**
     * Stored only: this stub caches nothing in memory or on disk, unlike Glide, which honors both
     * settings, so each load decodes again and the DataSource is only ever LOCAL or REMOTE.
     */
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
    private boolean skipMemoryCache;
    /**
     * Stored, but decode never reads them, whereas Glide's decoders take these options.
     */
    private final Options options = new Options();

    RequestBuilder(Context context, Class<TranscodeType> transcodeClass) {
        this.context = context;
        this.transcodeClass = transcodeClass;
    }

    /**
     * Only forgets the token, so a running download still completes and finish drops its result;
     * Glide cancels the request itself.
     */
    static void cancel(Object viewOrTarget) {
        synchronized (CURRENT) {
            CURRENT.remove(viewOrTarget);
        }
    }

    // ---- model ----

    public RequestBuilder<TranscodeType> load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<TranscodeType> load(String model) {
        return load((Object) model);
    }

    public RequestBuilder<TranscodeType> load(Uri model) {
        return load((Object) model);
    }

    public RequestBuilder<TranscodeType> load(File model) {
        return load((Object) model);
    }

    public RequestBuilder<TranscodeType> load(Integer model) {
        return load((Object) model);
    }

    public RequestBuilder<TranscodeType> load(Bitmap model) {
        return load((Object) model);
    }

    public RequestBuilder<TranscodeType> load(Drawable model) {
        return load((Object) model);
    }

    public RequestBuilder<TranscodeType> load(byte[] model) {
        return load((Object) model);
    }

    // ---- options ----

    public RequestBuilder<TranscodeType> placeholder(int resourceId) {
        placeholderId = resourceId;
        placeholderDrawable = null;
        return this;
    }

    public RequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        placeholderDrawable = drawable;
        placeholderId = 0;
        return this;
    }

    public RequestBuilder<TranscodeType> error(int resourceId) {
        errorId = resourceId;
        errorDrawable = null;
        return this;
    }

    public RequestBuilder<TranscodeType> error(Drawable drawable) {
        errorDrawable = drawable;
        errorId = 0;
        return this;
    }

    /** On failure this other request is loaded into the same target instead. */
    public RequestBuilder<TranscodeType> error(RequestBuilder<TranscodeType> errorRequest) {
        errorBuilder = errorRequest;
        return this;
    }

    public RequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return this;
    }

    public RequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        skipMemoryCache = skip;
        return this;
    }

    public <T> RequestBuilder<TranscodeType> set(Option<T> option, T value) {
        options.set(option, value);
        return this;
    }

    /** Replaces the transforms with these, applied in order. */
    @SafeVarargs
    public final RequestBuilder<TranscodeType> transform(Transformation<Bitmap>... transforms) {
        transformations.clear();
        transformations.addAll(Arrays.asList(transforms));
        return this;
    }

    /** Kept for resources of that class; this stand-in decodes only bitmaps, for which transform(...) counts. */
    public <Y> RequestBuilder<TranscodeType> transform(Class<Y> resourceClass, Transformation<Y> transformation) {
        otherTransformations.put(resourceClass, transformation);
        return this;
    }

    /** Like transform(Class, ..) but applied only where the resource can take it. */
    public <Y> RequestBuilder<TranscodeType> optionalTransform(Class<Y> resourceClass, Transformation<Y> transformation) {
        return transform(resourceClass, transformation);
    }

    public RequestBuilder<TranscodeType> centerCrop() {
        return transform(new CenterCrop());
    }

    public RequestBuilder<TranscodeType> centerInside() {
        return transform(new CenterInside());
    }

    public RequestBuilder<TranscodeType> fitCenter() {
        return transform(new FitCenter());
    }

    public RequestBuilder<TranscodeType> dontTransform() {
        transformations.clear();
        otherTransformations.clear();
        return this;
    }

    /** No animation exists here. */
    public RequestBuilder<TranscodeType> dontAnimate() {
        return this;
    }

    public RequestBuilder<TranscodeType> override(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return this;
    }

    public RequestBuilder<TranscodeType> override(int size) {
        return override(size, size);
    }

    /** Replaces the listeners with this one. */
    public RequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        requestListeners.clear();
        return addListener(listener);
    }

    public RequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> listener) {
        if (listener != null) requestListeners.add(listener);
        return this;
    }

    /** This other request is shown in the same target until the main one finishes. */
    public RequestBuilder<TranscodeType> thumbnail(RequestBuilder<TranscodeType> thumbnailRequest) {
        thumbnailBuilder = thumbnailRequest;
        return this;
    }

    // ---- running ----

    @SuppressWarnings("unchecked")
    public Target<TranscodeType> into(ImageView view) {
        // Unlike Glide, this does not check for the main thread and adds no transform based on the
        // view's scale type; it also starts at once, with size 0 before layout, where Glide waits
        // for the view to be measured.
        ImageViewTarget target = new ImageViewTarget(view);
        start((Target<TranscodeType>) (Target<?>) target, view, targetWidth(view), targetHeight(view));
        return (Target<TranscodeType>) (Target<?>) target;
    }

    public <Y extends Target<TranscodeType>> Y into(Y target) {
        int[] size = {overrideWidth, overrideHeight};
        // The size counts only if the target answers within this call, whereas Glide waits for a
        // later answer before it loads.
        if (size[0] <= 0) target.getSize((w, h) -> {
            if (w > 0 && h > 0) {
                size[0] = w;
                size[1] = h;
            }
        });
        start(target, target, size[0], size[1]);
        return target;
    }

    private int targetWidth(ImageView view) {
        if (overrideWidth > 0) return overrideWidth;
        if (view.getWidth() > 0) return view.getWidth();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp != null && lp.width > 0 ? lp.width : 0;
    }

    private int targetHeight(ImageView view) {
        if (overrideHeight > 0) return overrideHeight;
        if (view.getHeight() > 0) return view.getHeight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp != null && lp.height > 0 ? lp.height : 0;
    }

    private void start(Target<TranscodeType> target, Object key, int width, int height) {
        Token token = new Token();
        synchronized (CURRENT) {
            CURRENT.put(key, token);
        }
        target.onLoadStarted(drawable(placeholderId, placeholderDrawable));
        // The thumbnail reuses the main request's token and skips its own placeholder and
        // listeners, whereas Glide runs the thumbnail as a full request and calls its listeners
        // too.
        if (thumbnailBuilder != null) thumbnailBuilder.run(target, key, token, width, height, true);
        run(target, key, token, width, height, false);
    }

    /** Decodes the model (off the main thread if remote) and finishes as the main request or as a thumbnail of it. */
    private void run(Target<TranscodeType> target, Object key, Token token, int width, int height, boolean asThumbnail) {
        final Object m = model;
        if (isRemote(m)) {
            NETWORK.execute(() -> {
                Object result = decodeSafely(m, width, height);
                MAIN.post(() -> finish(target, key, token, m, result, width, height, DataSource.REMOTE, asThumbnail));
            });
        } else {
            // Local models are decoded on the calling thread, and the target and listeners are
            // called before into returns; Glide decodes off the main thread and delivers results
            // later.
            finish(target, key, token, m, decodeSafely(m, width, height), width, height, DataSource.LOCAL, asThumbnail);
        }
    }

    private void finish(Target<TranscodeType> target, Object key, Token token, Object m, Object decoded,
                        int width, int height, DataSource source, boolean asThumbnail) {
        synchronized (CURRENT) {
            if (CURRENT.get(key) != token || token.done) return;
            if (!asThumbnail) token.done = true;
        }
        boolean failed = decoded instanceof Throwable || decoded == null;
        if (asThumbnail) {
            // a thumbnail only stands in until the main result; its failure shows nothing
            if (!failed) target.onResourceReady(transcode(decoded, width, height), null);
            return;
        }
        if (failed) {
            Throwable cause = decoded instanceof Throwable ? (Throwable) decoded : null;
            GlideException e = new GlideException("Failed to load resource from " + m, cause);
            boolean handled = false;
            for (RequestListener<TranscodeType> l : requestListeners) handled |= l.onLoadFailed(e, m, target, true);
            if (handled) return;
            if (errorBuilder != null) {
                errorBuilder.start(target, key, width, height);
                return;
            }
            Drawable err = drawable(errorId, errorDrawable);
            target.onLoadFailed(err != null ? err : drawable(placeholderId, placeholderDrawable));
            return;
        }
        TranscodeType resource = transcode(decoded, width, height);
        boolean handled = false;
        // isFirstResource is always true here, even after a thumbnail was shown, where Glide
        // passes false.
        for (RequestListener<TranscodeType> l : requestListeners) handled |= l.onResourceReady(resource, m, target, source, true);
        if (handled) return;
        target.onResourceReady(resource, null);
    }

    @SuppressWarnings("unchecked")
    private TranscodeType transcode(Object decoded, int width, int height) {
        boolean wantBitmap = Bitmap.class.equals(transcodeClass);
        if (decoded instanceof Drawable && !(decoded instanceof BitmapDrawable) && transformations.isEmpty() && !wantBitmap) {
            return (TranscodeType) decoded; // vectors and shapes are shown as they are
        }
        Bitmap bitmap = decoded instanceof Bitmap ? (Bitmap) decoded : rasterize((Drawable) decoded, width, height);
        Resource<Bitmap> r = new BitmapResource(bitmap, POOL);
        for (Transformation<Bitmap> t : transformations) {
            r = t.transform(context, r, width, height);
        }
        bitmap = r.get();
        if (wantBitmap) return (TranscodeType) bitmap;
        return (TranscodeType) new BitmapDrawable(context.getResources(), bitmap);
    }

    /** One run of a request on a target; a newer run on the same target replaces it. */
    private static final class Token {
        boolean done;
    }

    private static Bitmap rasterize(Drawable d, int width, int height) {
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) return ((BitmapDrawable) d).getBitmap();
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : Math.max(width, 1);
        int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : Math.max(height, 1);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        d.setBounds(0, 0, w, h);
        d.draw(c);
        return b;
    }

    private Drawable drawable(int id, Drawable d) {
        if (d != null) return d;
        if (id == 0) return null;
        try {
            return context.getDrawable(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean isRemote(Object m) {
        String s = m instanceof Uri || m instanceof String ? m.toString() : null;
        return s != null && (s.startsWith("http://") || s.startsWith("https://"));
    }

    /** A Bitmap, a Drawable, or the Throwable that stopped the load. */
    private Object decodeSafely(Object m, int width, int height) {
        try {
            return decode(m, width, height);
        } catch (Throwable t) {
            return t;
        }
    }

    private Object decode(Object m, int width, int height) throws IOException {
        if (m == null) throw new IOException("Received null model");
        if (m instanceof Bitmap) return m;
        if (m instanceof Drawable) return m;
        if (m instanceof Integer) {
            Drawable d = context.getDrawable((Integer) m);
            if (d == null) throw new IOException("No drawable for id " + m);
            return d;
        }
        if (m instanceof byte[]) return decodeBytes((byte[]) m, width, height);
        if (m instanceof File) return decodeBytes(readAll(new FileInputStream((File) m)), width, height);
        String s = m.toString();
        if (s.isEmpty()) throw new IOException("Received empty model");
        if (s.startsWith("http://") || s.startsWith("https://")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(s).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            try {
                if (conn.getResponseCode() / 100 != 2) throw new IOException("HTTP " + conn.getResponseCode() + " for " + s);
                return decodeBytes(readAll(conn.getInputStream()), width, height);
            } finally {
                conn.disconnect();
            }
        }
        if (s.startsWith("file:///android_asset/")) {
            return decodeBytes(readAll(context.getAssets().open(s.substring("file:///android_asset/".length()))), width, height);
        }
        if (m instanceof Uri || s.contains("://")) {
            InputStream in = context.getContentResolver().openInputStream(m instanceof Uri ? (Uri) m : Uri.parse(s));
            if (in == null) throw new IOException("No stream for " + s);
            return decodeBytes(readAll(in), width, height);
        }
        return decodeBytes(readAll(new FileInputStream(s)), width, height);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[16384];
            int n;
            while ((n = is.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** Decodes, halving while the image stays at least the target size (or within MAX_SIDE when none). */
    private static Bitmap decodeBytes(byte[] data, int width, int height) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("Not an image");
        int sample = 1;
        while (true) {
            int w = bounds.outWidth / (sample * 2), h = bounds.outHeight / (sample * 2);
            // Only power-of-two sampling is done, so a 1000 px side with a 300 px target decodes
            // at 500 px, up to twice the target; Glide's default downsampling scales nearer the
            // target.
            boolean bigEnough = width > 0 && height > 0 ? (w >= width && h >= height) : (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE);
            if (!bigEnough || w == 0 || h == 0) break;
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        if (b == null) throw new IOException("Could not decode image");
        return b;
    }

    /** Shows placeholders and results in an ImageView. */
    private static final class ImageViewTarget implements Target<Object> {
        private final ImageView view;

        ImageViewTarget(ImageView view) {
            this.view = view;
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            view.setImageDrawable(placeholder);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            view.setImageDrawable(errorDrawable);
        }

        @Override
        public void onResourceReady(Object resource, Transition<? super Object> transition) {
            if (resource instanceof Bitmap) view.setImageBitmap((Bitmap) resource);
            else view.setImageDrawable((Drawable) resource);
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            view.setImageDrawable(placeholder);
        }

        @Override
        public void getSize(SizeReadyCallback cb) {
            cb.onSizeReady(view.getWidth(), view.getHeight());
        }
    }
}
