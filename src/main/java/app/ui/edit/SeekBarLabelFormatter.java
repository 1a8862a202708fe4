/*
 * Serves two roles depending on its target. As a task continuation it counts down a
 * CountDownLatch. As a section text provider it labels an EffectMenuFragment's seek bar with
 * ChecksumUtils.roundFloatToInt of the value, as a decimal string.
 */
package app.ui.edit;

import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;

import app.image.ChecksumUtils;

public final class SeekBarLabelFormatter implements BubbleSeekBar.SectionTextProvider, Continuation {
    /**
     * Must be a CountDownLatch when used through then and an EffectMenuFragment when used through
     * getSectionText.
     */
    public final Object target;

    public SeekBarLabelFormatter(Object obj) {
        this.target = obj;
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        ((CountDownLatch) this.target).countDown();
        // The continuation's result is null; its effect is releasing threads waiting on the latch.
        return null;
    }

    @Override // com.alnolix.midaza.widget.seekbar.BubbleSeekBar.SectionTextProvider
    public String getSectionText(float f) {
        EffectMenuFragment effectMenuFragment = (EffectMenuFragment) this.target;
        if (effectMenuFragment.seekBar.getConfig() != null) {
            return String.valueOf(ChecksumUtils.roundFloatToInt(f));
        }
        // A seek bar with no config gets null instead of a label.
        return null;
    }
}
