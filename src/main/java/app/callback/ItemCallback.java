/*
 * Callback contract for item additions and removals, each reporting success, and for clearing.
 */
package app.callback;

import app.util.Pair2;

public interface ItemCallback {
    void onItemAdded(Pair2 item, boolean success);

    void onCleared();

    void onItemRemoved(Pair2 item, boolean success);
}
