/*
 * Mutable staging copy of a BubbleSeekBar's settings. Callers set the public fields, then
 * applyToBar copies every field except seekBar onto the bar in one pass and runs the bar's
 * follow-up steps. seekBar must be set before applyToBar. Fields left untouched overwrite the bar
 * with their Java defaults (0, false, null).
 */
package app.widget.bubble;

import com.applovin.impl.df_2;
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;

public final class BubbleSeekBarConfig {
   public int bubbleTextSize;
   public int paddingBottom;
   public boolean touchBlockEnabled;
   public boolean enabled;
   public boolean bubbleShowing;
   public boolean dragging;
   public int paddingFree;
   public int sectionTextSize;
   public int sectionTextPadding;
   public int hideBubbleOnRelease;
   public boolean reverseOrder;
   public long animationDuration;
   public boolean vibrateEnabled;
   public BubbleSeekBar seekBar;
   public float startX;
   public float endX;
   public float thumbX;
   public boolean fromUser;
   public int minValue;
   public int maxValue;
   public int sectionCount;
   public int sectionWidth;
   public int textSize;
   public int textPadding;
   public int paddingLeft;
   public int paddingTop;
   public int paddingRight;
   public int[] trackGradientColors;
   public boolean showSectionText;
   public float trackHeight;
   public float thumbRadius;
   public int thumbColor;
   public boolean autoAdjustSection;
   public boolean showThumb;
   public boolean showProgressBubble;
   public int bubbleColor;
   public int bubbleTextColor;
   public int sectionTextColor;
   public int sectionTextPosition;
   public boolean alwaysShowBubble;

   /**
    * Sets all four sides plus paddingFree to one value; none of them reach the bar until
    * applyToBar runs.
    */
   public final void setUniformPadding(int paramInt) {
      this.paddingLeft = paramInt;
      this.paddingTop = paramInt;
      this.paddingRight = paramInt;
      this.paddingBottom = paramInt;
      this.paddingFree = paramInt;
   }

   public final void applyToBar() {
      BubbleSeekBar bar = this.seekBar;
      bar.startX = this.startX;
      bar.endX = this.endX;
      bar.thumbX = this.thumbX;
      bar.fromUser = this.fromUser;
      bar.minValue = this.minValue;
      bar.maxValue = this.maxValue;
      bar.sectionCount = this.sectionCount;
      bar.sectionWidth = this.sectionWidth;
      bar.textSize = this.textSize;
      bar.textPadding = this.textPadding;
      bar.paddingLeft = this.paddingLeft;
      bar.paddingTop = this.paddingTop;
      bar.paddingRight = this.paddingRight;
      int[] colors = this.trackGradientColors;
      // A null array clears the bar's gradient directly, so setTrackGradientColor is only ever
      // called with a non-null array.
      if (colors == null) {
         bar.trackGradientColors = null;
      } else {
         bar.setTrackGradientColor(colors);
      }

      bar.showSectionText = this.showSectionText;
      bar.trackHeight = this.trackHeight;
      bar.thumbRadius = this.thumbRadius;
      bar.thumbColor = this.thumbColor;
      bar.autoAdjustSection = this.autoAdjustSection;
      bar.showThumb = this.showThumb;
      bar.showProgressBubble = this.showProgressBubble;
      bar.bubbleColor = this.bubbleColor;
      bar.bubbleTextColor = this.bubbleTextColor;
      bar.sectionTextColor = this.sectionTextColor;
      bar.sectionTextPosition = this.sectionTextPosition;
      bar.alwaysShowBubble = this.alwaysShowBubble;
      bar.bubbleTextSize = this.bubbleTextSize;
      bar.paddingBottom = this.paddingBottom;
      bar.touchBlockEnabled = this.touchBlockEnabled;
      bar.enabled = this.enabled;
      bar.bubbleShowing = this.bubbleShowing;
      bar.dragging = this.dragging;
      bar.paddingFree = this.paddingFree;
      bar.sectionTextSize = this.sectionTextSize;
      bar.sectionTextPadding = this.sectionTextPadding;
      bar.hideBubbleOnRelease = this.hideBubbleOnRelease;
      bar.reverseOrder = this.reverseOrder;
      bar.animationDuration = this.animationDuration;
      bar.vibrateEnabled = this.vibrateEnabled;
      // Order matters from here on. configApplied is set and recalculateConfig runs only after
      // every field is copied, so the recalculation sees the new settings. The text paint size and
      // previousSectionCount are then read from the bar after recalculateConfig has run.
      bar.configApplied = true;
      bar.recalculateConfig();
      bar.textPaint.setTextSize(bar.sectionTextSize);
      bar.previousSectionCount = bar.sectionCount;
      BubbleSeekBar.OnProgressChangedListener listener = bar.progressListener;
      if (listener != null) {
         // The listener first gets the current progress with false as the last argument, then
         // onConfigApplied(false); progressListener is read again between the two calls.
         listener.onProgressChanged(bar, bar.getProgress(), bar.getProgressFloat(), false);
         listener = bar.progressListener;
         bar.getProgress();
         bar.getProgressFloat();
         listener.onConfigApplied(false);
      }

      // Drops sectionCache after the new settings are in place.
      bar.sectionCache = null;
      df_2 runnable = bar.initRunnable;
      // Removing before posting keeps at most one pending copy of initRunnable in the queue, so
      // several applyToBar calls in a row run it once, on a later turn of the UI thread.
      bar.removeCallbacks(runnable);
      bar.post(runnable);
   }
}
