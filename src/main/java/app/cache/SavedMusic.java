package app.cache;

/**
 * The user's own song as a draft stores it: its name, the decoded PCM file (16-bit stereo at
 * 48 kHz) with its frame count and waveform peaks, where in the song the reel starts, its volume,
 * and the uri it was read from (to read it again when the PCM file is gone).
 */
public final class SavedMusic {
    public final String name;
    public final String pcmPath;
    public final long frames;
    public final float[] peaks;
    public final double offset;
    public final double volume;
    public final String uri;

    public SavedMusic(String name, String pcmPath, long frames, float[] peaks, double offset, double volume, String uri) {
        this.name = name;
        this.pcmPath = pcmPath;
        this.frames = frames;
        this.peaks = peaks;
        this.offset = offset;
        this.volume = volume;
        this.uri = uri;
    }
}
