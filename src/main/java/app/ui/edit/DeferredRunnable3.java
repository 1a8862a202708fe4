package app.ui.edit;

public final class DeferredRunnable3 implements Runnable {
    private final GalleryFragment owner;

    public DeferredRunnable3(GalleryFragment owner) {
        this.owner = owner;
    }

    /**
     * Only hides the owner's gallery button and holds no other state.
     */
    @Override
    public final void run() {
        this.owner.hideActionButton();
    }
}
