package net.zensalia.photoquote.f;

/**
 * Gives the photo source for the number the screens pass around.
 */
public final class PhotoSourceFactory {

    private PhotoSourceFactory() {
    }

    /**
     * @param source -1 the mixed explore source, 0 local files, 1 DeviantArt, 2 500px, 3 Flickr,
     *               4 Instagram
     * @return the source's singleton instance, or null for any other number
     */
    public static PhotoSource getSource(int source) {
        switch (source) {
            case -1:
                return MixedPhotoSource.getInstance();
            case 0:
                return LocalFileSource.getInstance();
            case 1:
                return DeviantArtSource.getInstance();
            case 2:
                return Px500Source.getInstance();
            case 3:
                return FlickrSource.getInstance();
            case 4:
                return InstagramSource.getInstance();
            default:
                return null;
        }
    }

}
