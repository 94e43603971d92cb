package net.zensalia.photoquote.f;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
        // Pulls from sources 1 to 4 in order; a source that is busy (-2), empty or failing adds
        // nothing.
        for (int i = 1; i <= 4; i++) {
            PhotoSource source = PhotoSourceFactory.getSource(i);

            // Only items appended by this load are taken: with 10 before and 15 after, indices 10
            // to 14.
            final int oldSize = source.getPhotoCount();
            int status = source.load();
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
        b.b.a.c_2.a().b(new HistoryEntry(this, ret));
        return ret;
    }

}
