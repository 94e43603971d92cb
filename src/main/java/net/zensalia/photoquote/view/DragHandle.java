package net.zensalia.photoquote.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

import net.zensalia.photoquote.R;

/**
 * A draggable handle.
 *
 */
public final class DragHandle extends ImageView {

    /**
     * x coord
     */
    private int px;

    /**
     * y coord
     */
    private int py;

    /**
     * Constructs a handle.
     *
     * @param ctx the context
     */
    public DragHandle(final Context ctx) {
        super(ctx);
        // The 20px padding on every side sits inside the 72x72 box that setPosition lays out.
        setPadding(20, 20, 20, 20);
        setImageResource(R.drawable.bg_editor_size_control);
        // Handles start hidden and appear only after showHandles.
        setVisibility(INVISIBLE);
    }

    /**
     * Set the position of this handle.
     *
     * @param x x coord
     * @param y y coord
     */
    public void setPosition(final float x, final float y) {
        px = (int) x;
        py = (int) y;
        // Lays out a fixed 72x72 box centred on the point; centre (100,50) gives left 64, top 14,
        // right 136, bottom 86.
        this.layout(px - 36, py - 36, px + 36, py + 36);
    }

    @Override
    public void layout(final int l, final int t, final int r, final int b) {
        // The container's own layout passes keep the handle where setPosition put it.
        super.layout(px - 36, py - 36, px + 36, py + 36);
    }

    /**
     * @return x coord
     */
    public int getPx() {
        return px;
    }

    /**
     * @return y coord
     */
    public int getPy() {
        return py;
    }

    @Override
    public boolean isOpaque() {
        // The padding around the handle image is transparent, so the view does not paint its whole
        // bounds.
        return false;
    }

    /**
     * Reports moves of this handle to the handle manager's listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                final HandleManager hmgr = HandleManager.INSTANCE;
                // getX() is relative to the left edge at px - 36, so this gives container
                // coordinates; px 100 and getX() 40 give 104.
                final float x = px + e.getX() - 36;
                final float y = py + e.getY() - 36;
                if (hmgr.handles != null) {
                    // Runs before any indexing, so in QUAD mode indices 0 to 3 exist.
                    hmgr.trimHandles();
                    if (hmgr.mode == HandleMode.SINGLE) {
                        for (int i = 0, size = hmgr.handles.size(); i < size; i++) {
                            if (this == hmgr.handles.get(i)) {
                                if (hmgr.listener != null) {
                                    hmgr.listener.onPointMoved(x, y, i);
                                }
                            }
                        }
                    } else if (hmgr.mode == HandleMode.QUAD) {
                        // In QUAD mode handles 0 and 2 carry x values and handles 1 and 3 carry y
                        // values. Only the dragged handle's coordinate is replaced; the stored
                        // centres change only through setPosition.
                        float x0 = hmgr.handles.get(0).getPx();
                        float y0 = hmgr.handles.get(1).getPy();
                        float x1 = hmgr.handles.get(2).getPx();
                        float y1 = hmgr.handles.get(3).getPy();
                        if (this == hmgr.handles.get(0)) {
                            x0 = x;
                        } else if (this == hmgr.handles.get(1)) {
                            y0 = y;
                        } else if (this == hmgr.handles.get(2)) {
                            x1 = x;
                        } else if (this == hmgr.handles.get(3)) {
                            y1 = y;
                        }
                        if (hmgr.listener != null) {
                            hmgr.listener.onQuadMoved(x0, y0, x1, y1);
                        }
                    }
                }
            default:
                //do nothing
        }
        // Every event is consumed, so later MOVE events keep arriving here.
        return true;
    }

}
