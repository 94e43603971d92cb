package net.zensalia.photoquote.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import net.zensalia.common.ViewRecycler;

import java.util.List;

/**
 * Manages the drag handles.
 *
 */
public enum HandleManager {

    /**
     * Single shared instance with public state. container and handles must be set before setMode,
     * trimHandles or addHandle run.
     */
    INSTANCE;

    /**
     * A wrapper for the current mode (single/quad).
     */
    public int mode;

    /**
     * The current listener.
     */
    public HandleListener listener;

    /**
     * The current list of created handles.
     */
    public List<DragHandle> handles;

    /**
     * The view that holds the handles.
     */
    public ViewGroup container;

    /**
     * Set the mode. In single mode, clear out the list of handles.
     *
     * @param mode the new mode
     */
    public void setMode(final int mode) {
        // Only SINGLE mode removes and recycles the existing handles; QUAD keeps them and pads or
        // trims them to four.
        if (mode == HandleMode.SINGLE) {
            if (handles != null) {
                for (final DragHandle h : handles) {
                    container.removeView(h);
                    ViewRecycler.recycle(h);
                }
                handles.clear();
            }
        }
        this.mode = mode;
        // In QUAD mode this reads handles.size(), so handles must be non-null.
        trimHandles();
    }

    /**
     * Makes handles visible.
     */
    public void showHandles() {
        if (handles != null && !handles.isEmpty()) {
            for (final DragHandle h : handles) {
                h.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides handles.
     */
    public void hideHandles() {
        if (handles != null && !handles.isEmpty()) {
            for (final DragHandle h : handles) {
                // GONE rather than INVISIBLE, unlike a new handle's starting state.
                h.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Make sure there are the correct amount of handles created.
     */
    public void trimHandles() {
        // Only QUAD mode has a fixed count; SINGLE leaves the list as it is.
        if (mode == HandleMode.QUAD) {
            int size = handles.size();
            if (size > 4) {
                // Always removes index 4 because the list shifts after each removal; size 6 gives
                // two removals.
                for (int i = 4; i < size; i++) {
                    container.removeView(handles.get(4));
                    ViewRecycler.recycle(handles.get(4));
                    handles.remove(4);
                }
            } else if (size < 4) {
                for (int i = size; i < 4; i++) {
                    addHandle();
                }
            }
        }
    }

    /**
     * Creates a new handle and adds it to the container.
     *
     * @return the handle
     */
    public DragHandle addHandle() {
        // The new handle starts invisible, as the DragHandle constructor sets.
        final DragHandle h = new DragHandle(container.getContext());
        container.addView(h, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        handles.add(h);
        return h;
    }

}
