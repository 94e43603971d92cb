/*
 * Views photos full screen in one of two modes. If the intent carries a data URI, the image is
 * decoded once into a zoomable PhotoView. Otherwise a pager pages through a PhotoSource chosen by
 * an int extra, starting at a given position. Menu items, editing, saving and sharing all branch
 * on the mode, told apart either by the visibility of the pager and the image view or by whether
 * source is null, and on whether the source is local or remote. Taps toggle full screen through
 * setFullscreen, and HistoryEntry events for the same source refresh the pager.
 */
package net.zensalia.photoquote.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import de.greenrobot.event.EventBus;

import net.zensalia.common.util.DeviceUtils;
import net.zensalia.common.util.StatusBarHelper;
import net.zensalia.common.ViewRecycler;
import net.zensalia.photoquote.R;
import net.zensalia.photoquote.history.HistoryEntry;
import net.zensalia.photoquote.f.LocalFileSource;
import net.zensalia.photoquote.f.PhotoSource;
import net.zensalia.photoquote.f.PhotoSourceFactory;
import net.zensalia.view.HackyViewPager;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Full-screen viewer for a single photo or for the photos of a source.
 */
public class PhotoViewerActivity extends BaseToolbarActivity implements PhotoViewAttacher.OnViewTapListener
{
    Toolbar toolbar;

    private PhotoView imageView;
    private ViewPager pager;

    private ViewerPagerAdapter pagerAdapter;
    PhotoSource source;
    /**
     * Set to true in onCreate before anything loads, so the first photo shown hides the UI, and
     * cleared by onInitialPhotoLoaded.
     */
    boolean fullscreen;
    /**
     * Created only with translucent decor and null otherwise, which is why setFullscreen checks
     * it.
     */
    StatusBarHelper statusBarHelper;

    /**
     * In single-image mode source is null, and since the item must be non-null, every event is
     * dropped there. In pager mode, only positive-index events for the same source instance
     * refresh the adapter.
     */
    public void onEventMainThread(final HistoryEntry event)
    {
        if(event == null
                || event.item == null
                || event.index <= 0
                || event.item != source
                || isFinishing())
        {
            return;
        }

        this.pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        this.getMenuInflater().inflate(R.menu.photo_viewer, menu);
        // Remote sources hide edit and keep save. Everything else, including single-image mode
        // where source is null, hides save. Share stays visible in both modes.
        if(this.source != null && this.source.isRemote()) // if cloud photo
        {
            menu.findItem(R.id.photo_viewer_edit).setVisible(false);
        }
        else // if local photo
        {
            menu.findItem(R.id.photo_viewer_save).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == android.R.id.home)
        {
            this.finish();
            return true;
        }
        else if(item.getItemId() == R.id.photo_viewer_edit)
        {
            // launch editor, passing the photo URI when it is known
            Intent intent = new Intent(this, EditorActivity.class);
            // A gone pager with a visible image view means single-image mode, so the original
            // intent URI is passed on. In pager mode, only LocalFileSource supplies a URI, read
            // from its singleton at the current page; other sources open the editor without data.
            if(this.pager.getVisibility() == View.GONE && this.imageView.getVisibility() == View.VISIBLE)
            {
                intent.setData(this.getIntent().getData());
            }
            else
            {
                if(this.source instanceof LocalFileSource)
                {
                    intent.setData(Uri.parse(LocalFileSource.getInstance().getPhoto(this.pager.getCurrentItem()).getImageUrl()));
                }
            }
            android.support.v4.app.ActivityCompat.startActivity(this, intent, android.support.v4.app.ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
            return true;
        }
        else if(item.getItemId() == R.id.photo_viewer_save)
        {
            // In single-image mode the PhotoView is saved; otherwise the pager adapter's
            // currentImage is used. With no view, false is returned. Drawables that are not
            // BitmapDrawable, and null bitmaps, are skipped, yet the call still returns true.
            ImageView view = (this.source == null) ? this.imageView : ((this.pagerAdapter == null) ? null : this.pagerAdapter.currentImage);
            if(view == null)
            {
                return false;
            }

            Drawable drawable = view.getDrawable();
            if(drawable instanceof BitmapDrawable)
            {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if(bitmap != null)
                {
                    CloudSaveTask cloudSaveTask = new CloudSaveTask(this, bitmap);
                    cloudSaveTask.execute();
                }
            }
            return true;
        }
        else
        {
            if(item.getItemId() == R.id.photo_viewer_share)
            {
                Intent intent = new Intent(this, SharingActivity.class);
                if(this.pager.getVisibility() == View.GONE && this.imageView.getVisibility() == View.VISIBLE)
                {
                    intent.putExtra("intent.key.share_source", 0);
                    intent.putExtra("intent.key.share_type", "image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, this.getIntent().getData());
                }
                else
                {
                    if(this.source instanceof LocalFileSource)
                    {
                        intent.putExtra("intent.key.share_source", 1);
                        intent.putExtra("intent.key.share_type", "image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, this.source.getPhoto(this.pager.getCurrentItem()).getImageUrl());
                    }
                    else
                    {
                        intent.putExtra("intent.key.share_source", 2);
                        intent.putExtra("intent.key.share_type", "text/plain");
                        intent.putExtra(Intent.EXTRA_STREAM, this.source.getPhoto(this.pager.getCurrentItem()).getImageUrl());
                        intent.putExtra(Intent.EXTRA_TEXT, ("#photoquote " + this.source.getPhoto(this.pager.getCurrentItem()).getImageUrl()));
                        intent.putExtra("intent.key.photo_url", this.source.getPhoto(this.pager.getCurrentItem()).getImageUrl());
                    }
                }
                android.support.v4.app.ActivityCompat.startActivity(this, intent, android.support.v4.app.ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
            }
            // Share and any unmatched item both end here, so the result comes from the superclass
            // even after SharingActivity has been started.
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onViewTap(View view, float x, float y)
    {
        // Works as a toggle: tapping while the action bar is showing goes full screen, and tapping
        // while it is hidden leaves full screen.
        if(this.getSupportActionBar() != null)
        {
            setFullscreen(this.getSupportActionBar().isShowing());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        updateTranslucentFlags(true);
        setContentView(R.layout.activity_viewer);
        EventBus.getDefault().register(this, "onEvent");

        // setup action bar
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar.setTitle("");
        this.toolbar.setBackgroundResource(R.drawable.overlay_shadow_from_top);
        this.toolbar.setNavigationIcon(R.drawable.ic_back);
        this.setSupportActionBar(this.toolbar);
        this.imageView = (PhotoView) findViewById(R.id.viewer_image);
        this.pager = (HackyViewPager) findViewById(R.id.viewer_pager);
        // The system UI visibility listener is only installed when the status bar is translucent,
        // together with the status bar helper and the toolbar's top margin.
        if(translucentDecor)
        {
            this.statusBarHelper = new StatusBarHelper(this);
            this.statusBarHelper.setTranslucent(true);

            this.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new UiVisibilityListener(this));
            ((FrameLayout.LayoutParams) this.toolbar.getLayoutParams()).setMargins(0, ViewRecycler.getStatusBarHeight(this), 0, 0);
        }
        this.fullscreen = true;

        Uri imageUri = this.getIntent().getData();
        if(imageUri != null)
        {
            // A URI whose string form is empty cannot be opened, so it ends the activity through
            // showLoadError.
            if(TextUtils.isEmpty(imageUri.toString()))
            {
                this.showLoadError();
            }
            else
            {
                // try-with-resources closes the stream on every path. An undecodable image, where
                // decodeStream returns null, and any IOException raised while opening or reading
                // both end in showLoadError.
                try(InputStream stream = this.getContentResolver().openInputStream(imageUri))
                {
                    Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    if(bitmap == null)
                    {
                        this.showLoadError();
                    }
                    else
                    {
                        this.pager.setVisibility(View.GONE);
                        this.imageView.setVisibility(View.VISIBLE);
                        // Lets the user zoom up to four times.
                        this.imageView.setMaximumScale(4);
                        this.imageView.setImageBitmap(bitmap);
                        this.imageView.setOnViewTapListener(this);
                        if(this.fullscreen)
                        {
                            this.setFullscreen(true);
                        }
                    }
                }
                catch(IOException e)
                {
                    this.showLoadError();
                }
            }
        }
        else
        {
            // A missing source extra falls back to id 0, and a missing position falls back to the
            // first page. An id with no source ends the activity.
            this.source = PhotoSourceFactory.getSource(this.getIntent().getIntExtra("intent.data.source", 0));
            if(this.source == null)
            {
                this.showLoadError();
            }
            else
            {
                this.imageView.setVisibility(View.GONE);
                this.pagerAdapter = new ViewerPagerAdapter(this);
                this.pager.setVisibility(View.VISIBLE);
                // Keeps three pages on each side of the current one alive, so nearby photos stay
                // loaded while paging.
                this.pager.setOffscreenPageLimit(3);
                this.pager.setAdapter(this.pagerAdapter);
                int photoPosition = this.getIntent().getIntExtra("intent.photo.position", 0);
                this.pager.setCurrentItem(photoPosition);
            }
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // called when the photo the viewer opened on is shown in the pager
    final void hideUi()
    {
        this.setFullscreen(true);
    }

    // the opening photo is shown: photos loaded later leave the UI as the user set it
    final void onInitialPhotoLoaded()
    {
        this.fullscreen = false;
    }

    /**
     * The activity finishes after the toast, so callers must not touch views expected to be set up
     * afterwards.
     */
    private void showLoadError()
    {
        Toast.makeText(this, R.string.viewer_failed, Toast.LENGTH_LONG).show();
        this.finish();
    }

    /**
     * On devices with immersive support, the layout flags are kept in both states so content does
     * not jump as the bars come and go. Full screen adds low profile, hidden navigation and hidden
     * status bar, and turns the status bar helper's translucency off. The toolbar animates to the
     * opposite of fullscreen. Other devices toggle the window's FLAG_FULLSCREEN and show or hide
     * the toolbar without animation.
     */
    final void setFullscreen(boolean fullscreen)
    {
        if(DeviceUtils.supportsImmersive())
        {
            if(this.statusBarHelper != null)
            {
                if(fullscreen)
                {
                    this.statusBarHelper.setTranslucent(false);
                }
            }
            View decorView = this.getWindow().getDecorView();
            final int layoutOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            final int hideOptions = (fullscreen) ? layoutOptions
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN : layoutOptions;
            this.animateToolbarVisibility(this.toolbar, !fullscreen, true);
            decorView.setSystemUiVisibility(hideOptions);
        }
        else
        {
            WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
            if(fullscreen)
            {
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            }
            else
            {
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            }
            this.setToolbarVisible(this.toolbar, !fullscreen);
            this.getWindow().setAttributes(attrs);
        }
    }
}
