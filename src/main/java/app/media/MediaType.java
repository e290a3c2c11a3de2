package app.media;

/** Type of media item. */
public enum MediaType {
    /**
     * Only two kinds. MediaItem.isVideo tests for VIDEO.
     */
    VIDEO, PHOTO
}
