/*
 * Serves both as a player listener event and as an item click listener. As an event it hands the
 * stored Metadata to each listener's onMetadata. As a click listener, id 0 selects the clicked
 * item in an EditFragment3 and any other id selects a minor item in a FaceAdjustFragment, each
 * only when that fragment is ready and not blocked.
 */
package app.ui.edit;

import app.coordinator.FaceAdjustFragment;
import android.view.View;

import com.chad.library.adapter4.BaseQuickAdapter;
import app.player.PlayerController;
import app.player.util.ListenerRegistry;
import com.google.android.exoplayer2.metadata.Metadata;

public final class SelectionCallback implements BaseQuickAdapter.OnItemClickListener, ListenerRegistry.Event {
    public final int id;
    public final Object target;

    /**
     * target depends on the use: Metadata on the event path, and the fragment matching id on the
     * click path.
     */
    public SelectionCallback(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }

    @Override // app.player.util.ListenerRegistry.Event
    public void invoke(Object obj) {
        ((PlayerController.Listener) obj).onMetadata((Metadata) this.target);
    }

    @Override // app.adapter.BaseListAdapter.OnItemClickListener
    public void onClick(BaseQuickAdapter adapter, View view, int position) {
        switch (this.id) {
            case 0:
                EditFragment3 editFragment3 = (EditFragment3) this.target;
                // A detached fragment counts as not ready.
                if (editFragment3.isAdded() ? editFragment3.ready : false) {
                    // Clicks are ignored while the AI touch model is enabled, a show is pending or
                    // the fragment is suspended.
                    if (!editFragment3.getAiTouchViewModel().enabled && !editFragment3.readyToShow && !editFragment3.suspended) {
                        editFragment3.selectItem(position, true, true);
                        return;
                    }
                    return;
                }
                return;
            default:
                FaceAdjustFragment faceAdjustFragment = (FaceAdjustFragment) this.target;
                // Minor items change only after loading and while the face data model is not
                // enabled.
                if (faceAdjustFragment.loaded && !faceAdjustFragment.getFaceDataViewModel().enabled) {
                    faceAdjustFragment.selectMinorItem(position, true);
                    return;
                }
                return;
        }
    }
}
