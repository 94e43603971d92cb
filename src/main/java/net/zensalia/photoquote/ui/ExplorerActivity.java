/*
 * Shows the photos of one photo source in an animated grid, with a loading view and a tappable
 * message view for empty, error or offline states. onCreate picks the source from an int intent
 * extra and builds the toolbar and the grid. It then either shows the source's existing photos or
 * starts loadSources. HistoryEntry events for the same source instance reach showStatus, which
 * switches between the message and the grid. loadMore fetches further pages through source.load(),
 * and toggleToolbar slides the toolbar in or out. All of these methods share the source, the
 * adapter and the three content views.
 */
package net.zensalia.photoquote.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.ScaleInAnimationAdapter;

import de.greenrobot.event.EventBus;

import net.zensalia.common.ViewRecycler;
import net.zensalia.common.util.StatusBarHelper;
import net.zensalia.photoquote.R;
import net.zensalia.photoquote.widget.ExplorerAdapter;
import net.zensalia.photoquote.helpers.FontManager;
import net.zensalia.photoquote.history.HistoryEntry;
import net.zensalia.photoquote.f.PhotoSource;
import net.zensalia.photoquote.f.PhotoSourceFactory;

public class ExplorerActivity extends BaseToolbarActivity
{
    /**
     * Resolved once in onCreate and compared by reference against each event's item, so only
     * events for this exact instance update the screen.
     */
    PhotoSource source;

    GridView gridView;
    ExplorerAdapter adapter;
    View loadingView;
    TextView messageView;
    Toolbar toolbar;

    /**
     * EventBus delivers this on the main thread, as the MainThread suffix selects. The event's
     * index is reused as the status code for showStatus. Events for other sources, and events
     * arriving while the activity is finishing, are dropped.
     */
    public void onEventMainThread(final HistoryEntry event)
    {
        if(event == null || event.item != this.source || isFinishing())
        {
            return;
        }

        if(adapter != null)
        {
            showStatus(event.index);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to id 0. A null result means the id maps to no source, so the
        // activity finishes before any layout is inflated, and the return keeps the rest of
        // onCreate from using a null source.
        this.source = PhotoSourceFactory.getSource(getIntent().getIntExtra("intent.data.source", 0));
        if(this.source == null)
        {
            finish();
            return;
        }

        updateTranslucentFlags(true);
        setContentView(R.layout.activity_explorer);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);

        // set title based on which explorer view was launched with
        if(getIntent().getIntExtra("intent.data.source", 0) == 0)
        {
            this.toolbar.setTitle(R.string.explorer_local);
        }
        else
        {
            this.toolbar.setTitle(R.string.explorer_cloud);
        }

        this.toolbar.setBackgroundResource(R.drawable.overlay_shadow_from_top);
        this.toolbar.setNavigationIcon(R.drawable.ic_back);
        this.toolbar.setNavigationOnClickListener(new ExplorerCloseListener(this));
        applyToolbarTypeface(this.toolbar, FontManager.INSTANCE.getTypeface("UTM Alexander.ttf"));

        this.gridView = (GridView) findViewById(R.id.source_container);
        // With translucent decor the content draws under the status bar, so both the grid's top
        // padding and the toolbar's top margin are set to the status bar height to keep them below
        // it.
        if(translucentDecor)
        {
            new StatusBarHelper(this).setTranslucent(true);
            this.gridView.setPadding(0, ViewRecycler.getStatusBarHeight(this), 0, 0);
            ((FrameLayout.LayoutParams) this.toolbar.getLayoutParams()).setMargins(0, ViewRecycler.getStatusBarHeight(this), 0, 0);
        }

        this.loadingView = findViewById(R.id.source_loading);
        this.messageView = (TextView) findViewById(R.id.source_message);
        this.messageView.setTypeface(FontManager.INSTANCE.getTypeface("UTM Alexander.ttf"));
        this.messageView.setOnClickListener(new ExplorerRefreshListener(this));
        this.adapter = new ExplorerAdapter(this, this.source);
        // The ExplorerAdapter is wrapped in an alpha fade and then a scale-in, so items both fade
        // and grow as they appear. The outer wrapper has to be given the grid before it is set as
        // the adapter.
        AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(this.adapter);
        ScaleInAnimationAdapter scaleAnimationAdapter = new ScaleInAnimationAdapter(animationAdapter);
        scaleAnimationAdapter.setAbsListView(gridView);
        this.gridView.setAdapter(scaleAnimationAdapter);
        this.gridView.setOnItemClickListener(new ExplorerItemClickListener(this));
        this.gridView.setOnScrollListener(new InfiniteScrollListener(this));
        // The "onEvent" prefix matches onEventMainThread. onDestroy unregisters, so no event
        // reaches a destroyed activity.
        EventBus.getDefault().register(this, "onEvent");

        // A remote source that already holds photos is shown straight away, with no network check
        // and no new load. Local sources, and remote sources with no photos, always go through
        // loadSources.
        if(this.source.getPhotoCount() != 0 && this.source.isRemote())
        {
            this.loadingView.setVisibility(View.GONE);
            this.messageView.setVisibility(View.GONE);
            this.adapter.notifyDataSetChanged();
            this.gridView.setVisibility(View.VISIBLE);
        }
        else
        {
            this.loadSources(); // load sources from photo sources
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Applies this pair of animations to the transition that happens as this screen leaves the
        // foreground.
        overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only remote sources need the network. The check tries Wi-Fi, then mobile, then the active
     * network, and any connected one is enough. When none is connected, the grid and loading views
     * are hidden and the no-network text is shown instead; that text view carries the refresh
     * click listener set in onCreate. Local sources go straight to ExplorerLoadTask.
     */
    final void loadSources()
    {
        // if explorer opened is of cloud source, we want to check for network first
        if(this.source.isRemote())
        {
            boolean connected;
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if(wifiInfo != null && wifiInfo.isConnected())
            {
                connected = true;
            }
            else
            {
                NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if(mobileInfo != null && mobileInfo.isConnected())
                {
                    connected = true;
                }
                else
                {
                    NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
                    // This last check covers network types other than Wi-Fi and mobile. A null
                    // active network counts as offline.
                    connected = activeInfo != null && activeInfo.isConnected();
                }
            }

            if(!connected)
            {
                this.gridView.setVisibility(View.GONE);
                this.loadingView.setVisibility(View.GONE);
                this.messageView.setVisibility(View.VISIBLE);
                this.messageView.setText(R.string.error_no_network);
                return;
            }
        }

        ExplorerLoadTask sourcesLoadTask = new ExplorerLoadTask(this);
        sourcesLoadTask.execute();
    }

    /**
     * Status codes: 0 shows the source's empty message, -1 its error message, and -2 leaves every
     * view as it is. Any other value, positive or below -2, shows the grid. For example, 12 hides
     * the loading and message views, refreshes the adapter and makes the grid visible.
     */
    void showStatus(int status)
    {
        if(status == 0)
        {
            // empty results
            this.gridView.setVisibility(View.GONE);
            this.loadingView.setVisibility(View.GONE);
            this.messageView.setVisibility(View.VISIBLE);
            this.messageView.setText(this.source.getEmptyMessage(this));
        }
        else if(status == -1)
        {
            // failed
            this.gridView.setVisibility(View.GONE);
            this.loadingView.setVisibility(View.GONE);
            this.messageView.setVisibility(View.VISIBLE);
            this.messageView.setText(this.source.getErrorMessage(this));
        }
        else if(status == -2)
        {
            // nothing to change
        }
        else
        {
            this.loadingView.setVisibility(View.GONE);
            this.messageView.setVisibility(View.GONE);
            this.adapter.notifyDataSetChanged();
            this.gridView.setVisibility(View.VISIBLE);
        }
    }

    // slides the toolbar in or out, unless it is already in the requested state
    void toggleToolbar(boolean show)
    {
        // Only VISIBLE counts as shown, so a toolbar that is INVISIBLE or GONE is treated as
        // hidden and can be shown again.
        if((show && this.toolbar.getVisibility() == View.VISIBLE) || (!show && this.toolbar.getVisibility() != View.VISIBLE))
        {
            return;
        }

        // Worked example: with a 56 px toolbar and a 24 px status bar under translucent decor, top
        // = 24 and offset = 80. Showing moves y from -80 to 24 while fading in, and hiding moves
        // it from 24 to -80 while fading out.
        int top = translucentDecor ? ViewRecycler.getStatusBarHeight(this) : 0;
        int offset = this.toolbar.getHeight() + top;
        // The toolbar is made visible first so that a hide animation can be seen. Passing null on
        // show replaces any listener left on the view's animator by an earlier hide.
        this.toolbar.setVisibility(View.VISIBLE);
        this.toolbar.setAlpha(show ? 0.0F : 1.0F);
        this.toolbar.setY(show ? -offset : top);
        this.toolbar.animate().y(show ? top : -offset).alpha(show ? 1.0F : 0.0F)
                .setInterpolator(new AccelerateDecelerateInterpolator()).setListener(show ? null : new VisibilityAnimatorListener(this))
                .setDuration(480L).start();
    }

    // requests the next page unless the source is still loading
    void loadMore()
    {
        // load() returns -1 on failure, which shows a toast, or a positive count of new items,
        // which refreshes the adapter. A result of 0 changes nothing. runOnUiThread lets this
        // method be called from any thread, and a call made while the source is already loading
        // does nothing.
        if(!this.source.isLoading())
        {
            int loaded = this.source.load();
            if(loaded == -1)
            {
                runOnUiThread(new ToastRunnable(this));
            }
            else if(loaded > 0)
            {
                runOnUiThread(new AdapterRefreshRunnable(this));
            }
        }
    }
}
