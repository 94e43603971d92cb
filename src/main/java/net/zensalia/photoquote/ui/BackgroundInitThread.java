/*
 * Loads the shared MixedPhotoSource singleton on its own thread, so the load runs off the thread
 * that calls start().
 */
package net.zensalia.photoquote.ui;

import net.zensalia.photoquote.f.MixedPhotoSource;

final class BackgroundInitThread extends Thread {
    final MainActivity activity;

    BackgroundInitThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MixedPhotoSource.getInstance().load();
    }
}
