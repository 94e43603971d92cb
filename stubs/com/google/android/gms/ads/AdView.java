// Stand-in for the Google Mobile Ads SDK's banner view (not served by any registry): a plain
// placeholder banner. Loading a request shows an "Ad" label on a solid colour at the banner's size;
// pause/resume only record the state and destroy removes the banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private boolean paused;

    public AdView(Context context) {
        super(context);
    }

    public final void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public final void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads the request: shows the placeholder banner. */
    public final void loadAd(AdRequest request) {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        TextView banner = new TextView(getContext());
        banner.setText("Ad");
        banner.setTextColor(Color.WHITE);
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(0xFF607D8B);
        int width = adSize.width < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (adSize.width * density);
        addView(banner, new FrameLayout.LayoutParams(width, (int) (adSize.height * density), Gravity.CENTER));
    }

    public final void resume() {
        paused = false;
    }

    public final void pause() {
        paused = true;
    }

    public final void destroy() {
        removeAllViews();
    }
}
