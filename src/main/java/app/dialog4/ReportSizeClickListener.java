/*
 * Click handler that posts a ProgressEvent built from 110 and 110 on the shared EventBus.
 */
package app.dialog4;

import android.view.View;

import app.events.EventBus;
import app.events.model.ProgressEvent;

public final class ReportSizeClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        EventBus.getInstance().post(new ProgressEvent(110, 110));
    }
}
