/*
 * Sets the Twitter checkbox's checked summary to the fetched name; TwitterUserThread posts it to
 * the UI thread.
 */
package net.zensalia.photoquote.ui;

final class TwitterSummaryRunnable implements Runnable {
    final TwitterUserThread parent;
    final String name;

    TwitterSummaryRunnable(TwitterUserThread parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    @Override
    public final void run() {
        parent.preference.setSummaryOn(name);
    }
}
