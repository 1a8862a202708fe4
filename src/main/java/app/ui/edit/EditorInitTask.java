/*
 * Runnable picked by mode. Mode 0 ends an expand fragment's animation state and turns GL touch and
 * the seek bar back on. Any other mode rebuilds the edit activity's bottom pager: it detaches the
 * adapter, fetches menu items and, on success, installs a new adapter, selects page 0 and nav
 * position 0, and scrolls the navigation to the start.
 */
package app.ui.edit;

import app.activity.callbacks.ScrollToStartRunnable;
import app.edit2.EditItemProvider;
import app.edit2.EditMenuConfig;
import app.editor.adapter.TabFragmentAdapter;
import app.viewmodel3.ImageEditingViewModel2;
import com.alnolix.midaza.databinding.ActivityEditBinding;
import com.alnolix.midaza.ui.activity.ImageEditActivity;
import com.alnolix.midaza.widget.gl_touch.GLTouchManager;
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;
import kotlin.Result;
import java.util.List;
import midaza.bodyeditor.faceapp.R;

public final class EditorInitTask implements Runnable {
    private final int mode;

    private final Object target;

    public EditorInitTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                AIEditExpandFragment fragment = (AIEditExpandFragment) target;
                fragment.setAnimating(false);
                GLTouchManager.getInstance().setTouchEnabled(true);
                ((BubbleSeekBar) fragment.getHostActivity().findViewById(R.id.seekbar_control)).setTouchAble(true);
                break;
            }
            default: {
                ImageEditActivity activity = (ImageEditActivity) target;
                int defaultCode = ImageEditActivity.defaultCode;

                int currentItem = activity.binding.editBottomViewPager.getCurrentItem();

                activity.getEditViewModel().postRefreshEvent(0);
                // The old adapter is detached before a new one is built from freshly fetched menu
                // items.
                activity.binding.editBottomViewPager.setAdapter(null);
                EditItemProvider.getDefaultItems();
                Object items = EditMenuConfig.Companion.getEditMenuItems();
                // getEditMenuItems returns a kotlin.Result value as Object, and on Result.Failure
                // no adapter is installed, so the pager is left without one.
                if (!(items instanceof Result.Failure)) {
                    List items2 = (List) items;
                    TabFragmentAdapter bottomPageAdapter = new TabFragmentAdapter(activity, items2);
                    activity.bottomPageAdapter = bottomPageAdapter;
                    activity.binding.editBottomViewPager.setAdapter(bottomPageAdapter);
                    // Passing false jumps straight to page 0 with no scroll animation.
                    activity.binding.editBottomViewPager.setCurrentItem(0, false);
                    activity.bottomNavigationAdapter.setSelectedPosition(0);
                    // Posting runs the scroll after this task returns, from the navigation view's
                    // queue.
                    activity.binding.editBottomNavigation.post(new ScrollToStartRunnable(activity));
                }
                break;
            }
        }
    }
}
