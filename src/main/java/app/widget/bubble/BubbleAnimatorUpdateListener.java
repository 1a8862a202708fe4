/*
 * Drives a BubbleSeekBar's thumb animation frame by frame. Each update stores the animated value
 * and recomputes thumbX. It then either moves the floating bubble window and rewrites its text or
 * calls refreshIndicator. Finally it redraws the bar and, when notifyWhileAnimating is set,
 * notifies the progress listener. The animator must produce Float values, or the cast throws
 * ClassCastException.
 */
package app.widget.bubble;

import android.animation.ValueAnimator;
import android.view.WindowManager;

import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;

public final class BubbleAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   public BubbleAnimatorUpdateListener(BubbleSeekBar bubbleSeekBar) {
      this.seekBar = bubbleSeekBar;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator valueAnimator) {
      BubbleSeekBar seekBar = this.seekBar;
      BubbleSeekBar.BubbleView bubbleView = seekBar.bubbleView;
      seekBar.animatedThumbX = (Float)valueAnimator.getAnimatedValue();
      seekBar.thumbX = seekBar.calculateThumbX();
      // The window path runs only when vibration is off and the bubble has a parent; otherwise the
      // bar updates its own indicator.
      if (!seekBar.vibrateEnabled && bubbleView.getParent() != null) {
         float bubbleX;
         seekBar.bubbleX = bubbleX = seekBar.calculateBubbleX();
         WindowManager.LayoutParams layoutParams = seekBar.bubbleLayoutParams;
         // Adding 0.5 before the int cast rounds non-negative positions to the nearest pixel: 12.6
         // becomes 13 and 12.4 becomes 12.
         layoutParams.x = (int)(bubbleX + 0.5F);
         seekBar.windowManager.updateViewLayout(bubbleView, layoutParams);
         BubbleSeekBar.ProgressFormatter formatter = seekBar.progressFormatter;
         float progress;
         // In both branches touchBlockEnabled selects the float progress; without it the int
         // progress is widened to float. The branches differ only in formatting, through the
         // formatter or through String.valueOf, which turns 40 into "40.0".
         if (formatter != null) {
            if (seekBar.touchBlockEnabled) {
               progress = seekBar.getProgressFloat();
            } else {
               progress = (float)seekBar.getProgress();
            }

            bubbleView.setProgressText(formatter.format(progress));
         } else {
            if (!seekBar.touchBlockEnabled) {
               progress = (float)seekBar.getProgress();
            } else {
               progress = seekBar.getProgressFloat();
            }

            bubbleView.setProgressText(String.valueOf(progress));
         }
      } else {
         seekBar.refreshIndicator();
      }

      seekBar.invalidate();
      BubbleSeekBar.OnProgressChangedListener listener = seekBar.progressListener;
      if (listener != null && seekBar.notifyWhileAnimating) {
         listener.onProgressChanged(seekBar, seekBar.getProgress(), seekBar.getProgressFloat(), true);
      }

   }

   public final BubbleSeekBar seekBar;

}
