/*
 * Keeps a playback clock in seconds for 48 kHz stereo audio, backed by an AudioTrack when one can
 * be built and by the monotonic wall clock when it cannot. playFrom must run first: it builds the
 * track and a writer thread once, then seeks by flushing the track and setting the base time.
 * getPosition converts the track's played frame count to seconds and smooths between head updates.
 * The writer thread shares this object, and playFrom changes the shared fields under lock.
 */
package app.audio;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class AudioClock {
    /**
     * Stored here; the shown methods never read it.
     */
    public final ConvolutionRenderer mix;
    public double startSeconds;
    public long lastHeadPosition;
    public volatile boolean running;
    public AudioTrack track;
    public Thread thread;
    public final Object lock;
    /**
     * Frame index in the source where writing resumes after a seek, read by the writer thread.
     */
    public volatile int sampleOffset;
    public volatile boolean playing;
    public long startNanos;

    public AudioClock(ConvolutionRenderer mix) {
        Intrinsics.checkNotNullParameter(mix, "mix");
        this.mix = mix;
        this.lock = new Object();
    }

    public final double getPosition() {
        AudioTrack audioTrack = this.track;
        if (audioTrack == null) {
            // Fallback clock: seconds since startNanos added to the start time from the last
            // playFrom.
            return (SystemClock.elapsedRealtimeNanos() - this.startNanos) / 1.0E9d + this.startSeconds;
        }
        // The head position is an unsigned 32-bit frame count
        long headPosition = audioTrack.getPlaybackHeadPosition() & 4294967295L;
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        // Re-stamps startNanos each time the head moves, so startNanos marks when the current head
        // value was first seen.
        if (headPosition != this.lastHeadPosition) {
            this.lastHeadPosition = headPosition;
            this.startNanos = elapsedRealtimeNanos;
        }
        // Extrapolates between coarse head updates, capped at 0.12 s so a stalled head cannot let
        // the clock run far ahead.
        double min = Math.min(0.12d, (elapsedRealtimeNanos - this.startNanos) / 1.0E9d);
        // Example: head 96000, 50 ms since it moved, startSeconds 10 gives 2.0 + 10 + 0.05 =
        // 12.05; a head of 0 adds nothing.
        return ((double) headPosition / 48000) + this.startSeconds + (headPosition <= 0L ? 0.0d : min);
    }

    public final void playFrom(double seconds) {
        AudioTrack buildAudioTrack;
        AudioTrack audioTrack = this.track;
        if (audioTrack == null) {
            try {
                // Channel mask 12 is stereo out and encoding 4 is 32-bit float PCM in the Android
                // constants.
                int minBufferSize = AudioTrack.getMinBufferSize(48000, 12, 4);
                AudioAttributes attrs = new AudioAttributes.Builder()
                        .setUsage(1)
                        .setContentType(2)
                        .build();
                AudioFormat format = new AudioFormat.Builder()
                        .setSampleRate(48000)
                        .setChannelMask(12)
                        .setEncoding(4)
                        .build();
                // Transfer mode 1 is streaming, and the buffer is at least 48000 bytes, which is
                // 6000 float stereo frames or 125 ms.
                buildAudioTrack = new AudioTrack.Builder()
                        .setAudioAttributes(attrs)
                        .setAudioFormat(format)
                        .setTransferMode(1)
                        .setBufferSizeInBytes(Math.max(minBufferSize, 48000))
                        .build();
                Intrinsics.checkNotNullExpressionValue(buildAudioTrack, "build(...)");
                this.track = buildAudioTrack;
                this.running = true;
                // The runnable gets this object, so the thread reads the lock, playing and
                // sampleOffset fields set here.
                Thread thread = new Thread(new androidx.emoji2.text.s_2(6, this), "alpha-audio");
                // Priority 10 is Thread.MAX_PRIORITY.
                thread.setPriority(10);
                thread.start();
                this.thread = thread;
                audioTrack = buildAudioTrack;
            } catch (Exception e) {
                // On failure track stays null, so the wall clock is used and the next playFrom
                // tries again.
                Log.w("AlphaAudio", "no AudioTrack", e);
                audioTrack = null;
            }
        }
        if (audioTrack == null) {
            this.startSeconds = seconds;
            this.startNanos = SystemClock.elapsedRealtimeNanos();
            return;
        }
        // playing drops to false before pause and flush so the writer stops queuing audio for the
        // old position.
        synchronized (this.lock) {
            this.playing = false;
            audioTrack.pause();
            audioTrack.flush();
            // Seconds become frames at 48 kHz, e.g. 2.5 s gives 120000.
            this.sampleOffset = (int) (48000 * seconds);
            this.startSeconds = seconds;
            this.lastHeadPosition = 0L;
            this.startNanos = SystemClock.elapsedRealtimeNanos();
            audioTrack.play();
            this.playing = true;
            // Wakes any thread waiting on lock after playback has restarted.
            this.lock.notifyAll();
        }
    }
}
