/*
 * Opens PhotoViewerActivity for a tapped explorer item. The intent carries the item's adapter
 * position and an integer code for the activity's current photo source. The code is chosen by
 * instanceof checks against the concrete source classes, and the launch uses a scene transition
 * animation.
 */
package net.zensalia.photoquote.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;

import net.zensalia.photoquote.f.DeviantArtSource;
import net.zensalia.photoquote.f.FlickrSource;
import net.zensalia.photoquote.f.InstagramSource;
import net.zensalia.photoquote.f.LocalFileSource;
import net.zensalia.photoquote.f.MixedPhotoSource;
import net.zensalia.photoquote.f.Px500Source;
import net.zensalia.photoquote.f.PhotoSource;

final class ExplorerItemClickListener implements AdapterView.OnItemClickListener {
    final ExplorerActivity activity;

    ExplorerItemClickListener(ExplorerActivity explorerActivity) {
        activity = explorerActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, PhotoViewerActivity.class);
        // Only the position and the source code travel in the intent, not the photo itself, so
        // both sides must agree on the source's list order.
        intent.putExtra("intent.photo.position", position);
        PhotoSource source = activity.source;
        int sourceInt;
        // Numbering: mixed -1, local 0, DeviantArt 1, 500px 2, Flickr 3, Instagram 4; the viewer
        // must read it the same way.
        if (source instanceof MixedPhotoSource) {
            sourceInt = -1;
        } else if (source instanceof LocalFileSource) {
            sourceInt = 0;
        } else if (source instanceof DeviantArtSource) {
            sourceInt = 1;
        } else if (source instanceof Px500Source) {
            sourceInt = 2;
        } else if (source instanceof FlickrSource) {
            sourceInt = 3;
        } else if (source instanceof InstagramSource) {
            sourceInt = 4;
        } else {
            // Any other PhotoSource subclass fails here, and so does a null source, because
            // instanceof is false for null. A new source type therefore needs its own branch and
            // code.
            throw new IllegalArgumentException();
        }
        intent.putExtra("intent.data.source", sourceInt);
        // Called with the activity alone, makeSceneTransitionAnimation names no shared elements.
        Bundle optionsBundle = android.support.v4.app.ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle();
        ActivityCompat.startActivity(activity, intent, optionsBundle);
    }
}
