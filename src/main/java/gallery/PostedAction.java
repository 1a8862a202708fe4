/*
 * Runnable that branches on kind: kind 0 scrolls the gallery details fragment's portrait list to
 * position 0 with no offset, doing nothing when its layout manager is null; any other kind passes
 * the target to we_2.c.
 */
package gallery;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.inmobi.media.we_2;

public final class PostedAction implements Runnable {
    public final int kind;
    public final Object target;

    public PostedAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                LinearLayoutManager linearLayoutManager = ((GalleryDetailsFragment) this.target).getPortraitLayoutManager();
                if (linearLayoutManager != null) {
                    linearLayoutManager.scrollToPositionWithOffset(0, 0);
                    return;
                }
                return;
            default:
                we_2.c((we_2) this.target);
                return;
        }
    }
}
