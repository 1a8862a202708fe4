package listener;

import graphics.item.BaseItem;

/**
 * A listener held in a listener list (webview.WebViewFactoryAdapter, sollelia.MaskListenerList).
 */
public interface DispatchListener {
    /** The item it listens for was deleted. */
    void release();

    /** An item was added (a duplicate); at the layer limit item is null and flag is true. */
    void onEvent(BaseItem item, boolean flag);
}
