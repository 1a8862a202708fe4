/*
 * Bundles a named makeup's blush, eye shadow, highlight, eyeliner and glitter layers into one
 * copyable state. copy fills fresh layer objects through copyFrom, so a copy shares main bitmaps
 * with the original but holds no secondary layer bitmaps. getLayerByName maps display names to
 * layers.
 */
package app.makeup;

import app.base.CopyableBase;

public final class MakeupState extends CopyableBase {
    public String makeupName = "";
    public int minutesPerDay = 1440;
    public LayerState blush = new LayerState();
    public LayerState eyeShadow = new LayerState();
    public LayerState highlight = new LayerState();
    public LayerState eyeliner = new LayerState();
    public MakeupShape glitter = new MakeupShape();

    public final void reset() {
        this.makeupName = "";
        // resetLayers runs before each recycle, which resets the secondary layer again, so every
        // frameVersion advances by two.
        this.resetLayers();
        // Because copies share main bitmaps, recycling here also frees the bitmaps held by any
        // copy made earlier.
        blush.recycle();
        eyeShadow.recycle();
        highlight.recycle();
        eyeliner.recycle();
        glitter.recycle();
    }

    public final void resetLayers() {
        // 释放layerbitmap
        blush.recycleLayer();
        eyeShadow.recycleLayer();
        highlight.recycleLayer();
        eyeliner.recycleLayer();
        glitter.recycleLayer();
    }

    @Override
    public final MakeupState copy() throws CloneNotSupportedException {
        // New layer objects replace whatever super.copy left in these fields, so the copy never
        // holds this state's layer objects.
        MakeupState makeupState = (MakeupState) super.copy();
        makeupState.blush = new LayerState();
        makeupState.eyeShadow = new LayerState();
        makeupState.highlight = new LayerState();
        makeupState.eyeliner = new LayerState();
        makeupState.glitter = new MakeupShape();
        makeupState.makeupName = this.makeupName;
        makeupState.minutesPerDay = this.minutesPerDay;
        makeupState.blush.copyFrom(this.blush);
        makeupState.eyeShadow.copyFrom(this.eyeShadow);
        makeupState.highlight.copyFrom(this.highlight);
        makeupState.eyeliner.copyFrom(this.eyeliner);
        makeupState.glitter.copyFrom(this.glitter);
        return makeupState;
    }

    /**
     * Returns null for any name other than the five exact, case-sensitive display names; a null
     * name throws NullPointerException from the string switch.
     */
    public final LayerState getLayerByName(String name) {
        LayerState layer = null;
        switch (name) {
            case "Blush":
                layer = this.blush;
                break;
            case "Eye Shadow":
                layer = this.eyeShadow;
                break;
            case "High Light":
                layer = this.highlight;
                break;
            case "Eyeliner":
                layer = this.eyeliner;
                break;
            case "Glitter":
                layer = this.glitter;
                break;
            default:
                break;
        }
        return layer;
    }

    /**
     * clone delegates to copy, so cloning also yields fresh layer objects.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return this.copy();
    }
}
