/*
 * Drains encoded video from a MediaCodec into a MediaMuxer on its own thread, interleaving audio
 * samples already held in the audio object's list. The muxer starts once the encoder reports its
 * output format, with the video track added before the audio track. Other threads read the
 * volatile fields: stopRequested ends the loop, finished marks end of stream, error keeps any
 * exception and frameCount counts written video samples.
 */
package app.audio;

import kotlin.jvm.internal.Intrinsics;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import kotlin.Pair;

// Pulls from the video encoder and pushes to the muxer, interleaving the buffered audio samples.
public final class MuxerDrainTask implements Runnable {
    public volatile boolean finished;
    public volatile boolean stopRequested;

    public volatile int frameCount;
    public final MediaCodec codec;
    public final MediaMuxer muxer;
    public final androidx.emoji2.text.r_2 audio;
    public volatile Exception error;
    public volatile boolean started;
    /**
     * Next audio sample to write; it only moves forward, so each sample is written once.
     */
    public int sampleIndex;
    /**
     * Both track indexes stay -1 until the output format arrives and the muxer starts.
     */
    public int videoTrack;
    public int audioTrack;

    public MuxerDrainTask(MediaCodec mediaCodec, MediaMuxer mediaMuxer, androidx.emoji2.text.r_2 audio) {
        this.codec = mediaCodec;
        this.muxer = mediaMuxer;
        this.audio = audio;
        this.videoTrack = -1;
        this.audioTrack = -1;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    /**
     * Writes audio samples in list order while their timestamp is at most limit and stops at the
     * first later one, so the list must be in time order.
     */
    public final void writePendingSamples(long limit) {
        ArrayList samples = (ArrayList) this.audio.e;
        while (this.sampleIndex < samples.size() && ((MediaCodec.BufferInfo) ((Pair) samples.get(this.sampleIndex)).getSecond()).presentationTimeUs <= limit) {
            Pair pair = (Pair) samples.get(this.sampleIndex++);
            this.muxer.writeSampleData(this.audioTrack, ByteBuffer.wrap((byte[]) pair.getFirst()), (MediaCodec.BufferInfo) pair.getSecond());
        }
    }

    @Override
    public final void run() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        try {
            while (!this.stopRequested) {
                // Waits at most 10 ms (10000 µs) for output, so stopRequested is checked again at
                // least that often.
                int some = this.codec.dequeueOutputBuffer(info, 10000L);
                // -2 is MediaCodec's output format change notice; both tracks must be added before
                // the muxer starts.
                if (some == -2) {
                    this.videoTrack = this.muxer.addTrack(this.codec.getOutputFormat());
                    this.audioTrack = this.muxer.addTrack((MediaFormat) this.audio.d);
                    this.muxer.start();
                    this.started = true;
                } else if (some >= 0) {
                    ByteBuffer codecBuffer = this.codec.getOutputBuffer(some);
                    Intrinsics.checkNotNull(codecBuffer);
                    // Flag 2 marks codec config data; zeroing size keeps it out of the muxer,
                    // which takes the format from addTrack.
                    if ((info.flags & 2) != 0) {
                        info.size = 0;
                    }
                    // Output that arrives before the muxer starts is released without being
                    // written.
                    if (info.size > 0 && this.started) {
                        codecBuffer.position(info.offset);
                        codecBuffer.limit(info.offset + info.size);
                        // Audio may run up to 200 ms ahead of video: a frame at 1,000,000 µs lets
                        // audio up to 1,200,000 µs in first.
                        writePendingSamples(info.presentationTimeUs + 200000);
                        this.muxer.writeSampleData(this.videoTrack, codecBuffer, info);
                        frameCount++;
                    }
                    this.codec.releaseOutputBuffer(some, false);
                    // Flag 4 is end of stream; remaining audio is written with no time limit
                    // before finished is set.
                    if ((info.flags & 4) != 0) {
                        if (this.started) {
                            writePendingSamples(Long.MAX_VALUE);
                        }
                        this.finished = true;
                        return;
                    }
                }
            }
        } catch (Exception e) {
            this.error = e;
        }
    }
}
