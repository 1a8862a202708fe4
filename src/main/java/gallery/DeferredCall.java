/*
 * When run, asks the stored gallery details fragment to update its edit button.
 */
package gallery;

public final class DeferredCall implements Runnable {
    public final GalleryDetailsFragment fragment;

    public DeferredCall(GalleryDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.updateEditButton();
    }
}
