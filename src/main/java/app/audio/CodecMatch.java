package app.audio;

/**
 * An encoder that fits the export: its name, whether it only takes the frame with width and height
 * swapped, and the upper end of its bitrate range.
 */
public final class CodecMatch {
    public final String name;
    public final boolean swapped;
    public final int maxBitrate;

    public CodecMatch(String name, boolean swapped, int maxBitrate) {
        this.name = name;
        this.swapped = swapped;
        this.maxBitrate = maxBitrate;
    }
}
