// Stand-in for the maker's shared library (not served by any registry): a ViewPager for zoomable
// pages. While a page is being pinch-zoomed the pager's touch interception can throw
// IllegalArgumentException (pointer index out of range); it is swallowed and the pager then
// leaves the gesture to the page.
package net.zensalia.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {
    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
