package net.zensalia.photoquote.f;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

import net.zensalia.photoquote.history.HistoryEntry;

/**
 * Photo source that mixes newly loaded photos of the other sources, this class is not supposed to be extended.
 */
public class MixedPhotoSource extends AbstractPhotoSource {

    private static MixedPhotoSource instance;

    /**
     * Access singleton instance.
     *
     * @return singleton instance of this class
     */
    public static MixedPhotoSource getInstance() {
        if (instance == null) {
            synchronized (MixedPhotoSource.class) {
                if (instance == null) {
                    instance = new MixedPhotoSource();
                }
            }
        }
        return instance;
    }

    private MixedPhotoSource() {
        photos = new ArrayList<PhotoItem>();
        loading = false;
    }

    @Override
    public final int load() {
        if (loading) {
            return -2;
        }
        loading = true;

        List<PhotoItem> gathered = new ArrayList<PhotoItem>();
        int ret = 0;
        // Pulls from sources 1 to 4 in order; a source that is exhausted, busy (-2), empty or
        // failing adds nothing.
        for (int i = 1; i <= 4; i++) {
            PhotoSource source = PhotoSourceFactory.getSource(i);

            // Only items appended by this load are taken: with 10 before and 15 after, indices 10
            // to 14.
            final int oldSize = source.getPhotoCount();
            int status = source.hasMore() ? source.load() : 0;
            if (status > 0) {
                final int count = source.getPhotoCount();
                if (count > oldSize) {
                    for (int j = oldSize; j < count; ++j) {
                        gathered.add(source.getPhoto(j));
                    }
                }
                ret += count - oldSize;
            }
        }
        // Shuffles only this batch, so earlier photos keep their positions.
        if (!gathered.isEmpty()) {
            Collections.shuffle(gathered);
            photos.addAll(gathered);
        }

        loading = false;
        EventBus.getDefault().post(new HistoryEntry(this, ret));
        return ret;
    }

    /**
     * True while any of sources 1 to 4 can still add photos.
     */
    @Override
    public final boolean hasMore() {
        for (int i = 1; i <= 4; i++) {
            if (PhotoSourceFactory.getSource(i).hasMore()) {
                return true;
            }
        }
        return false;
    }

}
