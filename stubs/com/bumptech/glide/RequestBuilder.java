// Stand-in for Glide's RequestBuilder: decodes the model (file, asset, uri, resource, bitmap, drawable, or http(s) url off the main thread), applies the transforms asked for and delivers the result to the ImageView or target. Single-letter methods are the shrunk names the code also calls.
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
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

    private final Context context;
    private final Class<TranscodeType> transcodeClass;
    private Object model;
    private int placeholderId;
    private Drawable placeholderDrawable;
    private int errorId;
    private Drawable errorDrawable;
    private RequestBuilder<TranscodeType> errorBuilder;
    private final List<Transformation<Bitmap>> transformations = new ArrayList<>();
    private int overrideWidth = -1;
    private int overrideHeight = -1;
    private RequestListener<TranscodeType> requestListener;
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
    private boolean skipMemoryCache;
    private final Options options = new Options();

    RequestBuilder(Context context, Class<TranscodeType> transcodeClass) {
        this.context = context;
        this.transcodeClass = transcodeClass;
    }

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

    public RequestBuilder<TranscodeType> centerCrop() {
        return transform(new CenterCrop());
    }

    /** Shows the whole image inside the view: no transform needed, the decoded bitmap keeps its shape. */
    public RequestBuilder<TranscodeType> centerInside() {
        transformations.clear();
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

    public RequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        requestListener = listener;
        return this;
    }

    // ---- shrunk names the code calls ----

    public RequestBuilder<TranscodeType> A(Drawable drawable) {
        return placeholder(drawable);
    }

    public RequestBuilder<TranscodeType> m(Drawable drawable) {
        return placeholder(drawable);
    }

    public RequestBuilder<TranscodeType> z(int resourceId) {
        return placeholder(resourceId);
    }

    public RequestBuilder<TranscodeType> l(int resourceId) {
        return placeholder(resourceId);
    }

    public RequestBuilder<TranscodeType> n(int resourceId) {
        return error(resourceId);
    }

    public RequestBuilder<TranscodeType> j(DiskCacheStrategy strategy) {
        return diskCacheStrategy(strategy);
    }

    @SafeVarargs
    public final RequestBuilder<TranscodeType> N(Transformation<Bitmap>... transforms) {
        return transform(transforms);
    }

    @SuppressWarnings("unchecked")
    public RequestBuilder<TranscodeType> v(Transformation<Bitmap> transform) {
        return transform(transform);
    }

    public RequestBuilder<TranscodeType> y(int width, int height) {
        return override(width, height);
    }

    public RequestBuilder<TranscodeType> f() {
        return centerCrop();
    }

    public RequestBuilder<TranscodeType> k() {
        return centerCrop();
    }

    public RequestBuilder<TranscodeType> l() {
        return dontAnimate();
    }

    public RequestBuilder<TranscodeType> o() {
        return centerInside();
    }

    public <T> RequestBuilder<TranscodeType> F(Option<T> option, T value) {
        return set(option, value);
    }

    public RequestBuilder<TranscodeType> H(boolean skip) {
        return skipMemoryCache(skip);
    }

    public RequestBuilder<TranscodeType> H(RequestBuilder<TranscodeType> errorRequest) {
        return error(errorRequest);
    }

    public RequestBuilder<TranscodeType> U(RequestBuilder<TranscodeType> errorRequest) {
        return error(errorRequest);
    }

    public RequestBuilder<TranscodeType> d0(RequestBuilder<TranscodeType> errorRequest) {
        return error(errorRequest);
    }

    public RequestBuilder<TranscodeType> P(RequestListener<TranscodeType> listener) {
        return listener(listener);
    }

    public RequestBuilder<TranscodeType> Y(Uri uri) {
        return load(uri);
    }

    public RequestBuilder<TranscodeType> b0(String model) {
        return load(model);
    }

    public ImageView V(ImageView view) {
        into(view);
        return view;
    }

    public <Y extends Target<TranscodeType>> Y C(Y target, Object ignored) {
        return into(target);
    }

    // ---- running ----

    @SuppressWarnings("unchecked")
    public Target<TranscodeType> into(ImageView view) {
        ImageViewTarget target = new ImageViewTarget(view);
        start((Target<TranscodeType>) (Target<?>) target, view, targetWidth(view), targetHeight(view));
        return (Target<TranscodeType>) (Target<?>) target;
    }

    public <Y extends Target<TranscodeType>> Y into(Y target) {
        int w = overrideWidth, h = overrideHeight;
        if (w <= 0 && target instanceof CustomTarget && ((CustomTarget<?>) target).getWidth() > 0) {
            w = ((CustomTarget<?>) target).getWidth();
            h = ((CustomTarget<?>) target).getHeight();
        }
        start(target, target, w, h);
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
        Object token = new Object();
        synchronized (CURRENT) {
            CURRENT.put(key, token);
        }
        target.onLoadStarted(drawable(placeholderId, placeholderDrawable));
        final Object m = model;
        if (isRemote(m)) {
            NETWORK.execute(() -> {
                Object result = decodeSafely(m, width, height);
                MAIN.post(() -> finish(target, key, token, m, result, width, height, DataSource.REMOTE));
            });
        } else {
            finish(target, key, token, m, decodeSafely(m, width, height), width, height, DataSource.LOCAL);
        }
    }

    private void finish(Target<TranscodeType> target, Object key, Object token, Object m, Object decoded,
                        int width, int height, DataSource source) {
        synchronized (CURRENT) {
            if (CURRENT.get(key) != token) return;
        }
        if (decoded instanceof Throwable || decoded == null) {
            Throwable cause = decoded instanceof Throwable ? (Throwable) decoded : null;
            GlideException e = new GlideException("Failed to load resource from " + m, cause);
            if (requestListener != null && requestListener.onLoadFailed(e, m, target, true)) return;
            if (errorBuilder != null) {
                errorBuilder.start(target, key, width, height);
                return;
            }
            Drawable err = drawable(errorId, errorDrawable);
            target.onLoadFailed(err != null ? err : drawable(placeholderId, placeholderDrawable));
            return;
        }
        TranscodeType resource = transcode(decoded, width, height);
        if (requestListener != null && requestListener.onResourceReady(resource, m, target, source, true)) return;
        target.onResourceReady(resource, null);
    }

    @SuppressWarnings("unchecked")
    private TranscodeType transcode(Object decoded, int width, int height) {
        boolean wantBitmap = Bitmap.class.equals(transcodeClass);
        if (decoded instanceof Drawable && !(decoded instanceof BitmapDrawable) && transformations.isEmpty() && !wantBitmap) {
            return (TranscodeType) decoded; // vectors and shapes are shown as they are
        }
        Bitmap bitmap = decoded instanceof Bitmap ? (Bitmap) decoded : rasterize((Drawable) decoded, width, height);
        for (Transformation<Bitmap> t : transformations) {
            bitmap = t.transform(bitmap, width, height);
        }
        if (wantBitmap) return (TranscodeType) bitmap;
        return (TranscodeType) new BitmapDrawable(context.getResources(), bitmap);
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
    }
}
