/*
 * Callback that takes an Integer index and scrolls the cartoon fragment's tab row. The title it
 * scrolls to is whatever ListUtils2.getOrNull returns for that index and the adapter's items.
 */
package app.ui.edit;

import explore.config.CartoonBean;
import callback.ResultCallback;
import app.collections.ListUtils2;

public final class ItemSelectConsumer implements ResultCallback {
    public final AiCartoonEditFragment owner;

    public ItemSelectConsumer(AiCartoonEditFragment aiCartoonEditFragment) {
        this.owner = aiCartoonEditFragment;
    }

    @Override
    public final void accept(Object object) {
        // A null argument throws NullPointerException when it is unboxed.
        int n = (Integer)object;
        this.owner.scrollTabToTitle(ListUtils2.getOrNull(n, this.owner.getCartoonAdapter().getItems()));
    }
}
