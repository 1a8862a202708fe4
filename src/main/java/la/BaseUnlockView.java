package la;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Base of the unlock panels: inflates getLayout() into itself, then lets the subclass find its
 * views in initViews(). rtl tells whether the layout runs right to left.
 */
public abstract class BaseUnlockView extends ConstraintLayout {
    public final boolean rtl;

    public BaseUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rtl = context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        LayoutInflater.from(context).inflate(getLayout(), this, true);
        initViews();
    }

    public boolean isRtl() {
        return rtl;
    }

    public abstract int getLayout();

    public abstract void initViews();
}
