/*
 * Runnable that sends the fragment's description text to the sticker view model with line breaks
 * removed, then calls updateAnimation with 300 and true.
 */
package app.ui.edit;

public final class DelayedRefresh implements Runnable {
    public final RalriZaFragment fragment;

    public DelayedRefresh(RalriZaFragment ralriZaFragment) {
        this.fragment = ralriZaFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RalriZaFragment ralriZaFragment = this.fragment;
        // Newlines are dropped, not replaced with spaces: "a\nb" becomes "ab".
        ralriZaFragment.getStickerViewModel().updateText(false, ralriZaFragment.getDescriptionText().replace("\n", ""), 6, 6);
        ralriZaFragment.getStickerViewModel().updateAnimation(300L, true);
    }
}
