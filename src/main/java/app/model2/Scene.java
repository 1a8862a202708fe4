package app.model2;

import android.content.Context;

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
    public transient Drawer selection;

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
    @Override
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
