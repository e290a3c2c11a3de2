package com.syvivel.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * Plain stand-ins where Robolectric's media shadows hand back what the code can't use, and the
 * registration of a test clip (ClipMaker's frames and sound, which the clip file holds). The
 * registered samples are the already-decoded frames and PCM, so the registered decoders only pass
 * them through (no software decoder).
 */
public final class MediaStandIns {
    /** MediaExtractor.getSampleTime is native (0 under Robolectric): the time of the sample about to be read. */
    @Implements(MediaExtractor.class)
    public static class ShadowTimedExtractor extends ShadowMediaExtractor {
        @Implementation
        protected long getSampleTime() throws Exception {
            int track = (Integer) field("selectedTrackIndex");
            if (track < 0) return -1;
            int position = ((int[]) field("trackSampleReadPositions"))[track];
            MediaFormat format = getTrackFormat(track);
            double bytesPerSecond = format.getString("mime").startsWith("video/")
                    ? (double) format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) * format.getInteger(MediaFormat.KEY_FRAME_RATE)
                    : 2.0 * format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) * format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            return Math.round(position / bytesPerSecond * 1e6);
        }

        private Object field(String name) throws Exception {
            java.lang.reflect.Field f = ShadowMediaExtractor.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(this);
        }
    }

    /** MediaCodec.getOutputImage is native (null under Robolectric): the output buffer as a YUV_420_888 image. */
    @Implements(MediaCodec.class)
    public static class ShadowImageCodec extends ShadowMediaCodec {
        @Implementation
        protected Image getOutputImage(int index) {
            MediaFormat format = getOutputFormat();
            int w = format.getInteger(MediaFormat.KEY_WIDTH), h = format.getInteger(MediaFormat.KEY_HEIGHT);
            ByteBuffer data = getBuffer(false, index).duplicate();
            data.position(0);
            return new I420Image(data, w, h);
        }
    }

    /**
     * A Choreographer made on another thread than the main one (the GL thread's frame clock) reads
     * the display's refresh rate, whose DisplayInfo Robolectric hands back as null there: 60 Hz.
     */
    @Implements(android.view.Choreographer.class)
    public static class ShadowThreadChoreographer extends org.robolectric.shadows.ShadowPausedChoreographer {
        @Implementation
        protected static float getRefreshRate() {
            return 60f;
        }
    }

    /**
     * AudioTrack's float writes are native no-ops under Robolectric, so its playback head never
     * moves and the preview clock stands still: a head that counts the frames played at the
     * track's rate on Robolectric's clock since the track last started.
     */
    @Implements(android.media.AudioTrack.class)
    public static class ShadowClockAudioTrack extends org.robolectric.shadows.ShadowAudioTrack {
        @org.robolectric.annotation.RealObject android.media.AudioTrack track;
        long startedNanos = -1;

        @Implementation
        protected void native_start() {
            startedNanos = SystemClock.elapsedRealtimeNanos();
        }

        @Implementation
        @Override
        protected int getPlaybackHeadPosition() {
            if (startedNanos < 0) return 0;
            return (int) ((SystemClock.elapsedRealtimeNanos() - startedNanos) * track.getSampleRate() / 1_000_000_000L);
        }
    }

    static final class I420Image extends Image {
        final Plane[] planes;
        final int width, height;

        I420Image(ByteBuffer data, int width, int height) {
            this.width = width;
            this.height = height;
            this.mIsImageValid = true;
            int y = width * height, c = y / 4;
            this.planes = new Plane[]{plane(data, 0, y, width), plane(data, y, c, width / 2), plane(data, y + c, c, width / 2)};
        }

        static Plane plane(ByteBuffer data, int offset, int size, int rowStride) {
            ByteBuffer slice = data.duplicate();
            slice.position(offset);
            slice.limit(offset + size);
            ByteBuffer bytes = slice.slice();
            return new Plane() {
                @Override public int getRowStride() { return rowStride; }
                @Override public int getPixelStride() { return 1; }
                @Override public ByteBuffer getBuffer() { return bytes; }
            };
        }

        @Override public int getFormat() { return 35; }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public long getTimestamp() { return 0; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        @Override public Plane[] getPlanes() { return planes; }
        @Override public void close() { mIsImageValid = false; }
    }

    /** Copies a test clip from src/test/resources/clips into the app's cache and registers what it holds. */
    public static Uri clip(Context context, String name, double actionAt) throws Exception {
        File file = new File(context.getCacheDir(), name + ".mp4");
        try (InputStream in = MediaStandIns.class.getResourceAsStream("/clips/" + name + ".mp4")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Uri uri = Uri.fromFile(file);
        DataSource source = DataSource.toDataSource(context, uri);
        int frameSize = ClipMaker.W * ClipMaker.H * 3 / 2;
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + ClipMaker.W);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + ClipMaker.H);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + (long) (ClipMaker.SECONDS * 1000));
        ShadowMediaMetadataRetriever.addFrame(source, 0, lumaBitmap(ClipMaker.frame(0, actionAt)));

        MediaFormat video = MediaFormat.createVideoFormat("video/avc", ClipMaker.W, ClipMaker.H);
        video.setInteger(MediaFormat.KEY_FRAME_RATE, ClipMaker.FPS);
        video.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, frameSize);
        video.setLong(MediaFormat.KEY_DURATION, (long) (ClipMaker.SECONDS * 1e6));
        ShadowMediaExtractor.addTrack(source, video, ClipMaker.frames(actionAt));
        MediaFormat audio = MediaFormat.createAudioFormat("audio/mp4a-latm", ClipMaker.RATE, 1);
        audio.setLong(MediaFormat.KEY_DURATION, (long) (ClipMaker.SECONDS * 1e6));
        ShadowMediaExtractor.addTrack(source, audio, ClipMaker.pcm(actionAt));
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(frameSize, frameSize, (in, out) -> out.put(in)));
        ShadowMediaCodec.addDecoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        return uri;
    }

    static Bitmap lumaBitmap(byte[] i420) {
        Bitmap bitmap = Bitmap.createBitmap(ClipMaker.W, ClipMaker.H, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < ClipMaker.H; y++) {
            for (int x = 0; x < ClipMaker.W; x++) {
                int v = i420[y * ClipMaker.W + x] & 0xff;
                bitmap.setPixel(x, y, Color.rgb(v, v, v));
            }
        }
        return bitmap;
    }
}
