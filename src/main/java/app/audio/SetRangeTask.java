/*
 * Stores a range on GlPlayer: lastPosition gets the start and lastSeek the end. PlayerAction's
 * start step rewinds to lastPosition once currentTime is within 0.02 s of lastSeek.
 */
package app.audio;

public final class SetRangeTask implements Runnable {
    public final GlPlayer player;
    public final double rangeStart;
    public final double rangeEnd;

    public SetRangeTask(GlPlayer glPlayer, double startOfRange, double endOfRange) {
        this.player = glPlayer;
        this.rangeStart = startOfRange;
        this.rangeEnd = endOfRange;
    }

    @Override
    public final void run() {
        GlPlayer that = this.player;
        that.lastPosition = this.rangeStart;
        that.lastSeek = this.rangeEnd;
    }
}
