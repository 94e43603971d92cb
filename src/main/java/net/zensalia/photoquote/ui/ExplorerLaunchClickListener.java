/*
 * Opens the explorer activity with a scene transition from the main activity, passing -1 in the
 * intent.data.source extra; ExplorerLaunchDefaultClickListener does the same with 0.
 */
package net.zensalia.photoquote.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

final class ExplorerLaunchClickListener implements View.OnClickListener {
    final MainActivity activity;

    ExplorerLaunchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void onClick(View v) {
        Intent i = new Intent(activity, ExplorerActivity.class);
        i.putExtra("intent.data.source", -1);
        // The support-library compat wrappers let the scene transition be requested without a
        // version check of its own.
        Bundle extra = android.support.v4.app.ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle();
        ActivityCompat.startActivity(activity, i, extra);
    }
}
