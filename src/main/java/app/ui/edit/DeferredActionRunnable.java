/*
 * Runnable with two behaviors chosen by id. Id 0 applies a face selection event to an
 * EditFragment3: it records the index, decides a guide flag, passes both to the AI touch view
 * model, refreshes items and shows loading. Any other id posts a follow-up runnable carrying the
 * string to the ImageAIEditActivity's helper handler, when there is one.
 */
package app.ui.edit;

import android.os.Handler;

import app.events.model.FaceSelectedEvent;
import app.imageedit.BaseImageEditActivity;
import com.alnolix.midaza.ui.activity.ImageAIEditActivity;

public final class DeferredActionRunnable implements Runnable {
    public final /* synthetic */ Object eventIntent;
    public final /* synthetic */ int id;
    public final /* synthetic */ Object state;

    /**
     * The types of state and eventIntent depend on id: fragment and FaceSelectedEvent for 0,
     * activity and String otherwise.
     */
    public /* synthetic */ DeferredActionRunnable(int i, Object obj, Object obj2) {
        this.id = i;
        this.state = obj;
        this.eventIntent = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.id) {
            case 0:
                EditFragment3 editFragment3 = (EditFragment3) this.state;
                FaceSelectedEvent faceSelectedEvent = (FaceSelectedEvent) this.eventIntent;
                // A removed fragment or one whose state is already saved should not change its UI,
                // so the event is dropped in those states.
                if (editFragment3.isAdded() && !editFragment3.isStateSaved()) {
                    int index = faceSelectedEvent.getIndex();
                    editFragment3.aiTouchState.selectedIndex = index;
                    boolean shouldGuide = androidx.work.j_2.a && !androidx.work.j_2.b;
                    androidx.work.j_2.d = androidx.work.j_2.b;
                    // The guide is passed only when the condition above held and the fragment does
                    // not already need a guide itself.
                    if (shouldGuide && !editFragment3.needGuide) {
                        shouldGuide = true;
                    } else {
                        shouldGuide = false;
                    }
                    editFragment3.getAiTouchViewModel().applySelection(index, shouldGuide);
                    editFragment3.refreshItems(index);
                    editFragment3.setLoadingVisible(true);
                    return;
                }
                return;
            default:
                BaseImageEditActivity baseImageEditActivity = (ImageAIEditActivity) this.state;
                String str = (String) this.eventIntent;
                int tagNum = ImageAIEditActivity.TAG_NUM;
                Handler handler = baseImageEditActivity.helper;
                // With no helper handler the string is discarded.
                if (handler != null) {
                    handler.post(new com.applovin.impl.kd_2(str, 1, baseImageEditActivity));
                    return;
                }
                return;
        }
    }
}
