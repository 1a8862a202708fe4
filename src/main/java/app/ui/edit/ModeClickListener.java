/*
 * Click handler on the reshape screen that updates the tool colours with 1 and sets a
 * PaintTypeRequest of type 2 on the bottom view model's error LiveData.
 */
package app.ui.edit;

import android.view.View;

import app.makeup.state.PaintTypeRequest;

public final class ModeClickListener implements View.OnClickListener {
    public final ReshapeFragment owner;

    public ModeClickListener(ReshapeFragment reshapeFragment) {
        this.owner = reshapeFragment;
    }

    @Override
    public final void onClick(View view) {
        ReshapeFragment reshapeFragment = this.owner;
        reshapeFragment.updateToolColors(1);
        reshapeFragment.getBottomViewModel().getErrorLiveData().setValue(new PaintTypeRequest(2));
    }
}
