package app.activity.callbacks;

import com.alnolix.midaza.ui.activity.ImageEditActivity;

import qp.p_2;

public final class ToolbarIntInvoke implements p_2 {
    public final ImageEditActivity activity;

    public ToolbarIntInvoke(ImageEditActivity activity) {
        this.activity = activity;
    }

    /**
     * The arguments arrive boxed and must be an Integer page index and a Boolean merge flag.
     */
    @Override
    public final Object invoke(Object index, Object needMerge) {
        int pageIndex = (Integer)index;
        boolean merge = (Boolean)needMerge;

        this.activity.selectBottomPage(pageIndex, merge);
        return dp.g0_2.a;
    }
}
