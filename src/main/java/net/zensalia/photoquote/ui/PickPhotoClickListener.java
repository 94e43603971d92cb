package net.zensalia.photoquote.ui;

import android.content.Intent;
import android.view.View;

/**
 * Asks for an image from any app that offers one; MainActivity gets it back as request 52.
 */
final class PickPhotoClickListener implements View.OnClickListener {
    final MainActivity activity;

    PickPhotoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 52);
    }
}
