/*
 * Wraps a native Lottie template. Loading creates a native handle (mNativePtr), either from a
 * bundle folder's JSON or as an empty template, and then loads four asset managers (image, text,
 * audio, font) against this object. Most queries go through that handle and fall back to zero,
 * empty lists or null when it is zero or fails ChunkedUploadContinuation.isValidPtr. The thread
 * that ran the load is recorded: precom layers can only be added from that thread, and destory
 * releases the native side only there. Precom layers added at runtime are tracked by id in
 * mPreComModels, so a repeated add returns the existing layer.
 */
package org.renrerix.suit;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.Keep;


import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import or.ContrastFilter;
import or.ChunkedUploadContinuation;

import org.renrerix.asset.LottieLayerModel;
import org.renrerix.asset.LottiePreComModel;
import org.renrerix.asset.LottieTemplateAudioAsset;
import org.renrerix.asset.LottieTemplateAudioAssetManager;
import org.renrerix.asset.LottieTemplateConfig;
import org.renrerix.asset.LottieTemplateFontAsset;
import org.renrerix.asset.LottieTemplateFontAssetManager;
import org.renrerix.asset.LottieTemplateImageAsset;
import org.renrerix.asset.LottieTemplateImageAssetManager;
import org.renrerix.asset.LottieTemplateTextAsset;
import org.renrerix.asset.LottieTemplateTextAssetManager;
import org.renrerix.gl.GLSize;
import org.renrerix.utils.LLog;

@Keep
public class LottieTemplate {
    private Context mContext;
    private String mBundlePath;
    /**
     * Native template handle returned by the load calls; 0 means nothing was loaded or the handle
     * was cleared by destory, and the native-backed methods test for this first.
     */
    private long mNativePtr;
    /**
     * Stays 1.0 from the constructor until load stores the caller's value, which is then passed to
     * the native loader and to LottieTemplateConfig.
     */
    private float mScaleFactor;
    /**
     * Set only from the isValidPtr check at the end of a load; once true, later load calls return
     * true immediately without reloading.
     */
    private boolean mLoaded;
    /**
     * Cache for scalingSize, filled on the first call that sees a valid handle.
     */
    private GLSize mSize;
    /**
     * Cache for designSize, which is computed from the bundle JSON and does not need a load.
     */
    private GLSize mDesignSize;
    private boolean mEnableRenderer;
    private LottieTemplateImageAssetManager mImageAssetMangaer;
    private LottieTemplateTextAssetManager mTextAssetManager;
    private LottieTemplateAudioAssetManager mAudioAssetManager;
    private LottieTemplateFontAssetManager mFontAssetManager;

    /**
     * Precom layers added at runtime, one entry per successful add; the add, remove and lookup
     * methods touch it while holding this object's monitor.
     */
    private List<LottiePreComModel> mPreComModels = new ArrayList<>();
    /**
     * Parsed from config.txt during loadFromFile; stays null when that file reads empty, until
     * config() fills in a default.
     */
    private LottieTemplateConfig mConfig;
    /**
     * Id of the thread that ran the native load, recorded even when the load returned 0.
     */
    private long mLoadThreadId;

    public LottieTemplate(Context context) {
        this(context, null);
    }

    /**
     * The managers are created eagerly with this template, so they exist before load; a null or
     * empty bundlePath selects the empty template at load time.
     */
    public LottieTemplate(Context context, String bundlePath) {
        mScaleFactor = 1.0f;
        mContext = context;
        mBundlePath = bundlePath;
        mImageAssetMangaer = new LottieTemplateImageAssetManager(this);
        mTextAssetManager = new LottieTemplateTextAssetManager(this);
        mAudioAssetManager = new LottieTemplateAudioAssetManager(this);
        mFontAssetManager = new LottieTemplateFontAssetManager(this);
    }

    /**
     * Load json from native, isLoaded = true
     *
     * @param scaleFactor   scaling factor of canvas.
     * @return              whether the template is loaded
     */
    public boolean load(float scaleFactor) {
        // A second call keeps the first scale factor, because this early return happens before
        // mScaleFactor is assigned.
        if (mLoaded) {
            LLog.e("LottieTemplate It has been loaded.");
            return true;
        }

        mScaleFactor = scaleFactor;

        // TextUtils.isEmpty treats null and "" alike, so both cases build an empty native template
        // instead of reading files.
        if (TextUtils.isEmpty(mBundlePath)) {
            return loadOfEmpty();
        } else {
            return loadFromFile();
        }
    }

    private boolean loadFromFile() {
        if (mLoaded) {
            LLog.e("LottieTemplate It has been loaded.");
            return true;
        }

        try {
            // config.txt is optional: an empty read only logs, and mConfig stays unset.
            String configPath = bundlePath() + "/config.txt";
            String configs = ContrastFilter.readText(configPath);
            if (TextUtils.isEmpty(configs)) {
                LLog.e("There is no custom configuration in the template.[%s]", bundlePath());
            } else {
                mConfig = new LottieTemplateConfig(configs, mScaleFactor);
            }

            String jsonStr = readJson(mBundlePath);
            // If readJson found nothing, the JSON passed here can be null or empty; a 0 result
            // from the native loader ends the load with false below.
            mNativePtr = loadFromNative(mBundlePath, jsonStr, mScaleFactor);

            mLoadThreadId = Thread.currentThread().getId();

            if (mNativePtr == 0) {
                LLog.e("%s load failed, json format or AES secret key error.");
                return false;
            }

            // The managers load only after a non-zero handle is stored, in the fixed order image,
            // text, audio, font.
            mImageAssetMangaer.load();
            mTextAssetManager.load();
            mAudioAssetManager.load();
            mFontAssetManager.load();

        } catch (IOException e) {
            e.printStackTrace();
        }

        // mLoaded is whatever isValidPtr reports for the stored handle, which need not be the same
        // as a plain non-zero test.
        mLoaded = ChunkedUploadContinuation.isValidPtr(mNativePtr, "loadFromFile");
        return mLoaded;
    }

    private boolean loadOfEmpty() {
        if (mLoaded) {
            LLog.e("LottieTemplate It has been loaded.");
            return true;
        }
        // An empty template needs no bundle path or JSON; the rest follows loadFromFile without
        // the config step.
        mNativePtr = loadEmptyFromNative();

        mLoadThreadId = Thread.currentThread().getId();

        if (mNativePtr == 0) {
            LLog.e("%s load failed, json format or AES secret key error.");
            return false;
        }
        mImageAssetMangaer.load();
        mTextAssetManager.load();
        mAudioAssetManager.load();
        mFontAssetManager.load();

        mLoaded = ChunkedUploadContinuation.isValidPtr(mNativePtr, "loadOfEmpty");
        return mLoaded;
    }

    /**
     * Reads data.json, then <folder name>.json, then data.json from the app assets.
     */
    private String readJson(String bundlePath) {
        // Example: bundlePath "templates/intro" tries the file "templates/intro/data.json", then
        // "templates/intro/intro.json" (named after the last path segment), then
        // "templates/intro/data.json" inside the app assets.
        String dataStr = bundlePath + "/data.json";
        try {
            String jsonStr = ContrastFilter.readText(dataStr);
            if (TextUtils.isEmpty(jsonStr)) {
                String name = new File(bundlePath).getName();
                String namedStr = bundlePath + "/" + name + ".json";
                jsonStr = ContrastFilter.readText(namedStr);
            }

            // Each fallback runs only while the text read so far is null or empty.
            if (TextUtils.isEmpty(jsonStr)) {
                jsonStr = ContrastFilter.readAssetText(mContext,dataStr);
            }

            return jsonStr;

        } catch (IOException e) {
            // An IOException from any read ends the search with null, even if a later fallback
            // might have succeeded.
            e.printStackTrace();
        }

        return null;
    }

    //------------- Read XML Info ----------------

    /**
     * @return size = design Width x design Height.
     */
    public GLSize designSize() {
        // The size comes from parsing the JSON natively, so it works before load.
        if (mDesignSize == null) {

            String jsonStr = readJson(mBundlePath);
            // The zero-size result is not cached, so a later call tries to read the JSON again.
            if (jsonStr == null) {
                return GLSize.create(0);
            }

            mDesignSize = designSizeFromNative(jsonStr);
        }
        return mDesignSize;
    }

    
    /**
     * @return size = scaling Width x scaling Height.
     */
    public GLSize scalingSize() {
        // Once cached, this size is returned even after destory has cleared the handle.
        if (mSize != null) {
            return mSize;
        }

        // Nothing is cached on this path, so a call made before load does not block the real size
        // from being read after load.
        if (!ChunkedUploadContinuation.isValidPtr(mNativePtr, "scalingSize")) {
            return GLSize.create(0);
        }

        int width = scalingWidthFromNative(mNativePtr);
        int height = scalingHeightFromNative(mNativePtr);
        mSize = new GLSize(width, height);
        return mSize;
    }

    
    /**
     * XML Time duration.
     *
     * @return time(ns)
     */
    public long durationTimeNs() {
        // 0 here covers both a missing handle and a genuine zero duration.
        if (!ChunkedUploadContinuation.isValidPtr(mNativePtr, "durationTimeNs")) {
            return 0;
        }

        return durationTimeNsFromNative(mNativePtr);
    }

    
    /**
     * @return total frames
     */
    public float frameCounts() {
        // 0 when there is no usable handle.
        if (!ChunkedUploadContinuation.isValidPtr(mNativePtr, "frameCounts")) {
            return 0;
        }

        return frameCountsFromNative(mNativePtr);
    }

    
    /**
     * @return frameDurationNS
     */
    public long frameDurationNS() {
        // 0 when there is no usable handle; otherwise the per-frame duration comes from native.
        if (!ChunkedUploadContinuation.isValidPtr(mNativePtr, "frameDurationNS")) {
            return 0;
        }

        return frameDurationNsFromNative(mNativePtr);
    }

    
    /**
     * XML frame Rate.
     *
     * @return frame rate
     */
    public float frameRate() {
        // 0 when there is no usable handle.
        if (!ChunkedUploadContinuation.isValidPtr(mNativePtr, "frameRate")) {
            return 0;
        }
        return frameRateFromNative(mNativePtr);
    }

    
    /**
     * XML background Color.
     *
     * @return backgroundColor
     */
    public int backgourndColor() {
        // 0 when there is no usable handle, the same value as a fully transparent black colour
        // int.
        if (!ChunkedUploadContinuation.isValidPtr(mNativePtr, "backgourndColor")) {
            return 0;
        }

        return backgroundColorFromNative(mNativePtr);
    }

    
    /**
     * Scaling factor passed to load.
     */
    public float scaleFactor() {
        return mScaleFactor;
    }

    public AssetManager assetManager() {
        // Null when the template was constructed with a null Context.
        return mContext != null ? mContext.getAssets() : null;
    }

    /**
     * File path passed into the constructor
     *
     * @return filePath
     */
    public String bundlePath() {
        return mBundlePath;
    }

    public long getNativePtr() {
        return mNativePtr;
    }

    //------------- Layer -----------------

    /**
     * @return layers: LottieLayer
     */
    public List<LottieLayer> layers() {
        // A missing handle yields a new mutable empty list, while a null native result yields a
        // fixed-size empty list from Arrays.asList.
        if (!ChunkedUploadContinuation.isValidPtr(mNativePtr, "layers")) {
            return new ArrayList<>();
        }

        List<LottieLayer> result = layers(mNativePtr);
        return result == null ? Arrays.asList(new LottieLayer[]{}) : result;
    }


    /**
     * @return present - layers: LottieLayer
     */
    public List<LottieLayer> presentLayers() {
        if (!ChunkedUploadContinuation.isValidPtr(mNativePtr, "presentLayers")) {
            return new ArrayList<>();
        }

        // Uses a separate native query from layers(); a null result becomes a new empty list.
        List<LottieLayer> result = presentLayers(mNativePtr);
        return result == null ? new ArrayList<LottieLayer>() : result;
    }

    /**
     * LottieLayer
     */
    public LottieLayer layerById(long layerId, LottieLayerModel.LottieLayerType type) {
        // Fetches the full layer list from native on every call and then searches it.
        return layerById(layers(), layerId, type);
    }

    /**
     * LottieLayer
     */
    public LottieLayer layerById(long layerId) {
        // kUNKNOWN makes the search match on the id alone.
        return layerById(layerId, LottieLayerModel.LottieLayerType.kUNKNOWN);
    }

    /**
     * Get layer
     *
     * @param layers layer array
     * @param layerId    layer id
     * @param type   layer type
     * @return LottieLayer
     */
    public LottieLayer layerById(List<LottieLayer> layers, long layerId, LottieLayerModel.LottieLayerType type) {
        // A null type is treated as kUNKNOWN, meaning a match by id only.
        if (type == null) {
            type = LottieLayerModel.LottieLayerType.kUNKNOWN;
        }

        // Returns the first layer in list order that matches; for example, with layers [id 5 of
        // type A, id 5 of type B], layerById(5) returns the first and layerById(5, B) returns the
        // second.
        for (LottieLayer layer : layers) {
            switch (type) {
                // kAttachment uses the same id-and-type test as every other specific type in the
                // default branch.
                case kAttachment: {
                    if (layer.layerId() == layerId && layer.layerModel().layerType() == LottieLayerModel.LottieLayerType.kAttachment) {
                        return layer;
                    }
                    break;
                }

                default: {
                    if (type != LottieLayerModel.LottieLayerType.kUNKNOWN) {
                        if (layer.layerId() == layerId && layer.layerModel().layerType() == type) {
                            return layer;
                        }
                    } else {
                        if (layer.layerId() == layerId) {
                            return layer;
                        }
                    }
                    break;
                }
            }
        }

        // No match, or an empty list, gives null.
        return null;
    }

    //------------- Image Asset ----------------

    
    /**
     * @param fid - resId
     * @return LottieTemplateImageAsset
     */
    public LottieTemplateImageAsset imageAssetOf(String fid) {
        // Delegates straight to the manager without a handle check.
        return mImageAssetMangaer.assetOf(fid);
    }


    /**
     * @return LottieTemplateImageAsset array
     */
    public List<LottieTemplateImageAsset> imageAssets() {
        if (!ChunkedUploadContinuation.isValidPtr(mNativePtr, "imageAssets")) {
            return Arrays.asList(new LottieTemplateImageAsset[]{});
        }

        // After a successful load the manager's list is returned; otherwise the assets are read
        // directly from native.
        if (mLoaded && mImageAssetMangaer != null) {
            return mImageAssetMangaer.assets();
        } else {
            return imageAssets(mNativePtr);
        }
    }

    
    /**
     * @param fid - resId
     * @return true -  DIRTY
     */
    public boolean isNeedUpdateImageFid(String fid) {
        // Compares fids ignoring case and answers from the first matching renderer; if no renderer
        // has this fid, the result is false.
        for (LottieImageAssetRenderer imageRenderer : mImageAssetMangaer.renders()) {
            if (imageRenderer.asset().fid().equalsIgnoreCase(fid)) {
                return imageRenderer.isFrameDirty();
            }
        }

        return false;
    }

    //------------- Text Asset ----------------

    /**
     * @param fid - textId
     * @return LottieTemplateTextAsset
     */
    public LottieTemplateTextAsset textAssetOf(String fid) {
        return mTextAssetManager.assetOf(fid);
    }

    /**
     * @return LottieTemplateTextAsset array
     */
    public List<LottieTemplateTextAsset> textAssets() {
        if (!ChunkedUploadContinuation.isValidPtr(mNativePtr, "textAssets")) {
            return Arrays.asList(new LottieTemplateTextAsset[]{});
        }

        if (mLoaded && mTextAssetManager != null) {
            return mTextAssetManager.assets();
        } else {
            return textAssets(mNativePtr);
        }
    }

    //------------- Audio Asset ----------------

    /**
     * @return LottieTemplateAudioAsset array
     */
    public List<LottieTemplateAudioAsset> audioAssets() {
        if (!ChunkedUploadContinuation.isValidPtr(mNativePtr, "audioAssets")) {
            return Arrays.asList(new LottieTemplateAudioAsset[]{});
        }

        if (mLoaded && mAudioAssetManager != null) {
            return mAudioAssetManager.assets();
        } else {
            return audioAssets(mNativePtr);
        }
    }

    /**
     * @return LottieTemplateAudioAssetManager
     */
    public LottieTemplateAudioAssetManager audioAssetManager() {
        return mAudioAssetManager;
    }

    /**
     * Load audio asset.
     *
     * @param fid - resId
     */
    public void loadAudio(String fid) {
        // Tests only for a zero handle, not isValidPtr, before handing off to the audio manager.
        if (mNativePtr == 0L) {
            return;
        }

        mAudioAssetManager.loadAudio(fid);
    }

    //------------- Font Asset ----------------

    /**
     * @return LottieTemplateFontAsset array
     */
    public List<LottieTemplateFontAsset> fontAssets() {
        if (!ChunkedUploadContinuation.isValidPtr(mNativePtr, "fontAssets")) {
            return Arrays.asList(new LottieTemplateFontAsset[]{});
        }

        if (mLoaded && mFontAssetManager != null) {
            return mFontAssetManager.assets();
        } else {
            return fontAssets(mNativePtr);
        }
    }

    /**
     * @return LottieTemplateFontAssetManager
     */
    public LottieTemplateFontAssetManager fontAssetManager() {
        return mFontAssetManager;
    }

    /**
     * Load font file.
     *
     * @param fid - resId
     */
    public String loadFont(String fid) {
        // Null when there is no handle; otherwise the font manager's result is returned.
        if (mNativePtr == 0L) {
            return null;
        }

        return mFontAssetManager.loadFont(fid);
    }


    //------------- Request Asset ----------------

    /**
     * @return Image Asset Manager
     */
    public LottieTemplateImageAssetManager imageAssetManager() {
        return mImageAssetMangaer;
    }


    /**
     * Load Image Texture through the image asset manager.
     *
     * @param fid - resId
     * @return OpenGL texture
     */
    public int loadImageTexture(String fid, long assetIndex) {
        // 0 when there is no handle; otherwise the texture id comes from the image manager.
        if (mNativePtr == 0L) {
            return 0;
        }

        return mImageAssetMangaer.loadImageTexture(fid,assetIndex);
    }

    /**
     * Decodes an effect texture bitmap from the app assets.
     */
    public Bitmap loadEffectTexture(String fid, long assetIndex) {
        // Treats fid as a path inside the app's bundled assets.
        AssetManager assetManager = mContext.getAssets();
        Bitmap bitmap = null;
        InputStream stream = null;
        try {
            stream = assetManager.open(fid);
            // bitmap stays null if the asset cannot be opened, and BitmapFactory also returns null
            // for data it cannot decode.
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally whether decoding succeeded or the open or decode
            // threw.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return  bitmap;
    }

    public String imageKey(String fid, long assetIndex) {
        // Null when there is no handle; otherwise the image manager builds the key from fid and
        // assetIndex.
        if (mNativePtr == 0) {
            return null;
        }

        return mImageAssetMangaer.imageKey(fid, assetIndex);
    }

    /**
     * Load text info.
     *
     * @param key - text key
     * @return text info.
     */
    public String loadText(String key) {
        // Null when there is no handle; otherwise the text manager resolves the key.
        if (mNativePtr == 0L) {
            return null;
        }

        return mTextAssetManager.loadText(key);
    }
    //------------- Render Config ----------------

    /**
     * @param enableRenderer - whether the asset renderers render
     */
    public void setEnableRender(boolean enableRenderer) {
        // The flag is stored first, so isEnableRenderer reflects it even when no renderers exist
        // yet.
        mEnableRenderer = enableRenderer;

        LottieTemplateImageAssetManager imageAssetManager = imageAssetManager();
        if (imageAssetManager != null) {
            // Only image and audio renderers receive the flag; the text and font managers are not
            // touched here.
            for (LottieAssetRenderer renderer : imageAssetManager.renders()) {
                renderer.setEnableRender(enableRenderer);
            }
        }

        LottieTemplateAudioAssetManager audioAssetManager = audioAssetManager();
        if (audioAssetManager != null) {
            for (LottieAssetRenderer renderer : audioAssetManager.renders()) {
                renderer.setEnableRender(enableRenderer);
            }
        }
    }

    public boolean isEnableRenderer() {
        return mEnableRenderer;
    }

    //------------------------ Release ------------------------------

    
    /**
     * Destroys the asset managers and releases the native template
     * when called on the loading thread.
     */
    public void destory() {
        // Does nothing unless a load succeeded; the managers are destroyed before the native
        // handle is released.
        if (!isLoaded()) {
            return;
        }

        mImageAssetMangaer.destory();
        mTextAssetManager.destory();
        mAudioAssetManager.destory();
        mFontAssetManager.destory();

        if (ChunkedUploadContinuation.isValidPtr(mNativePtr, "destory")) {
            long currentThreadID = Thread.currentThread().getId();
            // Native release runs only on the loading thread; from any other thread this only
            // logs, but the handle is cleared either way, so later calls treat the template as
            // released.
            if (currentThreadID == mLoadThreadId) {
                releaseFromNative(mNativePtr);
            } else {
                LLog.e("%s 异步线程销毁", Thread.currentThread().getName());
            }
            // From here on, guarded getters return their empty values and the load helpers return
            // early.
            mNativePtr = 0;
        }
    }


    @Override
    public void finalize() throws Throwable {
        // Only logs the class name; native memory is released only through destory.
        super.finalize();
        LLog.e("%s finalize", getClass().getSimpleName());
    }

    //------------------------ Layer PreCom ----------------------------------


    /**
     * Doodle PreCom Layer from Native
     * if empty, add
     *
     * @param preComPath - json file path
     * @param preComId   - preCom id
     * @return null if adding failed
     */
    public synchronized LottieAnimationDoodleLayer addDoodlePreComLayer(String preComPath, long preComId) {
        // This is a precondition for all three add methods: the template must be loaded and the
        // call must come from the loading thread, and failing either check gives null.
        if (!isLoaded()) {
            LLog.e("%s addDoodlePreComLayer failed. before adding layer, load the template.", getClass().getSimpleName());
            return null;
        }

        long currentThreadID = Thread.currentThread().getId();
        if (currentThreadID != mLoadThreadId) {
            LLog.e("%s addDoodlePreComLayer thread != load thread .", getClass().getSimpleName());
            return null;
        }

        // An id already in mPreComModels returns the existing layer without reading any JSON; the
        // cast assumes the id was first added as a doodle layer.
        LottiePreComLayer layer = preComLayerByPreComId(preComId);
        if (layer != null) {
            return (LottieAnimationDoodleLayer) layer;
        }

        // The precom JSON is found with the same data.json, <folder>.json, then app-asset order
        // used for the main bundle.
        String jsonStr = readJson(preComPath);
        if (TextUtils.isEmpty(jsonStr)) {
            LLog.e("%s addImagePreComLayer failed. json is null.", getClass().getSimpleName());
            return null;
        }

        // Only a non-null result is recorded, so a failed native add can be retried with the same
        // id.
        LottieAnimationDoodleLayer preComLayer = nAddDoodlePreComLayer(mNativePtr, preComPath, jsonStr, preComId);
        if (preComLayer != null) {
            // Image and doodle entries store -1 as their text id.
            mPreComModels.add(new LottiePreComModel(preComPath, preComLayer, preComId,-1));
        }
        return preComLayer;
    }

    /**
     * Image PreCom Layer from Native
     * if empty, add
     *
     * @param preComPath - json file path
     * @param preComId   - preCom id
     * @return null if adding failed
     */
    public synchronized LottieAnimationImageLayer addImagePreComLayer(String preComPath, long preComId) {
        if (!isLoaded()) {
            LLog.e("%s addPreComLayer failed. before adding layer, load the template.", getClass().getSimpleName());
            return null;
        }

        long currentThreadID = Thread.currentThread().getId();
        if (currentThreadID != mLoadThreadId) {
            LLog.e("%s addImagePreComLayer thread != load thread .", getClass().getSimpleName());
            return null;
        }

        LottiePreComLayer layer = preComLayerByPreComId(preComId);
        if (layer != null) {
            // The cast assumes the id was first added as an image layer.
            return (LottieAnimationImageLayer) layer;
        }

        String jsonStr = readJson(preComPath);
        if (TextUtils.isEmpty(jsonStr)) {
            LLog.e("%s addImagePreComLayer failed. json is null.", getClass().getSimpleName());
            return null;
        }

        LottieAnimationImageLayer preComLayer = nAddImagePreComLayer(mNativePtr, preComPath, jsonStr, preComId);
        if (preComLayer != null) {
            mPreComModels.add(new LottiePreComModel(preComPath, preComLayer, preComId,-1));
        }
        return preComLayer;
    }

    
    /**
     * Text PreCom Layer from Native
     * if empty, add
     *
     * @param preComPath - json file path
     * @param preComId   - preCom id
     * @param textId     - text id
     * @return null if adding failed
     */
    public synchronized LottiePreComLayer addTextPreComLayer(String preComPath, long preComId, long textId) {
        if (!isLoaded()) {
            LLog.e("%s addPreComLayer failed. before adding layer, load the template.", getClass().getSimpleName());
            return null;
        }

        long currentThreadID = Thread.currentThread().getId();
        if (currentThreadID != mLoadThreadId) {
            LLog.e("%s addTextPreComLayer thread != load thread .", getClass().getSimpleName());
            return null;
        }

        LottiePreComLayer layer = preComLayerByPreComId(preComId);
        if (layer != null) {
            // Text precoms are returned as LottiePreComLayer, so an existing id needs no cast.
            return layer;
        }

        String jsonStr = readJson(preComPath);
        if (TextUtils.isEmpty(jsonStr)) {
            LLog.e("%s addTextPreComLayer failed. json is null.", getClass().getSimpleName());
            return null;
        }

        LottiePreComLayer preComLayer = nAddTextPreComLayer(mNativePtr, preComPath, jsonStr, preComId, textId);
        if (preComLayer != null) {
            // Unlike the other two add methods, this one stores the caller's textId with the
            // entry.
            mPreComModels.add(new LottiePreComModel(preComPath, preComLayer, preComId, textId));
        }
        return preComLayer;
    }

    /**
     * Removes a precom layer from the engine.
     */
    public boolean removePreComLayer(long compId) {
        // Returns false without touching mPreComModels when there is no usable handle.
        if (!ChunkedUploadContinuation.isValidPtr(mNativePtr, "removePreComLayer")) {
            return false;
        }

        // On success the entry in mPreComModels is dropped, so a later add with this id creates a
        // new layer.
        synchronized (this) {
            boolean removed = removePreComLayer(mNativePtr, compId);
            if (removed) {
                // Walks backwards so that removing index i does not shift entries not yet visited;
                // every entry with this id is dropped.
                for (int i = mPreComModels.size() - 1; i >= 0; i--) {
                    if (mPreComModels.get(i).preComId() == compId) {
                        mPreComModels.remove(i);
                    }
                }
            }
            return removed;
        }
    }

    
    /**
     * Layer Disable, not delete
     */
    public void disablePreComLayer(long preCompId) {
        // Sees only layers added through the add methods, and an unknown id does nothing; the
        // layer stays registered, so a later add with this id returns the disabled layer.
        LottieLayer layer = preComLayerByPreComId(preCompId);
        if (layer != null) {
            layer.setEnable(false);
        }
    }

    
    /**
     * @return LottiePreComLayer
     */
    public synchronized LottiePreComLayer preComLayerByPreComId(long preComId) {
        // Linear scan in insertion order; the first entry with the id wins.
        for (LottiePreComModel preComModel : mPreComModels) {
            long id = preComModel.preComId();
            if (id == preComId) {
                return preComModel.preComLayer();
            }
        }
        return null;
    }


    /**
     * @return LottiePreComLayers
     */
    public List<LottiePreComModel> preComModels() {
        // Returns a copy, so callers can iterate over it or change it without affecting the
        // tracked list.
        return new ArrayList<>(mPreComModels);
    }


    /**
     * @return whether the template is loaded.
     */
    public boolean isLoaded() {
        return mLoaded;
    }

    /**
     * Template configuration, created with defaults if absent.
     */
    public LottieTemplateConfig config() {
        if (mConfig == null) {
            // The default is built with no config text and a factor of 1.0, not the load's scale
            // factor, and is kept for later calls.
            mConfig = new LottieTemplateConfig(null, 1.0f);
        }
        return mConfig;
    }

    public Context context() {
        return mContext;
    }

    //--------------------------Render Context---------------------------

    public LottieLayerModel layerModelById(long layerId) {
        // Passes the handle straight through without a check, even when it is zero.
        return layerModelById(mNativePtr, layerId);
    }

    //----------------------------native method---------------------------


    private native LottieLayerModel layerModelById(long nativePtr, long id);

    private native boolean removePreComLayer(long nativePtr, long preComId);

    private native long loadFromNative(String bundlePath, String jsonStr, float scaleFactor);

    private native long loadEmptyFromNative();

    private native void releaseFromNative(long nativePtr);

    private native GLSize designSizeFromNative(String jsonStr);

    private native int scalingWidthFromNative(long nativePtr);

    private native int scalingHeightFromNative(long nativePtr);

    private native int backgroundColorFromNative(long nativePtr);

    private native long durationTimeNsFromNative(long nativePtr);

    private native long frameDurationNsFromNative(long nativePtr);

    private native float frameCountsFromNative(long nativePtr);

    private native float frameRateFromNative(long nativePtr);

    private native List<LottieTemplateAudioAsset> audioAssets(long nativePtr);

    private native List<LottieTemplateFontAsset> fontAssets(long nativePtr);

    private native List<LottieTemplateImageAsset> imageAssets(long nativePtr);

    private native List<LottieTemplateTextAsset> textAssets(long nativePtr);

    private native List<LottieLayer> layers(long nativePtr);

    private native List<LottieLayer> presentLayers(long nativePtr);

    private native LottieAnimationImageLayer nAddImagePreComLayer(long nativePtr, String preComPath, String precomJson, long compId);

    private native LottieAnimationDoodleLayer nAddDoodlePreComLayer(long nativePtr, String preComPath, String precomJson, long compId);

    private native LottiePreComLayer nAddTextPreComLayer(long nativePtr, String preComPath, String precomJson, long compId, long textId);

}
