/*
 * Provides a list whose rows can be dragged into a new order; init attaches its own long-click and
 * scroll listeners. While a drag is active, the row's captured image is drawn over the children.
 * Each move shifts the image by the finger's travel, swaps rows when the image crosses a
 * neighbour, and auto-scrolls at the edges. On release, stopDrag slides the image back onto the
 * row, or postpones this while animationCount is non-zero; cancelDrag resets everything without
 * animating. Rows are tracked by adapter id rather than by position because positions change under
 * the drag, and the adapter must be a LayerListAdapter.
 */
package net.zensalia.photoquote.view;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import net.zensalia.photoquote.widget.LayerListAdapter;

public class LayerListView extends ListView {
    /**
     * Used to slide the dragged item's view into place.
     */
    private static final TypeEvaluator<Rect> rectEvaluator =
            new RectEvaluator();
    /**
     * INVALID_POSITION (-1) serves as both the initial item id and the "no tracked pointer"
     * marker, while invalidId (also -1) is the value cancelDrag resets the ids to.
     */
    private final int invalidPosition = INVALID_POSITION;
    /**
     * These are the adapter ids of the dragged row and its two neighbours; swapIfNeeded compares
     * the image top against the neighbours' current tops.
     */
    long aboveItemId = invalidPosition;
    long mobileItemId = invalidPosition;
    long belowItemId = invalidPosition;
    private final int invalidId = -1;
    private OnItemMoveListener swapListener;
    private int touchY = -1;
    int downY = -1;
    int downX = -1;
    /**
     * This extra vertical shift is added to the finger travel since downY, both when placing the
     * image and when swapIfNeeded computes its top.
     */
    int dragOffset = 0;
    BitmapDrawable dragDrawable;
    boolean dragging = false;
    Rect dragRect;
    Rect originalBounds;
    /**
     * The id of the currently active pointer.
     */
    private int pointerId = -1;
    /**
     * Records a release that stopDrag could not animate yet because swap animations were still
     * counted.
     */
    boolean pendingRelease = false;
    boolean autoScrolling = false;
    int animationCount = 0;
    private int scrollStep = 0;
    private AdapterView.OnItemLongClickListener longClickListener =
            new LayerItemLongClickListener(this);
    private AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);

    public LayerListView(Context context) {
        super(context);
        init(context);
    }

    public LayerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LayerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOnItemLongClickListener(longClickListener);
        setOnScrollListener(scrollListener);
        // The auto-scroll step in pixels falls as density rises: a density of 2.0 gives 7 and a
        // density of 3.0 gives 5.
        scrollStep = (int) (15.f / context.getResources().getDisplayMetrics().density);
    }

    public void setOnElementSwappedListener(OnItemMoveListener swapListener) {
        this.swapListener = swapListener;
    }

    /**
     * Captures the given item view into a bordered drawable placed at the
     * item's bounds and remembers those bounds for dragging.
     */
    final BitmapDrawable createDragDrawable(View view) {
        // The row's size and position are read before capture so the drawable can be placed
        // exactly over the row.
        int width = view.getWidth();
        int height = view.getHeight();
        int top = view.getTop();
        int left = view.getLeft();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        Canvas canvas = new Canvas(bitmap);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(15.0F);
        paint.setColor(Color.BLACK);
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
        // A 15 px black stroke framing the captured row makes the floating copy stand out from the
        // rows beneath it.
        canvas.drawRect(rect, paint);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        // originalBounds keeps the row's place at drag start; dragRect is a separate copy that
        // moves with the finger, and the drawable is placed at it.
        originalBounds = new Rect(left, top, width + left, height + top);
        dragRect = new Rect(originalBounds);
        drawable.setBounds(dragRect);
        return drawable;
    }

    /**
     * If the dragged row has no visible view, the position falls back to -1, so the neighbour ids
     * come from positions -2 and 0. For a row at position 0, the above id comes from position -1,
     * so the adapter's answer for out-of-range positions decides the neighbours.
     */
    final void updateNeighborIds(long dragId) {
        View dragView = getViewForId(dragId);
        int position = dragView == null ? -1 : getPositionForView(dragView);
        LayerListAdapter adapter = (LayerListAdapter) getAdapter();
        aboveItemId = adapter.getItemId(position - 1);
        belowItemId = adapter.getItemId(position + 1);
    }

    /**
     * Scans only the visible children, mapping child index i to adapter position
     * firstVisiblePosition + i. It returns null for rows scrolled off screen, which swapIfNeeded
     * treats as no neighbour.
     */
    public final View getViewForId(long id) {
        int firstVisiblePosition = getFirstVisiblePosition();
        LayerListAdapter adapter = (LayerListAdapter) getAdapter();
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (adapter.getItemId(firstVisiblePosition + i) == id) {
                return v;
            }
        }
        return null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The image is drawn after the children so the floating copy stays on top of every row.
        if (dragDrawable != null) {
            dragDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                result = super.onTouchEvent(event);
                break;
            // The released pointer's index is decoded from the action bits. Only lifting the
            // pointer that started the gesture ends the drag; other fingers are ignored.
            case MotionEvent.ACTION_POINTER_UP:
                int pointerIndex =
                        (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int releasedPointerId = event.getPointerId(pointerIndex);
                if (releasedPointerId == this.pointerId) {
                    stopDrag();
                }
                result = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                stopDrag();
                result = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                // Only the first pointer of a gesture is tracked, and its position is read by id
                // on every move.
                pointerId = event.getPointerId(0);
                result = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // With no tracked pointer, for example after a stop or cancel, the move is passed
                // to the list untouched.
                if (pointerId == invalidPosition) {
                    result = super.onTouchEvent(event);
                    break;
                }
                touchY = (int) event.getY(event.findPointerIndex(pointerId));
                int dy = touchY - downY;
                if (dragging) {
                    // Update the dragged item's ViewGroup's location.
                    dragRect.offsetTo(originalBounds.left,
                            originalBounds.top + dy + dragOffset);
                    // Example: with originalBounds.top at 200, downY at 300, the touch at 340 and
                    // a dragOffset of 0, the image top is placed at 240.
                    dragDrawable.setBounds(dragRect);
                    invalidate();
                    swapIfNeeded();
                    // The flag is cleared before autoScroll so it is recomputed from the new image
                    // position on each move.
                    autoScrolling = false;
                    autoScroll();
                    // The drag consumes the move without passing it to the list
                    return false;
                }
                result = super.onTouchEvent(event);
                break;
            default:
                result = super.onTouchEvent(event);
                break;
        }
        return result;
    }

    /**
     * The image top is computed with the same formula used to place it. A swap with the lower
     * neighbour happens when that top passes the lower row's top, and with the upper neighbour
     * when it rises above the upper row's top.
     */
    final void swapIfNeeded() {
        int dy = touchY - downY;
        int top = originalBounds.top + dragOffset + dy;
        View belowView = getViewForId(belowItemId);
        View mobileView = getViewForId(mobileItemId);
        View aboveView = getViewForId(aboveItemId);
        boolean isBelow = belowView != null && top > belowView.getTop();
        boolean isAbove = aboveView != null && top < aboveView.getTop();
        if (isBelow || isAbove) {
            long switchId = isBelow ? belowItemId : aboveItemId;
            View switchView = isBelow ? belowView : aboveView;
            int originalPosition = getPositionForView(mobileView);
            if (switchView == null) {
                updateNeighborIds(mobileItemId);
            } else {
                // Notify the listener of the swap and refresh the list
                if (swapListener != null) {
                    swapListener
                            .onItemMove(originalPosition,
                                    getPositionForView(switchView));
                }
                ((BaseAdapter) getAdapter()).notifyDataSetChanged();

                // Moving downY to the current touch means later moves measure travel from the
                // point of this swap.
                downY = touchY;

                // The switched row's top is read before the list lays out the new order.
                // DropAnimStarter receives it, together with dy, on the next pre-draw, which comes
                // after that layout.
                int switchViewStartTop = switchView.getTop();

                // The neighbour ids are recomputed from the dragged id, so the next move compares
                // against the rows now next to it.
                updateNeighborIds(mobileItemId);

                final ViewTreeObserver observer = getViewTreeObserver();
                observer.addOnPreDrawListener(
                        new DropAnimStarter(this, observer, switchId, dy,
                                switchViewStartTop));
            }
        }
    }

    /**
     * Resets all the appropriate fields to a default state while also animating
     * the item into place.
     */
    final void stopDrag() {
        // The outer check accepts pendingRelease as well as dragging, so a release postponed
        // earlier is finished by a later call.
        View mobileView = getViewForId(mobileItemId);
        if (dragging || pendingRelease) {
            dragging = false;
            pendingRelease = false;
            autoScrolling = false;
            pointerId = invalidPosition;
            // While swap animations are counted, pendingRelease is set again and the drop waits.
            if (animationCount != 0) {
                pendingRelease = true;
            } else {
                // Animate the view into place.
                dragRect.offsetTo(originalBounds.left, mobileView.getTop());

                // With a single target value, the animator starts from the drawable's current
                // bounds and uses RectEvaluator to reach dragRect, at the row's current top and
                // its original left. Each frame invalidates the list, and DropAnimatorListener
                // receives the row view when the animation ends.
                ObjectAnimator animator =
                        ObjectAnimator.ofObject(dragDrawable, "bounds",
                                rectEvaluator, dragRect);
                animator.addUpdateListener(
                        new InvalidateOnUpdateListener(this));
                animator.addListener(new DropAnimatorListener(this, mobileView));
                animator.start();
            }
        } else {
            // With no drag active or pending, the state is reset through cancelDrag.
            cancelDrag();
        }
    }

    /**
     * Resets all the appropriate fields to a default state.
     */
    private void cancelDrag() {
        View mobileView = getViewForId(mobileItemId);
        // Ids and the image are only cleared, and the row made visible again, while dragging; the
        // pointer and flags are reset in every case.
        if (dragging) {
            aboveItemId = invalidId;
            mobileItemId = invalidId;
            belowItemId = invalidId;
            mobileView.setVisibility(VISIBLE);
            dragDrawable = null;
            invalidate();
        }
        dragging = false;
        autoScrolling = false;
        pointerId = invalidPosition;
    }

    /***
     * Determines whether this listview is in a scrolling state invoked by the
     * fact that the hover cell is out of the bounds of the listview;
     */
    final void autoScroll() {
        Rect rect = dragRect;

        int offset = computeVerticalScrollOffset();
        int height = getHeight();
        int extent = computeVerticalScrollExtent();
        int range = computeVerticalScrollRange();
        int hoverViewTop = rect.top;
        int hoverHeight = rect.height();

        // The list scrolls up while the image top is at or above 0 and content remains above, and
        // scrolls down while the image bottom reaches the list height and content remains below.
        // For example, in a 600 px list, an image bottom at 610 scrolls down by scrollStep unless
        // the last content is already showing.
        if (hoverViewTop <= 0 && offset > 0) {
            smoothScrollBy(-scrollStep, 0);
        } else if (hoverViewTop + hoverHeight >= height && (offset + extent) < range) {
            smoothScrollBy(scrollStep, 0);
        } else {
            autoScrolling = false;
            return;
        }
        autoScrolling = true;
    }
}
