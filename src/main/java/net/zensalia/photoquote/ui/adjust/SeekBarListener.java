/*
 * Reports seek bar moves to a SliderListener, widening the int progress to the listener's float
 * value.
 */
package net.zensalia.photoquote.ui.adjust;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final AdjustmentPanel panel;
    final SliderListener listener;

    SeekBarListener(AdjustmentPanel panel, SliderListener sliderListener) {
        this.panel = panel;
        this.listener = sliderListener;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are forwarded; progress set in code, such as by setProgress, does not
        // reach the listener.
        if (fromUser && this.listener != null) {
            this.listener.onValueChanged(progress);
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
