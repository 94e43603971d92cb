/*
 * Loads the explorer's photo source in the background. onPreExecute hides the message and grid and
 * shows the loading view, doInBackground calls source.load(), and onPostExecute passes the
 * returned status code to showStatus on the UI thread.
 */
package net.zensalia.photoquote.ui;

import android.os.AsyncTask;
import android.view.View;

final class ExplorerLoadTask extends AsyncTask<Void, Void, Integer> {
    final ExplorerActivity activity;

    ExplorerLoadTask(ExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Integer doInBackground(Void... params) {
        return activity.source.load();
    }

    @Override
    protected final void onPostExecute(Integer result) {
        activity.showStatus(result);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.messageView.setVisibility(View.GONE);
        activity.gridView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);
    }
}
