package net.zensalia.photoquote.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;

import net.zensalia.photoquote.source.CameraPhotoSource;
import net.zensalia.photoquote.source.DropboxPhotoSource;
import net.zensalia.photoquote.source.EmptyPhotoSource;
import net.zensalia.photoquote.source.FacebookPhotoSource;
import net.zensalia.photoquote.source.GalleryPhotoSource;
import net.zensalia.photoquote.source.InstagramPhotoSource;
import net.zensalia.photoquote.f.PhotoSource;

final class ExplorerItemClickListener implements AdapterView.OnItemClickListener {
    final ExplorerActivity activity;

    ExplorerItemClickListener(ExplorerActivity explorerActivity) {
        activity = explorerActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The viewer receives the tapped position and a number naming the current source.
        Intent intent = new Intent(activity, PhotoViewerActivity.class);
        intent.putExtra("intent.photo.position", position);
        PhotoSource source = activity.source;
        int sourceInt;
        // Numbering: empty -1, camera 0, gallery 1, Dropbox 2, Facebook 3, Instagram 4; the viewer
        // must read it the same way.
        if (source instanceof EmptyPhotoSource) {
            sourceInt = -1;
        } else if (source instanceof CameraPhotoSource) {
            sourceInt = 0;
        } else if (source instanceof GalleryPhotoSource) {
            sourceInt = 1;
        } else if (source instanceof DropboxPhotoSource) {
            sourceInt = 2;
        } else if (source instanceof FacebookPhotoSource) {
            sourceInt = 3;
        } else if (source instanceof InstagramPhotoSource) {
            sourceInt = 4;
        } else {
            // Any other source type throws rather than opening the viewer.
            throw new IllegalArgumentException();
        }
        intent.putExtra("intent.data.source", sourceInt);
        Bundle optionsBundle = android.support.v4.app.e.a(activity).a();
        ActivityCompat.startActivity(activity, intent, optionsBundle);
    }
}
