/*
 * Base activity for screens with a toolbar and an optional banner ad. It styles the toolbar,
 * slides it in or out, and records whether the window uses translucent system bars, and it ties an
 * ad view's lifecycle to the activity's. updateTranslucentFlags sets translucentDecor, which
 * animateToolbarVisibility reads to place the toolbar below the status bar, so it has to run
 * before any toolbar animation. The ad is built in onPostCreate, and the resume, pause and destroy
 * hooks forward to it only when it exists.
 */
package net.zensalia.photoquote.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;

import net.zensalia.common.ViewRecycler;
import net.zensalia.photoquote.R;

public class BaseToolbarActivity extends android.support.v7.app.AppCompatActivity {
	private AdView adView;
	protected boolean translucentDecor;

	/**
	 * Reaches the Toolbar's private mTitleTextView field by reflection, sets the typeface and
	 * forces white text. A null toolbar or typeface returns at once, and a missing or inaccessible
	 * field is caught, leaving the title as it was.
	 */
	public static void applyToolbarTypeface(Toolbar toolbar, Typeface typeface) {
		if (toolbar == null || typeface == null)
			return;

		try {
			Field titleField = toolbar.getClass().getDeclaredField("mTitleTextView");
			if (titleField != null) {
				titleField.setAccessible(true);
				TextView titleView = (TextView) titleField.get(toolbar);
				if (titleView != null) {
					titleView.setTypeface(typeface);
					titleView.setTextColor(Color.WHITE);
				}
			}
		} catch (NoSuchFieldException | IllegalAccessException e) {
		}
	}

	public final void setToolbarVisible(Toolbar toolbar, boolean visible) {
		animateToolbarVisibility(toolbar, visible, false);
	}

	/**
	 * Returns early when the toolbar is already in the requested state. Otherwise it animates over
	 * 480 ms between its resting Y (statusBarHeight) and fully above the screen (-height), fading
	 * alpha between 0 and 1. Example: a 56 px toolbar with a 24 px status bar slides from -80 to
	 * 24 when shown. Hiding attaches ToolbarHideListener, which sets the toolbar GONE at the end.
	 */
	public final void animateToolbarVisibility(Toolbar toolbar, boolean visible, boolean directStatusBar) {
		if (visible && toolbar.getVisibility() == View.VISIBLE
				|| !visible && toolbar.getVisibility() != View.VISIBLE)
			return;

		// The status bar height is added only when the decor is translucent or directStatusBar is
		// set; otherwise the toolbar rests at Y 0.
		int statusBarHeight = translucentDecor || directStatusBar ? ViewRecycler.getStatusBarHeight(this) : 0;
		int height = toolbar.getHeight() + statusBarHeight;

		// The toolbar is made visible first so a GONE toolbar can be drawn while it slides in.
		// Start alpha and Y are set before animate() so it doesn't jump from wherever it was.
		toolbar.setVisibility(View.VISIBLE);
		toolbar.setAlpha(visible ? 0 : 1);
		toolbar.setY(visible ? -height : statusBarHeight);

		toolbar.animate().y(visible ? statusBarHeight : -height)
				.alpha(visible ? 1 : 0).setInterpolator(new AccelerateDecelerateInterpolator())
				.setListener(visible ? null : new ToolbarHideListener(this, toolbar))
				.setDuration(480)
				.start();
	}

	protected final void updateTranslucentFlags(boolean customSettings) {
		boolean result = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Looks up the framework boolean by name at runtime. A resId of 0 means the resource
			// doesn't exist, and the decor is then treated as not translucent.
			int resId = getResources().getIdentifier("config_enableTranslucentDecor", "bool", "android");
			if (resId != 0)
				result = getResources().getBoolean(resId);

			if (result) {
				// The navigation bar turns translucent only on request; the status bar turns
				// translucent whenever the framework flag allows it.
				if (customSettings)
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
		}
		// Assigned on every path, so it is false below KitKat or when the flag is off.
		translucentDecor = result;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		FrameLayout adContainer = (FrameLayout) findViewById(R.id.ad_container);
		// Without an ad_container in the layout, or with build_variant_ad false, adView stays null
		// and the lifecycle hooks below do nothing.
		if (adContainer == null || !getResources().getBoolean(R.bool.build_variant_ad))
			return;

		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		adContainer.addView(adView);

		// The emulator and the listed device receive test ads.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("YOUR_TEST_DEVICE_ID")
				.build();
		adView.loadAd(adRequest);
	}

	protected void onResume() {
		super.onResume();
		if (adView != null)
			adView.resume();
	}

	protected void onPause() {
		// The ad is paused before super.onPause; in onDestroy it is destroyed after
		// super.onDestroy.
		if (adView != null)
			adView.pause();
		super.onPause();
	}

	protected void onDestroy() {
		super.onDestroy();
		if (adView != null)
			adView.destroy();
	}
}
