/*
 * Works out how many items the view model should show, from the screen's shape and a per-item
 * height, once the fragment is attached. A run before the fragment is added does nothing, so it is
 * safe to post early and let it no-op.
 */
package app.purchase.ui;

import app.ui.view.DimensionUtils;

public final class ColumnCountUpdater implements Runnable {
   public final ProFragment fragment;

   public ColumnCountUpdater(ProFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      ProFragment fragment = this.fragment;
      if (fragment.isAdded()) {
         // A scale factor of zero means it is not set yet, so it is filled lazily here and every
         // later run reuses it.
         if (fragment.getScaleFactor() == 0) {
            fragment.setScaleFactor(DimensionUtils.dpToPixels(143.0f));
         }
         float newWidth = fragment.getResources().getDisplayMetrics().widthPixels * 1.0f;
         float newHeight = fragment.getResources().getDisplayMetrics().heightPixels * 1.0f;
         float ratio = newWidth / newHeight;
         float f3;
         // Tall screens narrower than 9:16 get a fixed 0.6 multiplier; wider ones round up, so 1.0
         // gives ceil(1.0667) = 2.
         if (ratio < 0.5625f) {
            f3 = 0.6f;
         } else {
            f3 = (float) Math.ceil(((ratio * 0.6f) / 0.5625f));
         }
         // Adds two and truncates; with f3 0.6, height 2400 and a scale factor of 429, 1440 / 429
         // + 2 = 5.36 gives 5.
         int count = (int) (((f3 * newHeight) / (float) fragment.getScaleFactor()) + 2.0f);
         // When the density value is above the fragment's getMaxWidthDp value, one extra item is
         // requested.
         if (fragment.getResources().getDisplayMetrics().densityDpi > fragment.getMaxWidthDp()) {
            fragment.getProViewModel().setItemCount(count + 1);
         } else {
            fragment.getProViewModel().setItemCount(count);
         }
      }
   }
}
