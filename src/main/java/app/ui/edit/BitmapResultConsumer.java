/*
 * Handles a bitmap produced for the cutout outline screen. A valid bitmap is acted on only outside
 * the 300 ms debounce window kept in the static TimingState.startTime and only while the fragment
 * is idle. It then selects the first bottom item when the edit state is ready, or otherwise
 * becomes the edit state's preview and refreshes the UI. In both cases the first bottom item is
 * marked selected and the bottom bar switches to compare-and-seek-bar mode, and the loading
 * indicator is hidden at the end.
 */
package app.ui.edit;

import android.graphics.Bitmap;

import com.alnolix.midaza.utils.normal.TimingState;

import app.curve.BottomItemData;
import app.compare.CompareMode;
import app.edit.ImageEditState;
import shared.EditorUiViewModel;
import app.image.ImageUtils;

public final class BitmapResultConsumer implements androidx.core.util.Consumer {
    public final CutoutOutlineFragment fragment;

    public BitmapResultConsumer(CutoutOutlineFragment cutoutOutlineFragment) {
        this.fragment = cutoutOutlineFragment;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        // The argument must be a Bitmap; the cast throws on anything else.
        Bitmap bitmap = (Bitmap) obj;
        if (ImageUtils.isValid(bitmap)) {
            long currentTimeMillis = System.currentTimeMillis();
            // Math.abs also accepts a clock that moved backwards; e.g. last start 1000 and now
            // 1200 gives 200, so the bitmap is ignored, while at 1300 it passes and start becomes
            // 1300.
            if (Math.abs(currentTimeMillis - TimingState.startTime) >= 300) {
                TimingState.startTime = currentTimeMillis;
                CutoutOutlineFragment cutoutOutlineFragment = this.fragment;
                // The timestamp is already updated at this point, so a bitmap that arrives while
                // the fragment is busy still uses up the window.
                if (!cutoutOutlineFragment.busy) {
                    ImageEditState editState = cutoutOutlineFragment.getEditViewModel6().getEditState();
                    if (editState.isReady()) {
                        cutoutOutlineFragment.getEditViewModel6().selectItem(BottomItemData.items.get(0));
                    } else {
                        editState.preview = bitmap;
                        cutoutOutlineFragment.refreshUi(true);
                    }
                    cutoutOutlineFragment.updateSelectedItem(BottomItemData.items.get(0));
                    EditorUiViewModel.switchBottomMode(cutoutOutlineFragment.getEditorUiViewModel(),
                            CompareMode.CompareAndSeekBar, false, 6);
                }
            }
        }
        // Runs on every path, including invalid and debounced bitmaps, so the loading indicator is
        // cleared whatever the outcome.
        this.fragment.showLoading(false, null);
    }
}
