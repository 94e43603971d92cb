/*
 * Handles the toolbar's share item. With neither Facebook nor Twitter enabled, it only shows a
 * hint. Otherwise it shows a progress dialog and starts ShareProcessThread to post off the UI
 * thread. Other items return false.
 */
package net.zensalia.photoquote.ui;

import android.app.ProgressDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import net.zensalia.photoquote.R;

final class ShareMenuItemListener implements Toolbar.OnMenuItemClickListener {
	final SharingActivity activity;

	ShareMenuItemListener(SharingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == R.id.photo_share_process) {
			if (!activity.facebookShare && !activity.twitterShare)
				Toast.makeText(activity, R.string.share_enable_social, Toast.LENGTH_SHORT).show();
			else {
				// The dialog is stored on the activity so that DismissProgressRunnable or
				// dismissProgress can close it later.
				activity.progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.loading));
				new ShareProcessThread(this).start();
			}
			return true;
		}
		return false;
	}
}
