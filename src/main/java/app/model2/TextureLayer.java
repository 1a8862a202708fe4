/*
 * Image layer of a scene. It holds the edit state of each tool as property objects, GL textures
 * for the edited and original image, and transient caches for clones and masks. copy gives the
 * layer its own property copies so it can be edited separately. resetAll returns the properties to
 * their defaults, and resetPlayback clears rotation, crop keyframes and flips. Many getters and
 * setters are aliases onto the fields here; for example getBodyProperty and getAdjustData both
 * return glow.
 */
package app.model2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.Matrix;

import app.body.BodyAutoAdjustProperty;
import app.body.BodyManualAdjustProperty;
import app.brush.BrushState;
import app.detect.FaceAdjustProperty;
import app.edit.BrushProperty;
import app.edit.BrushProperty3;
import app.edit.ColorProperty2;
import app.edit.CompositeProperty;
import app.edit.CropProperty;
import app.edit.ImageEditState;
import app.edit.ImageProperty;
import app.edit.LayerProperty;
import app.edit.MaskProperty;
import app.edit.MaskProperty2;
import app.edit.PreviewMatrixProperty;
import app.edit.RefineProperty;
import app.edit.RelightAiProperty;
import app.edit.RelightCustomProperty;
import app.edit.RelightProperty;
import app.edit.ReshapeProperty;
import app.edit.RetouchProperty;
import app.edit.ToolsProperty;
import app.gl2.GlTextureInfo;
import app.image.DisplayUtils;
import app.image.ImageUtils;
import app.image.MatrixUtils;
import app.makeup.MakeupState;
import app.beauty.model.TouchProperty;
import beauty.filter.BeautyFilterProperty;
import graphics.item.PhotoItem;

import java.util.ArrayList;

public final class TextureLayer extends PhotoItem {
    public String assetPath;
    /**
     * Field names do not follow their types (shadow holds a RetouchProperty, border a
     * ReshapeProperty); the type-named getters below give the mapping.
     */
    public TouchProperty colorAdjust = new TouchProperty();
    public RetouchProperty shadow = new RetouchProperty();
    public ReshapeProperty border = new ReshapeProperty();
    public BodyManualAdjustProperty glow = new BodyManualAdjustProperty();
    public BodyAutoAdjustProperty stroke = new BodyAutoAdjustProperty();
    public FaceAdjustProperty motion = new FaceAdjustProperty();
    public CropProperty keyframes = new CropProperty();
    public LayerProperty opacity = new LayerProperty();
    public ImageProperty timing = new ImageProperty();
    public MaskProperty2 speed = new MaskProperty2();
    public BrushProperty blur = new BrushProperty();
    public CompositeProperty mirror = new CompositeProperty();
    public MaskProperty chromaKey = new MaskProperty();
    public BrushProperty3 vignette = new BrushProperty3();
    /**
     * The three textures are transient, so serialization skips them. The scene's release calls
     * free them, and only its full release frees textureMain.
     */
    public transient GlTextureInfo textureMain;
    public transient GlTextureInfo textureTertiary;
    public transient GlTextureInfo textureSecondary;
    /**
     * The scene sets this back to 0 whenever it releases the layer's textures.
     */
    public transient int pendingCount;
    /**
     * The scene's resetReadyFlags clears this on every layer.
     */
    public transient boolean needsReload;
    /**
     * The loader passes this size to ItemImageLoader as the bound for decoding this layer's image.
     */
    public int textureWidth;
    public int textureHeight;
    /**
     * The loader sets this from the decoded image's colorSpaceId.
     */
    public int textureSlot;
    public transient Bitmap cachedBitmap;
    public ImageEditState background = new ImageEditState();
    public ToolsProperty tint = new ToolsProperty();
    /**
     * PointArrays reads its points; a null value leaves this layer out of that array.
     */
    public MaskShape pathData;
    public transient boolean dirty;
    public transient boolean dirty2;
    public PreviewMatrixProperty previewMatrix = new PreviewMatrixProperty();
    public BeautyFilterProperty lut = new BeautyFilterProperty();
    public RelightProperty text = new RelightProperty();
    public RefineProperty sharpen = new RefineProperty();
    public MakeupState grain = new MakeupState();
    public BrushState effects = new BrushState();

    /** The layer is shown without its edits (compare). */
    public transient boolean showOriginal;
    /** Body-adjust texture of this layer's state (BodyHistoricalManager's sticker layer state). */
    public transient GlTextureInfo stickerLayerState;
    /** Cached result of the clone (stamp) step, reused while the clone property allows it. */
    public transient Bitmap cloneBitmap;
    public transient GlTextureInfo cloneTexture;
    /** Draw currentTexture as it is, without the cutout/edit pass. */
    public transient boolean useCurrentTexture;
    /** The layer is open in an edit tool; a restored screen clears it to resume from a neutral state. */
    public transient boolean isEditing;
    /** The patch doodle's mask on this layer (the doodle renderer's bitmap); maskVersion counts its changes. */
    public transient Bitmap maskBitmap;
    public transient int maskVersion;
    /** The cutout doodle record kept with this layer (MainEditViewModel.applyCurrentLayer); null when none. */
    public transient app.data2.MaskState shapeState;
    /** Horizontal and vertical scale of the body auto-adjust length step (ApplyTransformRect). */
    public float scaleX = 1f, scaleY = 1f;
    /** The bound the layer's image is loaded within (the loader's target size); 0 while unset. */
    public int limitWidth, limitHeight;

    /** Drops the layer's selection (its selected flags). */
    public void resetSelection() {
        selected = false;
        selected2 = false;
    }

    /** Drops a manual adjustment in progress: the reshape border stops editing. */
    public void resetAdjust() {
        border.isEditing = false;
    }

    public TextureLayer(Context context) {
        super(context);
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        float[] mirrorMatrix = MatrixUtils.IDENTITY;
        float scale = DisplayUtils.dpToPx(context, 2);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public PhotoItem duplicate() throws CloneNotSupportedException {
        return copy();
    }

    /** The current (edited) texture is textureSecondary, the original one textureMain. */
    public GlTextureInfo getMCurrentTextureInfo() {
        return textureSecondary;
    }

    public void setMCurrentTextureInfo(GlTextureInfo texture) {
        textureSecondary = texture;
    }

    public GlTextureInfo getCurrentTexture() {
        return textureSecondary;
    }

    public GlTextureInfo getMTextureInfo() {
        return textureSecondary;
    }

    public void setMTextureInfo(GlTextureInfo texture) {
        textureSecondary = texture;
    }

    public GlTextureInfo getMOriginalTextureInfo() {
        return textureMain;
    }

    public void setMOriginalTextureInfo(GlTextureInfo texture) {
        textureMain = texture;
    }

    public GlTextureInfo getOriginalTexture() {
        return textureMain;
    }

    /** The image file of this layer. */
    public String getFilePath() {
        return assetPath;
    }

    public void setFilePath(String path) {
        assetPath = path;
    }

    public String getMPath() {
        return assetPath;
    }

    public void setMPath(String path) {
        assetPath = path;
    }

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

    /** Width over height; 1 while the size is unknown. */
    public float getRatio() {
        // The division is done in float, so 400 by 300 gives about 1.333 instead of an integer 1.
        if (width <= 0 || height <= 0) return 1f;
        return (float) width / height;
    }

    /** The edit properties under the names of their types. */
    public RetouchProperty getRetouchProperty() {
        return shadow;
    }

    public ReshapeProperty getReshapeProperty() {
        return border;
    }

    public LayerProperty getLayerProperty() {
        return opacity;
    }

    public BodyManualAdjustProperty getBodyProperty() {
        return glow;
    }

    public BodyManualAdjustProperty getAdjustData() {
        return glow;
    }

    public BrushProperty3 getBrushProperty() {
        return vignette;
    }

    public ImageEditState getMCutoutProperty() {
        return background;
    }

    /** A captured bitmap holds every edit: the edit properties go back to their defaults. */
    public void clearEditState() {
        // Only the property objects change; textures, rotation and flips are left as they are.
        resetAll();
    }

    /** A captured bitmap holds the rotation, crop and flips too. */
    public void clearRenderState() {
        resetPlayback();
    }

    /**
     * Starts from PhotoItem's shallow duplicate, then replaces its references to each of the 22
     * edit properties with copies made by copy, clone or copyFrom. mirror and lut are built fresh
     * and filled through copyFrom. Fields not reassigned here, textures and bitmaps among them,
     * stay as duplicate leaves them.
     */
    @Override
    public TextureLayer copy() throws CloneNotSupportedException {
        TextureLayer item = (TextureLayer) super.duplicate();
        item.assetPath = assetPath;
        item.colorAdjust = colorAdjust.copy();
        item.shadow = (RetouchProperty) shadow.copy();
        item.border = border.copy();
        item.glow = glow.copy();
        item.stroke = stroke.clone();
        item.motion = motion.copy();
        item.keyframes = (CropProperty) keyframes.clone();
        item.opacity = (LayerProperty) opacity.copy();
        item.timing = (ImageProperty) timing.copy();
        item.speed = (MaskProperty2) speed.clone();
        item.blur = (BrushProperty) blur.copy();
        item.chromaKey = chromaKey.copy();
        item.vignette = (BrushProperty3) vignette.copy();
        CompositeProperty mirrorCopy = new CompositeProperty();
        mirrorCopy.copyFrom(mirror);
        item.mirror = mirrorCopy;
        item.background = background.copy();
        item.tint = tint.clone();
        item.previewMatrix = previewMatrix.copy();
        BeautyFilterProperty lutCopy = new BeautyFilterProperty();
        lutCopy.copyFrom(lut);
        item.lut = lutCopy;
        item.text = text.clone();
        item.sharpen = sharpen.copy();
        item.grain = grain.copy();
        item.effects = effects.copy();
        return item;
    }

    /**
     * Properties with a reset method use it. The others are overwritten from a freshly built
     * default, and speed and blur are reset field by field. No field is reassigned, so any holder
     * of a property reference sees the reset.
     */
    public void resetAll() {
        colorAdjust.copyFrom(new TouchProperty());
        shadow.copyFrom(new RetouchProperty());
        border.copyFrom(new ReshapeProperty());
        glow.copyFrom(new BodyManualAdjustProperty());
        stroke.reset();
        motion.copyFrom(new FaceAdjustProperty());
        keyframes.reset();
        opacity.copyFrom(new LayerProperty());
        timing.resetToDefault();
        MaskProperty2 defaultSpeed = new MaskProperty2();
        speed.alpha = defaultSpeed.alpha;
        // The default's paths go into a new list, so the layer never shares a list with the
        // throwaway default.
        speed.paths = new ArrayList<>(defaultSpeed.paths);
        speed.bitmap = defaultSpeed.bitmap;
        BrushProperty defaultBlur = new BrushProperty();
        blur.type = defaultBlur.type;
        blur.size = defaultBlur.size;
        blur.flag = defaultBlur.flag;
        blur.hardness = defaultBlur.hardness;
        blur.brushBitmap = defaultBlur.brushBitmap;
        chromaKey.maskId = 0L;
        chromaKey.reset();
        vignette.reset();
        mirror.copyFrom(new CompositeProperty());
        background.background.reset();
        background.text.reset();
        ColorProperty2 colorSetting = background.frame;
        // The frame color is set by hand to style 0, opacity 50 and fully transparent black.
        colorSetting.style = 0;
        colorSetting.opacity = 50;
        colorSetting.color = Color.parseColor("#00000000");
        background.brush.reset();
        // The preview bitmap is passed to recycleBitmap and then nulled, so this field never
        // points at a bitmap handed to recycling.
        ImageUtils.recycleBitmap(background.preview);
        background.preview = null;
        tint.reset();
        previewMatrix.reset();
        lut.copyFrom(new BeautyFilterProperty());
        text.mode = "";
        RelightAiProperty aiSettings = text.ai;
        aiSettings.mResultPath = "";
        // The relight AI strengths go back to 0.8 flash, 0.7 backlight and 0.6 hair light, with an
        // empty result path.
        aiSettings.mFlashStrength = 0.8f;
        aiSettings.mBacklightStrength = 0.7f;
        aiSettings.mHairLightStrength = 0.6f;
        RelightCustomProperty customSettings = text.custom;
        customSettings.lightState.reset();
        customSettings.brightness = 0.0f;
        customSettings.size = 0.0f;
        customSettings.temperature = 0.0f;
        customSettings.softness = 0.0f;
        // The custom light position becomes NaN in both coordinates, unlike the zeroed brightness,
        // size, temperature and softness.
        customSettings.lightX = Float.NaN;
        customSettings.lightY = Float.NaN;
        sharpen.faceRenderInfoList.clear();
        grain.reset();
        // No effects slot stays selected (-1), and all four slots are reset.
        effects.selected = -1;
        effects.slot0.reset();
        effects.slot1.reset();
        effects.slot2.reset();
        effects.slot3.reset();
    }

    /**
     * Clears rotation, crop keyframes and both flips; edit properties other than keyframes are
     * kept.
     */
    public void resetPlayback() {
        rotation = 0;
        keyframes.reset();
        flippedH = false;
        flippedV = false;
    }
}
