package app.ui.view;

import android.view.View;

/**
 * Static access to the visibility helpers of ViewVisibilityUtils.kt, plus the variants callers use.
 */
public final class ViewVisibilityUtils {
    /** GONE. */
    public static void hide(View view) {
        ViewVisibilityUtilsKt.hide(view);
    }

    /** VISIBLE. */
    public static void show(View view) {
        ViewVisibilityUtilsKt.show(view);
    }

    /** INVISIBLE, keeping the layout space. */
    public static void makeInvisible(View view) {
        ViewVisibilityUtilsKt.makeInvisible(view);
    }

    public static boolean isGone(View view) {
        return ViewVisibilityUtilsKt.isGone(view);
    }

    public static boolean isInvisible(View view) {
        return view.getVisibility() == View.INVISIBLE;
    }

    public static boolean isVisible(View view) {
        return ViewVisibilityUtilsKt.isVisible(view);
    }

    /** VISIBLE when visible is true, else INVISIBLE. */
    public static void setVisibleINVISIBLE(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /** VISIBLE when visible is true, else GONE. */
    public static void setVisibleGONE(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Fades the view out over 200 ms; its visibility stays as it is. */
    public static void hideWithAlpha(View view) {
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(200).start();
    }

    /** Fades the view back in over 200 ms. */
    public static void showWithAlpha(View view) {
        view.animate().cancel();
        view.animate().alpha(1f).setDuration(200).start();
    }

    public static void setRoundedOutline(View view, Number radius) {
        ViewVisibilityUtilsKt.setRoundedOutline(view, radius);
    }
}
