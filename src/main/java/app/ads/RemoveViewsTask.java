/*
 * Runnable that empties a container and hides it with GONE, so it takes no layout space; a null
 * container is ignored.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;

import logging.Logger2;

public final class RemoveViewsTask implements Runnable {

	public final ViewGroup containerView;

	public RemoveViewsTask(ViewGroup container) {
		this.containerView = container;
	}

	@Override
    public final void run() {
        ViewGroup container = containerView;
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
            Logger2.log("MediumAds", "execute delay remove ad views");
        }
    }
}
