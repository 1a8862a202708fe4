/*
 * Applies the stored sticker item through the effect menu's view model when run.
 */
package app.ui.edit;

import app.model2.StickerItem;

public final class SubmitRunnable implements Runnable {
    public final EffectMenuFragment host;
    public final StickerItem item;
    public SubmitRunnable(EffectMenuFragment host, StickerItem item) {
        this.host = host;
        this.item = item;
    }
    @Override public void run() {
        StickerItem item = this.item;
        host.getViewModel().applyItem(item);
    }
}
