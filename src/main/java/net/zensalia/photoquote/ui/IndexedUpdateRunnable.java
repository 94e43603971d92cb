/*
 * Passes values[index] to the main activity's revealView; the array entry is read when run()
 * executes, not when the runnable is built.
 */
package net.zensalia.photoquote.ui;

final class IndexedUpdateRunnable implements Runnable {
    final MainActivity activity;
    final int[] values;
    final int index;

    IndexedUpdateRunnable(MainActivity activity, int[] values, int index) {
        this.activity = activity;
        this.values = values;
        this.index = index;
    }

    @Override
    public final void run() {
        activity.revealView(values[index]);
    }
}
