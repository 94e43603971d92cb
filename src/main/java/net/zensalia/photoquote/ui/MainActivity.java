/*
 * Home screen: styles the title and the buttons, wires them to pick a photo, take one, or open the
 * explorers, and fills a background grid from the shared MixedPhotoSource. The grid's overlay and
 * shadow are revealed by revealContent. That happens at once if the source already has photos;
 * otherwise it waits for a HistoryEntry event with a positive index, after BackgroundInitThread is
 * started if no load is running. Photos picked through request 52, or delivered by the camera base
 * class through onPhotoReady, open EditorActivity with a scene transition. The screen also
 * staggers its entrance animations, starts analytics and may show a review prompt.
 */
package net.zensalia.photoquote.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import net.zensalia.common.ViewRecycler;
import net.zensalia.common.util.Analytics;
import net.zensalia.common.util.ReviewPrompt;
import net.zensalia.photoquote.R;
import net.zensalia.photoquote.widget.ExplorerAdapter;
import net.zensalia.photoquote.helpers.FontManager;
import net.zensalia.photoquote.history.HistoryEntry;
import net.zensalia.photoquote.f.MixedPhotoSource;

public class MainActivity extends b.a.a.a.a.CameraActivity
{
    /**
     * Built over the MixedPhotoSource singleton, so it shows whatever photos that shared source
     * already holds.
     */
    private ExplorerAdapter adapter;

    /**
     * Unlike the explorer, this accepts an event from any source, as long as its item is non-null
     * and its index is positive. Each such event runs revealContent again.
     */
    public void onEventMainThread(final HistoryEntry event)
    {
        if(event == null || event.item == null || event.index <= 0 || isFinishing())
        {
            return;
        }

        this.revealContent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Only request code 52 with a data URI opens the editor,
        // and every other case stops after the base class call above.
        if(resultCode != RESULT_CANCELED)
        {
            if(requestCode == 52 && data != null)
            {
                if(data.getData() != null)
                {
                    Intent intent = new Intent(this, EditorActivity.class);
                    intent.setData(data.getData());
                    android.support.v4.app.ActivityCompat.startActivity(this, intent, android.support.v4.app.ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        updateTranslucentFlags(true);
        setContentView(R.layout.activity_main);

        ((TextView) findViewById(R.id.home_app_name)).setTypeface(FontManager.INSTANCE.getTypeface("UTM Alexander.ttf"));
        ((TextView) findViewById(R.id.home_app_slogan)).setTypeface(FontManager.INSTANCE.getTypeface("UVF Aphrodite Pro.ttf"));

        ((TextView) findViewById(R.id.home_or)).setTypeface(FontManager.INSTANCE.getTypeface("UTM Alexander.ttf"));

        Button pickButton = (Button) findViewById(R.id.home_pick_photo);
        pickButton.setTypeface(FontManager.INSTANCE.getTypeface("UTM Alexander.ttf"));
        pickButton.setOnClickListener(new PickPhotoClickListener(this));

        Button photoButton = (Button) findViewById(R.id.home_take_photo);
        photoButton.setTypeface(FontManager.INSTANCE.getTypeface("UTM Alexander.ttf"));
        photoButton.setOnClickListener(new StartClickListener(this));

        Button exploreButton = (Button) findViewById(R.id.home_explore);
        exploreButton.setTypeface(FontManager.INSTANCE.getTypeface("UTM Alexander.ttf"));
        exploreButton.setOnClickListener(new ExplorerLaunchClickListener(this));

        Button mineButton = (Button) findViewById(R.id.home_mine);
        mineButton.setTypeface(FontManager.INSTANCE.getTypeface("UTM Alexander.ttf"));
        mineButton.setOnClickListener(new ExplorerLaunchDefaultClickListener(this));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.home);
        toolbar.setOnMenuItemClickListener(new SettingsMenuItemListener(this));
        if(translucentDecor)
        {
            ((FrameLayout.LayoutParams) toolbar.getLayoutParams()).setMargins(0, ViewRecycler.getStatusBarHeight(this), 0, 0);
        }

        ImageView mainImage = (ImageView) findViewById(R.id.home_photo);
        mainImage.getViewTreeObserver().addOnGlobalLayoutListener(new HomeImageSizeListener(this, mainImage));
        this.adapter = new ExplorerAdapter(this, MixedPhotoSource.getInstance());
        this.adapter.asyncLoad = false;
        GridView gridLayout = (GridView) findViewById(R.id.home_grid);
        gridLayout.setAdapter(this.adapter);
        gridLayout.setOnTouchListener(new MoveTouchListener(this));

        // Photos loaded earlier in the shared source are revealed at once. If no photos are
        // present and no load is running, BackgroundInitThread is started. If a load is already
        // running, nothing starts here and the reveal waits for an event.
        if(MixedPhotoSource.getInstance().getPhotoCount() > 0)
        {
            this.revealContent();
        }
        else if(!MixedPhotoSource.getInstance().isLoading())
        {
            new BackgroundInitThread(this).start();
        }

        de.greenrobot.event.EventBus.getDefault().register(this, "onEvent");

        // idsToAnimate and idDelays are paired by index and must stay the same length, seven each.
        // For example, home_or is posted at 800 ms and home_mine at 1000 ms.
        int[] idsToAnimate = new int[] {
                R.id.home_app_name, R.id.home_app_slogan,
                R.id.home_pick_photo, R.id.home_take_photo,
                R.id.home_or,
                R.id.home_explore, R.id.home_mine };
        int[] idDelays = new int[] { 80, 240, 400, 520, 800, 860, 1000 };
        for(int index = 0; index < idsToAnimate.length; index++)
        {
            // Hiding every view first keeps each one off screen until its delayed runnable fires.
            findViewById(idsToAnimate[index]).setVisibility(View.INVISIBLE);
        }

        Handler handler = new Handler();
        for(int index = 0; index < idsToAnimate.length; index++)
        {
            handler.postDelayed(new IndexedUpdateRunnable(this, idsToAnimate, index),
                    idDelays[index]);
        }

        Analytics.init(this);

        // show prompt dialog if version is different from last saved one
        ReviewPrompt reviewPrompt = new ReviewPrompt(this);
        // An empty saved version is treated as the first run. The dialog appears whenever the
        // saved and current versions differ, and the first-run flag is passed to buildDialog.
        final boolean firstTime = "".equals(reviewPrompt.savedVersion);
        if(!reviewPrompt.savedVersion.equals(reviewPrompt.currentVersion))
        {
            reviewPrompt.buildDialog(firstTime).show();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Analytics.start(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    protected final void onPhotoReady()
    {
        // The camera file is passed to deleteUnused only when it exists and is not the photo being
        // edited.
        if(this.cameraFileUri != null && !this.cameraFileUri.equals(this.photoUri))
        {
            b.a.a.a.b.CameraFiles.deleteUnused(this.cameraFileUri, this);
        }
        Intent intent = new Intent(this, EditorActivity.class);
        intent.setData(this.photoUri);
        android.support.v4.app.ActivityCompat.startActivity(this, intent, android.support.v4.app.ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
    }

    @Override
    protected final void onPhotoNotFound()
    {
        Toast.makeText(this, R.string.error_photo_not_found, Toast.LENGTH_SHORT).show();
    }

    // makes the view visible and fades it in from above
    void revealView(int viewId)
    {
        View view = findViewById(viewId);
        if(view != null)
        {
            view.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeInDown).duration(700L).playOn(view);
        }
    }

    /**
     * Safe to call repeatedly: each call refreshes the grid, fades the overlay to 0.8 alpha and
     * restarts the shadow fade from 0 to 1 over 420 ms. The null checks skip views the layout does
     * not contain.
     */
    private void revealContent()
    {
        if(this.adapter != null)
        {
            this.adapter.notifyDataSetChanged();
        }

        View overlayView = findViewById(R.id.home_grid_overlay);
        if(overlayView != null)
        {
            overlayView.animate().alpha(0.8F).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(420).start();
        }

        View shadowView = findViewById(R.id.home_shadow);
        if(shadowView != null)
        {
            shadowView.setVisibility(View.VISIBLE);
            shadowView.setAlpha(0.0F);
            shadowView.animate().alpha(1.0F).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(420).start();
        }
    }
}
