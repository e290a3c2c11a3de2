package com.syvivel.app;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The test clips' pictures and sound: 72x128 frames at 10 fps (I420) and 48 kHz mono 16-bit PCM.
 * A white block stands still on a patterned floor except for one second of fast motion starting
 * at {@code actionAt}, when a loud beat also plays over a quiet hiss. src/test/resources/clips/*.mp4
 * were encoded from exactly these frames and samples (late: actionAt 5.0, early: 1.5; beat.m4a is
 * late's sound alone): {@code java src/test/java/com/syvivel/app/ClipMaker.java 5.0 /tmp/late}, then
 * {@code ffmpeg -f rawvideo -pix_fmt yuv420p -s 72x128 -r 10 -i /tmp/late.yuv -f s16le -ar 48000 -ac 1
 * -i /tmp/late.pcm -c:v libx264 -pix_fmt yuv420p -c:a aac -b:a 48k -shortest late.mp4}. A test
 * registers them with Robolectric's MediaExtractor shadow as what the file holds.
 */
public final class ClipMaker {
    public static final int W = 72, H = 128, FPS = 10, RATE = 48000;
    public static final double SECONDS = 8.0;

    public static int frameCount() {
        return (int) (SECONDS * FPS);
    }

    /** Frame i as I420 bytes. */
    public static byte[] frame(int i, double actionAt) {
        double t = (double) i / FPS;
        byte[] yuv = new byte[W * H * 3 / 2];
        boolean moving = t >= actionAt && t < actionAt + 1.0;
        int bx = moving ? (i % 2 == 0 ? 6 : 46) : 26;
        int by = moving ? 30 + (i % 3) * 25 : 54;
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                int v = ((x / 6 + y / 6) % 2 == 0) ? 70 : 90;
                if (x >= bx && x < bx + 20 && y >= by && y < by + 20) v = 235;
                yuv[y * W + x] = (byte) v;
            }
        }
        for (int k = W * H; k < yuv.length; k++) yuv[k] = (byte) 128;
        return yuv;
    }

    /** All the frames, one after another. */
    public static byte[] frames(double actionAt) {
        int size = W * H * 3 / 2;
        byte[] all = new byte[size * frameCount()];
        for (int i = 0; i < frameCount(); i++) System.arraycopy(frame(i, actionAt), 0, all, i * size, size);
        return all;
    }

    /** The sound as little-endian 16-bit mono PCM. */
    public static byte[] pcm(double actionAt) {
        int n = (int) (SECONDS * RATE);
        byte[] out = new byte[n * 2];
        long seed = 12345;
        for (int s = 0; s < n; s++) {
            double t = (double) s / RATE;
            seed = seed * 6364136223846793005L + 1442695040888963407L;
            double hiss = ((seed >>> 33) % 600) - 300;
            double v = hiss;
            if (t >= actionAt && t < actionAt + 1.0) {
                double beat = (t - actionAt) % 0.25;
                v += 12000 * Math.sin(2 * Math.PI * 440 * t) * Math.exp(-beat * 12);
            }
            short q = (short) Math.max(-32768, Math.min(32767, Math.round(v)));
            out[2 * s] = (byte) q;
            out[2 * s + 1] = (byte) (q >> 8);
        }
        return out;
    }

    public static void main(String[] args) throws IOException {
        double actionAt = Double.parseDouble(args[0]);
        try (FileOutputStream out = new FileOutputStream(args[1] + ".yuv")) {
            out.write(frames(actionAt));
        }
        try (FileOutputStream out = new FileOutputStream(args[1] + ".pcm")) {
            out.write(pcm(actionAt));
        }
    }
}
