/*
 * Consumes move events on the touched view so drags are swallowed, while down, up and other
 * actions return false and go to normal handling.
 */
package net.zensalia.photoquote.ui;

import android.view.MotionEvent;
import android.view.View;

final class MoveTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    MoveTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }
}
