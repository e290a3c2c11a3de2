package app.cache;

/**
 * One finished export in the history (files/history.json): its id, the template it was made
 * from (type, the template id), the title, when it was made (at, ms since the epoch), the video
 * file, its thumbnail file, the gallery uri once it was saved there, the draft it came from, and
 * the video's size and length in seconds.
 */
public final class ExportItem {
    public final String id;
    public final String type;
    public final String title;
    public final long at;
    public final String file;
    public final String thumb;
    public String uri;
    public final String draft;
    public final int width;
    public final int height;
    public final double seconds;

    public ExportItem(String id, String type, String title, long at, String file, String thumb, String uri, String draft,
                      int width, int height, double seconds) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.at = at;
        this.file = file;
        this.thumb = thumb;
        this.uri = uri;
        this.draft = draft;
        this.width = width;
        this.height = height;
        this.seconds = seconds;
    }
}
