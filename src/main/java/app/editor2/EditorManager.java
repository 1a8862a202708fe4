package app.editor2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import app.callback.RenderCallback;
import app.edit.ProjectProperty;
import app.history.GenerationMatchSupplier;
import app.model2.TextureLayer;
import app.model2.TextureLoader;
import app.events.EventBus;
import app.sticker.item.ImageStickerItem;
import event.RequestRenderEvent;
import xd.LayerListener;
import app.model2.PatchItem;
import app.model2.Scene;
import graphics.item.BaseItem;
import org.renrerix.suit.LottieWidgetEngine;
import org.renrerix.asset.LottieTemplateImageAssetDefaultLoader;
import org.renrerix.gl.GLSize;

import t7.LottieItem;
import app.types.EditMode;
import preview.PreviewBitmapHolder;
import app.geom.IntSize;
import app.image.FaceBoundsCalculator;

/**
 * The editor's shared state for one app: the scene being edited (the canvas with its layers and
 * patches), the layer list, the item currently being edited and the edit history. The tree reaches
 * the scene, the layer list and the patch state under several names; each group of names is one
 * object.
 */
public final class EditorManager {

    private static volatile EditorManager instance;

    public final Context context;

    /** The layers (stickers, texts, adjustments) on the canvas. */
    public final LayerManager layerManager;
    public final LayerManager layerItemManager;

    /** The edited canvas. */
    public Scene scene;
    public Scene containerItem;
    public Scene canvas;
    public Scene config;
    public Scene session;
    public Scene currentScene;
    public Scene editorState;
    /** The scene answers the image queries (getCurrentItem/getCurrentImageItem give its image layer). */
    public Scene imageManager;

    /** Patch items (retouch marks) of the scene. */
    public PatchState itemState;
    public PatchState editCore;
    public PatchState layerHolder;

    /** The scene's project settings. */
    public ProjectProperty settings;

    /** Undo/redo history of edit steps. */
    public final EditHistory editHistory;

    /** The item being edited (a copy of the loaded image item). */
    public Scene currentItem;

    /** Whether the render includes the effect layers. */
    public boolean renderEffects = true;

    /** Whether the renderer draws the layer items over the image. */
    public boolean showLayers = true;

    /** Told once, on the main thread, whether the photo being opened loaded (openScene). */
    public Consumer<Boolean> loadListener;

    /** The lottie engine of animated layers, destroyed and dropped when the home screen starts. */
    public LottieWidgetEngine lottieEngine;

    /** GL effects, player and textures kept between edits; released when the home screen starts. */
    public final ResourceCache resourceCache = new ResourceCache();

    /** The animated item the renderer draws over the photo through lottieEngine; null when none. */
    public LottieItem animatedItem;

    /** The item the renderer draws with the layer items through lottieEngine; null when none. */
    public LottieItem layerItem;

    public LottieItem lottieItem() {
        return animatedItem;
    }

    /**
     * The widget engine, made on first use on the calling (GL) thread; the template keeps its own
     * size, so [size] does not change an engine already made.
     */
    public LottieWidgetEngine getEngine(Context context, GLSize size) {
        if (lottieEngine == null) {
            lottieEngine = new LottieWidgetEngine(context, new LottieTemplateImageAssetDefaultLoader());
        }
        return lottieEngine;
    }

    private EditorManager(Context context) {
        this.context = context;
        layerManager = new LayerManager(context);
        layerItemManager = layerManager;
        setScene(new Scene(context));
        editHistory = new EditHistory(this);
    }

    public static EditorManager getInstance(Context context) {
        EditorManager m = instance;
        if (m == null) {
            synchronized (EditorManager.class) {
                m = instance;
                if (m == null) {
                    Context app = context.getApplicationContext();
                    m = new EditorManager(app != null ? app : context);
                    instance = m;
                }
            }
        }
        return m;
    }

    /** Makes [scene] the edited scene under every name, and the scene the layer list works on. */
    public synchronized void setScene(Scene scene) {
        this.scene = scene;
        containerItem = scene;
        canvas = scene;
        config = scene;
        session = scene;
        currentScene = scene;
        editorState = scene;
        imageManager = scene;
        settings = scene.settings;
        itemState = new PatchState(scene);
        editCore = itemState;
        layerHolder = itemState;
        layerManager.setRenderer(scene);
    }

    /** A copy of [item] for the editor (history steps keep their own), or null. */
    public static Scene cloneItem(Scene item) throws CloneNotSupportedException {
        return item == null ? null : item.copy();
    }

    /** Asks the preview to draw again. */
    public void requestRender() {
        EventBus.getInstance().post(new RequestRenderEvent(true));
    }

    /**
     * Makes [item] the edited scene and loads its layers' textures from their files; [callback]
     * then hears the result and the preview is redrawn.
     */
    private void loadScene(Context context, Scene item, final TextureLoader.LoadCallback callback) {
        setScene(item);
        TextureLoader loader = TextureLoader.getInstance(context);
        loader.new LoadTexturesTask(item.layers, new TextureLoader.LoadCallback() {
            @Override
            public void onLoaded(List<TextureLayer> failed) {
                callback.onLoaded(failed);
                requestRender();
            }
        }).execute();
    }

    /**
     * Shows a copy of [item] (a history step or a loaded project): [callback] hears whether its
     * textures loaded.
     */
    public void renderItem(Context context, Scene item, RenderCallback callback) {
        refreshItem(context, item, callback, false, false, null);
    }

    /** Opening a project, applying an item and exporting a scene all show it the same way. */
    public void open(Context context, Scene item, RenderCallback callback) {
        renderItem(context, item, callback);
    }

    public void render(Context context, Scene item, RenderCallback callback) {
        renderItem(context, item, callback);
    }

    public void applyItem(Context context, Scene item, RenderCallback callback) {
        renderItem(context, item, callback);
    }

    public void exportScene(Context context, Scene item, RenderCallback callback) {
        renderItem(context, item, callback);
    }

    /**
     * Like renderItem; [done] gets whether every texture loaded (ModelUpdateCallback tells
     * [observer] and [done] and keeps a copy as the current item).
     */
    public void refreshItem(Context context, Scene item, RenderCallback observer, boolean openRecord,
                            boolean refreshNotify, Consumer<Boolean> done) {
        Scene shown;
        try {
            shown = cloneItem(item);
        } catch (CloneNotSupportedException e) {
            shown = null;
        }
        if (shown == null) {
            if (done != null) done.accept(false);
            if (observer != null) observer.onStateChanged(false, refreshNotify);
            return;
        }
        loadScene(context, shown, new ModelUpdateCallback(this, observer, done, openRecord, refreshNotify, shown));
    }

    /**
     * Shows [item] (already a copy) for a history restore; it becomes the current item only while
     * [stillCurrent] holds when its textures are loaded.
     */
    public void restoreItem(Context context, Scene item, RenderCallback callback, boolean backward,
                            boolean fromUser, GenerationMatchSupplier stillCurrent) {
        loadScene(context, item, new ModelLoadCallback(this, item, callback, backward, fromUser, stillCurrent));
    }

    /**
     * Opens the photo at [path], picked in [from], in the editor [target] for [editType]: a fresh
     * scene, and for the AI editor (every mode but NORMAL) a preview bitmap it starts from. Runs
     * off the main thread (the decode); the activity starts on the main thread. The parse's face
     * flags [hasDetected]/[hasFace] are not needed: the editors detect faces themselves.
     */
    public void openImage(Fragment from, Class<?> target, String path, EditMode editType,
                          boolean hasDetected, boolean hasFace) {
        final Activity activity = from.getActivity();
        if (activity == null || path == null || path.isEmpty()) return;
        if (editType != EditMode.NORMAL) {
            PreviewBitmapHolder.getInstance().setBitmap(decodePreview(path, 2048));
        }
        final Intent intent = new Intent(activity, target);
        ArrayList<String> paths = new ArrayList<>(1);
        paths.add(path);
        intent.putExtra("Key.Edit.File.Paths", paths);
        intent.putExtra("Key.Edit.From", editType.getSource());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) return;
                setScene(new Scene(context));
                activity.startActivity(intent);
            }
        });
    }

    /** The image at [path] scaled down by powers of two to at most [maxSide] px, or null. */
    private static Bitmap decodePreview(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Opens the picked photos in [scene] (the edited scene) cropped to [size]: one image layer per
     * path, decoded within [size]. The crop output (previewWidth/Height) is [size], scaled up
     * within 1440x1440 when smaller. A null [first] reopens the scene's own layers ([paths] are
     * their names).
     */
    public void editWithCrop(Scene scene, List<String> paths, String first, IntSize size) {
        if (first != null) {
            List<TextureLayer> layers = new ArrayList<>();
            for (String path : paths) {
                if (path != null && !path.isEmpty()) layers.add(newImageLayer(path, size.width, size.height));
            }
            scene.layers = layers;
        }
        IntSize preview = size;
        if (Math.max(size.width, size.height) < 1440 && size.height > 0) {
            preview = FaceBoundsCalculator.calculateSize((float) size.width / size.height, 1440, 1440);
        }
        scene.previewWidth = preview.width;
        scene.previewHeight = preview.height;
        openScene(scene, first != null);
    }

    /**
     * Opens the photo at [path] uncropped as the image layer of [scene], decoded within 2048 px
     * at the canvas ratio; a null [path] reopens the scene's own layers.
     */
    public void editWithoutCrop(Scene scene, String path) {
        if (path != null && !path.isEmpty()) {
            float ratio = scene.settings.speed > 0f ? scene.settings.speed : 1f;
            IntSize box = FaceBoundsCalculator.calculateSize(ratio, 2048, 2048);
            List<TextureLayer> layers = new ArrayList<>();
            layers.add(newImageLayer(path, box.width, box.height));
            scene.layers = layers;
        }
        openScene(scene, path != null && !path.isEmpty());
    }

    private TextureLayer newImageLayer(String path, int width, int height) {
        TextureLayer layer = new TextureLayer(context);
        layer.assetPath = path;
        layer.textureWidth = width;
        layer.textureHeight = height;
        return layer;
    }

    /**
     * Loads the layers of [scene] as the edited scene; once they load, the scene takes the image's
     * size, a copy becomes the current item (and, for a new photo, the first history step), and
     * the editor is ready.
     */
    private void openScene(final Scene scene, final boolean newPhoto) {
        editHistory.ready = false;
        prepareContainer();
        loadScene(context, scene, new TextureLoader.LoadCallback() {
            @Override
            public void onLoaded(List<TextureLayer> failed) {
                TextureLayer image = scene.getImageItem();
                if (image == null || failed == null || !failed.isEmpty()) {
                    loadFinished(false);
                    return;
                }
                scene.width = image.width;
                scene.height = image.height;
                scene.displayWidth = image.width;
                scene.displayHeight = image.height;
                try {
                    currentItem = scene.copy();
                    if (newPhoto) editHistory.record(scene.copy());
                } catch (CloneNotSupportedException e) {
                    loadFinished(false);
                    return;
                }
                editHistory.ready = true;
                loadFinished(true);
            }
        });
    }

    /** Hands the load's outcome to loadListener, once. */
    private void loadFinished(boolean success) {
        Consumer<Boolean> listener = loadListener;
        loadListener = null;
        if (listener != null) listener.accept(success);
    }

    /** Before the scene's layers are replaced: no selection, no transform left over. */
    public void prepareContainer() {
        clearSelection();
        scene.resetTransform();
    }

    /** The image layer being edited (the patch doodle draws its mask on it), or null without one. */
    public TextureLayer currentItem() {
        return scene == null ? null : scene.currentLayer();
    }

    /**
     * A patch doodle starts (once per remove page): the layer's doodle mask starts empty. The mask
     * bitmap belongs to the doodle renderer, so it is dropped, not recycled.
     */
    public void prepareMask() {
        TextureLayer layer = currentItem();
        if (layer != null) {
            layer.maskBitmap = null;
            layer.maskVersion++;
        }
    }

    /** Drops the scene's patch items (the remove page's patch pair), before a new pair is added. */
    public void resetPatches() {
        if (scene != null && scene.markers != null) {
            scene.markers.clear();
        }
        itemState.current = null;
    }

    /** The selected layer when it is an image sticker, else null. */
    public ImageStickerItem getCurrentImageSticker() {
        BaseItem item = getSelectedItem();
        return item instanceof ImageStickerItem ? (ImageStickerItem) item : null;
    }

    /** The visible layer items, then the scene's placed stickers, for the sticker renderer. */
    public ArrayList<BaseItem> renderItems() {
        ArrayList<BaseItem> items = new ArrayList<>();
        for (BaseItem item : layerManager.getAllItems()) {
            if (item != null && item.visible) items.add(item);
        }
        for (BaseItem item : containerItem.stickers) {
            if (item != null && item.visible) items.add(item);
        }
        return items;
    }

    /** Layer listeners of the layer list. */
    public void addListener(LayerListener listener) {
        layerManager.addListener(listener);
    }

    public void removeListener(LayerListener listener) {
        layerManager.removeListener(listener);
    }

    public LayerManager getLayerManager() {
        return layerManager;
    }

    public LayerManager getLayerItemManager() {
        return layerManager;
    }

    public Scene getScene() {
        return scene;
    }

    public Scene getContainer() {
        return scene;
    }

    public Scene getContainerItem() {
        return scene;
    }

    public Scene getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(Scene item) {
        currentItem = item;
    }

    public Scene getPhotoItem() {
        return currentItem;
    }

    public Scene currentImage() {
        return currentItem;
    }

    /** The selected layer, else the sticker the body sticker page placed in the scene, or null. */
    public BaseItem getSelectedItem() {
        BaseItem item = layerManager.findSelectedItem();
        if (item == null && containerItem != null && !containerItem.stickers.isEmpty()) return containerItem.stickers.get(0);
        return item;
    }

    /** All layer items. */
    public List<BaseItem> getItems() {
        List<BaseItem> items = new ArrayList<>();
        for (BaseItem item : layerManager.getAllItems()) {
            if (item != null) items.add(item);
        }
        return items;
    }

    /** Any edit step was recorded. */
    public boolean isModified() {
        return editHistory.hasOperation();
    }

    /** The canvas is wider than tall. */
    public boolean isLandscape() {
        return scene.width > scene.height;
    }

    public boolean isReady() {
        return editHistory.ready;
    }

    /** Drops all layers, the current item and the selection. */
    public void clear() {
        layerManager.clearAll();
        currentItem = null;
        clearSelection();
    }

    public void clearPicked() {
        clearSelection();
    }

    /**
     * Also takes the sticker the body sticker page placed (its selected item) off the scene: on ✕,
     * and through clear() once ✓'s capture holds it.
     */
    public void clearSelection() {
        layerManager.setSelectedItem(null);
        scene.setSelection(null);
        for (ImageStickerItem sticker : scene.stickers) sticker.releaseLayer();
        scene.stickers.clear();
    }

    /** Frees the GL textures the scene and the current item hold; they reload when drawn. */
    public void releaseCache() {
        scene.releaseTextures();
        if (currentItem != null && currentItem != scene) {
            currentItem.releaseTextures();
        }
    }

    /** The patch state of the scene (retouch marks). */
    public static final class PatchState {
        /** The scene's patch list. */
        public final List<PatchItem> patchItems;
        /** The patch being edited, or null. */
        public PatchItem current;

        PatchState(Scene scene) {
            if (scene.markers == null) {
                scene.markers = new ArrayList<>();
            }
            patchItems = scene.markers;
        }

        public List<PatchItem> getPatches() {
            return patchItems;
        }

        public PatchItem getCurrentItem() {
            return current;
        }

        public PatchItem getLayer() {
            return current;
        }

        public PatchItem getCurEditLayer() {
            return current;
        }
    }

    /**
     * The history of edit steps: each step is a copy of the scene taken after an edit. Undo steps
     * back, redo forward; a new step drops the redo part.
     */
    public static final class EditHistory {
        private final EditorManager manager;
        private final List<Scene> steps = new ArrayList<>();
        private int position = -1;
        /** True while an edit is being applied. */
        public boolean isBusy;
        /** True once the editor can take edits. */
        public boolean ready;

        EditHistory(EditorManager manager) {
            this.manager = manager;
        }

        /** The image layer of the edited scene. */
        public TextureLayer currentImage() {
            return manager.scene.getImageItem();
        }

        /** The selected item being edited. */
        public BaseItem getCurrent() {
            return manager.getSelectedItem();
        }

        /** Records the scene as a new step. */
        public void record(Scene snapshot) {
            while (steps.size() > position + 1) {
                steps.remove(steps.size() - 1);
            }
            steps.add(snapshot);
            position = steps.size() - 1;
        }

        /** The step before the current one, or null at the start. */
        public Scene undo() {
            if (!canUndo()) return null;
            position--;
            return steps.get(position);
        }

        /** The step after the current one, or null at the end. */
        public Scene redo() {
            if (!canRedo()) return null;
            position++;
            return steps.get(position);
        }

        public boolean canUndo() {
            return position > 0;
        }

        public boolean canRedo() {
            return position < steps.size() - 1;
        }

        /** Any edit was made. */
        public boolean hasOperation() {
            return position > 0;
        }

        public boolean hasEdits() {
            return hasOperation();
        }
    }

    /** Editor resources that outlive one edit: effects and a player to release, loaded textures. */
    public static final class ResourceCache {
        public final List<Releasable> effects = new ArrayList<>();
        public Releasable player;
        public final TextureHolder textureHolder = new TextureHolder();

        /** Drops the effects and the player (callers release them first). */
        public void clear() {
            effects.clear();
            player = null;
        }

        public static final class TextureHolder {
            public final List<Object> textures = new ArrayList<>();
        }

        public interface Releasable {
            void release();
        }
    }
}
