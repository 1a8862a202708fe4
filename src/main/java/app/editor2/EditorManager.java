package app.editor2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.edit.ProjectProperty;
import app.model2.PatchItem;
import app.model2.Scene;
import graphics.item.BaseItem;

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
    public final Scene scene;
    public final Scene containerItem;
    public final Scene canvas;
    public final Scene config;
    public final Scene session;
    public final Scene currentScene;
    public final Scene editorState;

    /** Patch items (retouch marks) of the scene. */
    public final PatchState itemState;
    public final PatchState editCore;
    public final PatchState layerHolder;

    /** The scene's project settings. */
    public final ProjectProperty settings;

    /** The manager itself, under the names callers use for its item queries. */
    public final EditorManager itemManager = this;
    public final EditorManager itemHolder = this;
    public final EditorManager itemStore = this;

    /** Undo/redo history of edit steps. */
    public final EditHistory editor;
    public final EditHistory editState;
    public final EditHistory state;

    /** The item being edited (a copy of the loaded image item). */
    public Scene currentItem;

    /** Whether the render includes the effect layers. */
    public boolean renderEffects = true;

    private EditorManager(Context context) {
        this.context = context;
        layerManager = new LayerManager(context);
        layerItemManager = layerManager;
        scene = new Scene(context);
        containerItem = scene;
        canvas = scene;
        config = scene;
        session = scene;
        currentScene = scene;
        editorState = scene;
        settings = scene.settings;
        itemState = new PatchState(scene);
        editCore = itemState;
        layerHolder = itemState;
        editor = new EditHistory(this);
        editState = editor;
        state = editor;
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

    public static EditorManager get(Context context) {
        return getInstance(context);
    }

    public static EditorManager getEditor(Context context) {
        return getInstance(context);
    }

    /** Kotlin-style access: EditorManager.Companion.getInstance(context). */
    public static final class Companion {
        private Companion() {
        }

        public static EditorManager getInstance(Context context) {
            return EditorManager.getInstance(context);
        }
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

    /** The selected layer, or null. */
    public BaseItem getSelectedItem() {
        return layerManager.findSelectedItem();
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
        return editor.hasOperation();
    }

    /** The canvas is wider than tall. */
    public boolean isLandscape() {
        return scene.width > scene.height;
    }

    public boolean isReady() {
        return editor.ready;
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

    public void clearSelection() {
        layerManager.setSelectedItem(null);
        scene.setSelection(null);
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
}
