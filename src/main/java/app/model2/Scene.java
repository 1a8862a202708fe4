package app.model2;

import android.content.Context;
import android.graphics.RectF;

import app.edit.ProjectProperty;
import app.gl.GlUtils;
import app.sticker.item.ImageStickerItem;
import com.google.gson.annotations.SerializedName;
import graphics.item.PhotoItem;

import java.util.ArrayList;
import java.util.List;

public final class Scene extends PhotoItem {
    @SerializedName("CI_0") public String name;
    @SerializedName("CI_1") public float intensity;
    @SerializedName("CI_2") public boolean looping;
    @SerializedName("CI_6") public ProjectProperty settings = new ProjectProperty();
    @SerializedName("CI_10") public int canvasWidth;
    @SerializedName("CI_11") public int canvasHeight;
    @SerializedName("CI_12") public List<TextureLayer> layers = new ArrayList<>();
    @SerializedName("CI_14") public List<ImageStickerItem> stickers = new ArrayList<>();
    @SerializedName("CI_15") public List<PatchItem> markers = new ArrayList<>();
    public transient boolean ready;
    public transient boolean locked;
    public transient boolean hidden;
    public transient boolean muted;
    public transient boolean selected;
    /** Mirror editing of the current tool; a tool clears it on reset. */
    public transient boolean mirror;
    public transient Drawer selection;
    /** Whether the selected sticker's frame is drawn; the body sticker page hides it while comparing and on leaving (nothing reads it yet). */
    public transient boolean drawSelection = true;
    /** Render flags: redraw the layers; overlays after the layer items (in their own pass); output through the mask converter. */
    public transient boolean needsRender, overlaysOnTop, overlaysSeparate, maskEnabled;
    /** Animated (lottie) items drawn over the frame by the engine. */
    public transient List<t7.LottieItem> animatedItems = new ArrayList<>();
    /** Set by ContainerFlagSetter; nobody reads it yet. */
    public transient boolean flagEnabled;
    /** The crop page's quarter turn keeps width and height as they are when set (nothing sets it yet). */
    public transient boolean keepSize;
    /** Horizontal and vertical scale of the body auto-adjust length step (ApplyTransformRect). */
    public float scaleX = 1f, scaleY = 1f;
    /** Output bounds the length step computed (ApplyTransformRect); null before any. */
    public transient RectF bounds;

    public void setBounds(RectF bounds) {
        this.bounds = new RectF(bounds);
    }

    /** Where the scene's image sits: its bounds, set once its sizes are final (export enhance). */
    public static final class Layout {
        public RectF bounds;
    }

    private transient Layout layout;

    public Layout getLayout() {
        if (layout == null) layout = new Layout();
        return layout;
    }

    /** The image's rect at its display size, from the origin. */
    public RectF computeBounds() {
        return new RectF(0f, 0f, displayWidth, displayHeight);
    }

    public Scene(Context context) {
        super(context);
        new ArrayList<>();
    }

    @Override
    public PhotoItem duplicate() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Stores the pivot and scale read back by getTransform() and checked by isIdentity().
     */
    public void setTransform(float pivotX, float pivotY, float scale) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.scale = scale;
    }

    @Override
    public Scene copy() throws CloneNotSupportedException {
        // Starts from a shallow duplicate, then gives the copy its own settings and its own
        // TextureLayer copies. A layer whose copy throws or returns null is dropped, so the copy
        // may hold fewer layers.
        Scene item = (Scene) super.duplicate();
        item.settings = settings.clone();
        List<TextureLayer> layersCopy = new ArrayList<>();
        if (item.layers != null) {
            for (TextureLayer layer : item.layers) {
                TextureLayer layerCopy = null;
                try {
                    layerCopy = layer.copy();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                if (layerCopy == null) {
                    continue;
                }
                layersCopy.add(layerCopy);
            }
        }
        item.layers = layersCopy;
        item.settings = settings.clone();
        // The copy gets its own layout (the shallow duplicate would share it).
        item.layout = null;
        if (layout != null && layout.bounds != null) item.getLayout().bounds = new RectF(layout.bounds);
        return item;
    }

    public boolean isIdentity() {
        // Each value is compared with a tolerance of 0.005. For example pivot (0.004, -0.003) with
        // scale 1.004 still counts as identity.
        return Math.abs(pivotX) < 0.005f && Math.abs(pivotY) < 0.005f && Math.abs(scale - 1.0) < 0.005f;
    }

    public float[] getTransform() {
        return new float[]{pivotX, pivotY, scale};
    }

    public void resetTransform() {
        pivotX = 0;
        pivotY = 0;
        scale = 1;
    }

    /** Index of the scene in its edit history (0 once a capture is baked in). */
    public int stateIndex;
    /** Size the scene had when its image was loaded or last captured. */
    public int originalWidth;
    public int originalHeight;
    /** Size the scene is shown at. */
    public int displayWidth;
    public int displayHeight;
    /** Output size a crop asks for (the crop size, scaled up within 1440x1440 when smaller). */
    public int previewWidth;
    public int previewHeight;
    /** The next frame is to be read back into a bitmap. */
    public transient boolean mNeedCapture;

    /** The edited image: the first layer (the tree names it in several ways). */
    public TextureLayer getImageItem() {
        return getFirstLayer();
    }

    public TextureLayer imageItem() {
        return getImageItem();
    }

    public TextureLayer getGridImageItem() {
        return getImageItem();
    }

    public TextureLayer getSelectedGridItem() {
        return getImageItem();
    }

    public TextureLayer getEditingItem() {
        return getImageItem();
    }

    public TextureLayer getSelectedItem() {
        return getImageItem();
    }

    public TextureLayer currentPhotoItem() {
        return getImageItem();
    }

    public TextureLayer getCurrentItem() {
        return getImageItem();
    }

    public TextureLayer currentItem() {
        return getImageItem();
    }

    public TextureLayer currentEditItem() {
        return getImageItem();
    }

    public TextureLayer currentLayer() {
        return getImageItem();
    }

    public TextureLayer getLayer() {
        return getImageItem();
    }

    public TextureLayer getCurrentImageItem() {
        return getImageItem();
    }

    /** The image layer's size (0 without one). */
    public int getImageWidth() {
        TextureLayer layer = getImageItem();
        return layer == null ? 0 : layer.width;
    }

    public int getImageHeight() {
        TextureLayer layer = getImageItem();
        return layer == null ? 0 : layer.height;
    }

    public TextureLayer getLayerInfo() {
        return getImageItem();
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** Items changed: the scene is laid out again on the next frame. */
    public void updateLayout() {
        dirty = true;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean isModified() {
        return changed;
    }

    public void setModified(boolean modified) {
        changed = modified;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /** The scene's own width/height under their m-prefixed names. */
    public int getMWidth() {
        return width;
    }

    public void setMWidth(int width) {
        this.width = width;
    }

    public int getMHeight() {
        return height;
    }

    public void setMHeight(int height) {
        this.height = height;
    }

    /** The view size is the display size. */
    public int getMViewWidth() {
        return displayWidth;
    }

    public void setMViewWidth(int width) {
        displayWidth = width;
    }

    public int getMViewHeight() {
        return displayHeight;
    }

    public void setMViewHeight(int height) {
        displayHeight = height;
    }

    public int getViewWidth() {
        return displayWidth;
    }

    public void setViewWidth(int width) {
        displayWidth = width;
    }

    public int getViewHeight() {
        return displayHeight;
    }

    public void setViewHeight(int height) {
        displayHeight = height;
    }

    /** The image layer's texture size (0 without one). */
    public int getTextureWidth() {
        TextureLayer layer = getImageItem();
        return layer == null ? 0 : layer.textureWidth;
    }

    public int getTextureHeight() {
        TextureLayer layer = getImageItem();
        return layer == null ? 0 : layer.textureHeight;
    }

    public void setTextureWidth(int width) {
        TextureLayer layer = getImageItem();
        if (layer != null) layer.textureWidth = width;
    }

    public void setTextureHeight(int height) {
        TextureLayer layer = getImageItem();
        if (layer != null) layer.textureHeight = height;
    }

    /** The target size is the original size. */
    public int getTargetWidth() {
        return originalWidth;
    }

    public void setTargetWidth(int width) {
        originalWidth = width;
    }

    public int getTargetHeight() {
        return originalHeight;
    }

    public void setTargetHeight(int height) {
        originalHeight = height;
    }

    /** The translation kept in pivotX/pivotY (0 for identity), under the callers' names. */
    public float getOffsetX() {
        return pivotX;
    }

    public void setOffsetX(float x) {
        pivotX = x;
    }

    public float getOffsetY() {
        return pivotY;
    }

    public void setOffsetY(float y) {
        pivotY = y;
    }

    public float getTx() {
        return pivotX;
    }

    public void setTx(float x) {
        pivotX = x;
    }

    public float getTy() {
        return pivotY;
    }

    public void setTy(float y) {
        pivotY = y;
    }

    public float getTranslateX() {
        return pivotX;
    }

    public float getTranslateY() {
        return pivotY;
    }

    public float getOverlayX() {
        return pivotX;
    }

    public float getOverlayY() {
        return pivotY;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /** Sizes this scene like the editor canvas (ModelInitTask): its width, height and ratio. */
    public void setCanvasSize(int width, int height, float ratio) {
        canvasWidth = width;
        canvasHeight = height;
        settings.setRatio(ratio);
    }

    /** Canvas width over height; 1 while the canvas has no size. */
    public float getCanvasRatio() {
        return canvasWidth > 0 && canvasHeight > 0 ? (float) canvasWidth / canvasHeight : 1f;
    }

    /** The zoom is the scale. */
    public float getZoom() {
        return scale;
    }

    public void setZoom(float zoom) {
        scale = zoom;
    }

    public float[] getTransformValues() {
        return getTransform();
    }

    public TextureLayer getFirstLayer() {
        if (layers == null || layers.isEmpty()) return null;
        return layers.get(0);
    }

    /** Width over height of the first layer's texture; 1 while there is none. */
    public float getAspect() {
        TextureLayer layer = getFirstLayer();
        if (layer == null || layer.textureWidth <= 0 || layer.textureHeight <= 0) return 1f;
        return (float) layer.textureWidth / layer.textureHeight;
    }

    public float getRatio() {
        return getAspect();
    }

    /**
     * One entry per layer, in list order; a null assetPath is added as null.
     */
    public ArrayList<String> getLayerNames() {
        ArrayList<String> assetNames = new ArrayList<>();
        for (int i = 0; i < layers.size(); i++) {
            assetNames.add(layers.get(i).assetPath);
        }
        return assetNames;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Clears needsReload on every layer.
     */
    public void resetReadyFlags() {
        for (int i = 0; i < layers.size(); i++) {
            TextureLayer layer = layers.get(i);
            layer.needsReload = false;
        }
    }

    /**
     * Frees the secondary and tertiary textures but keeps textureMain. pendingCount is set back to
     * 0.
     */
    public void releaseAllTextures() {
        for (TextureLayer layer : layers) {
            GlUtils.releaseTexture(layer.textureSecondary);
            GlUtils.releaseTexture(layer.textureTertiary);
            layer.pendingCount = 0;
        }
    }

    /**
     * Frees only the secondary textures; main and tertiary stay loaded.
     */
    public void releaseTextures() {
        for (TextureLayer layer : layers) {
            GlUtils.releaseTexture(layer.textureSecondary);
            layer.pendingCount = 0;
        }
    }

    /**
     * Frees all three textures of every layer.
     */
    public void release() {
        for (TextureLayer layer : layers) {
            GlUtils.releaseTexture(layer.textureMain);
            GlUtils.releaseTexture(layer.textureSecondary);
            GlUtils.releaseTexture(layer.textureTertiary);
            layer.pendingCount = 0;
        }
    }

    /**
     * Returns early without taking the lock when the selection is unchanged. Otherwise the
     * assignment is made while holding this object's monitor.
     */
    public void setSelection(Drawer selection) {
        if (this.selection == selection) {
            return;
        }
        synchronized (this) {
            this.selection = selection;
        }
    }
}
