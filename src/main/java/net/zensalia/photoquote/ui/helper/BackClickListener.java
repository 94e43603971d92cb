/*
 * Finishes the owning TwitterOAuthActivity when the toolbar's navigation button is tapped, leaving
 * the login without setting a result.
 */
package net.zensalia.photoquote.ui.helper;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final TwitterOAuthActivity activity;

    BackClickListener(TwitterOAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
