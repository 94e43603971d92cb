/*
 * Pairs a photo source with an integer index, stamped with its creation time by TimestampedBase.
 */
package net.zensalia.photoquote.history;

import net.zensalia.photoquote.f.PhotoSource;

public final class HistoryEntry extends TimestampedBase {
    public final PhotoSource item;
    public final int index;

    public HistoryEntry(final PhotoSource item, final int index) {
        this.item = item;
        this.index = index;
    }
}
