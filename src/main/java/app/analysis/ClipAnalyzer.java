/*
 * Turns a video clip into per-frame analysis series at three samples per second. analyzeClip runs
 * a pose landmarker over the sampled frames through FrameExtractor and a PoseFrameProcessor, and
 * reads the resulting FrameBuffer back from a shared holder. It snapshots that buffer into
 * SeriesData, then attaches audio RMS and onset envelopes that decodeAudioEnvelopes resamples onto
 * the same slots. loadModels separately fetches and caches the model bundles, using the checksum
 * test in fetchVerifiedJson. The other static helpers are numeric routines with no state of their
 * own.
 */
package app.analysis;

import kotlin.jvm.internal.Ref;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.mlkit.vision.pose.internal.PoseDetectorImpl;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import app.audio.AudioDecoder;
import app.auth.ActionHandler;
import app.auth.FormatFunction;
import app.cache.TaskRunnable;
import app.core.DataCache;
import app.core.FrameExtractor;
import kotlin.Pair;

public final class ClipAnalyzer {
    // Pose landmark indices averaged into each of the 19 tracked points.
    public static final int[][] LANDMARK_GROUPS = {
        {0}, {11, 12}, {23, 24}, {11}, {12}, {13}, {14}, {15}, {16},
        {23}, {24}, {25}, {26}, {27}, {28}, {2}, {5}, {7}, {8}
    };

    // ARGB pixels to luma (BT.601 weights).
    public static final float[] toLuma(int[] pixels) {
        // Alpha is ignored; blue is read from the low byte, then green, then red, so opaque white
        // 0xFFFFFFFF gives 255*(0.114+0.587+0.299) = 255 and pure red gives about 76.2.
        int length = pixels.length;
        float[] luma = new float[length];
        for (int i = 0; i < length; i++) {
            int p = pixels[i];
            luma[i] = (float) ((p & 0xff) * 0.114 + ((p >> 8 & 0xff) * 0.587 + (p >> 16 & 0xff) * 0.299));
        }
        return luma;
    }

    // Variance of the 4-neighbour Laplacian over the interior pixels.
    public static final double laplacianVariance(float[] luma, int width, int height) {
        // Only pixels with all four neighbours count, so an image narrower or shorter than 3
        // pixels gives count 0 and returns 0.0; a flat image also scores 0. luma must be row-major
        // with at least width*height values, and the result is the population variance E[lap²]
        // minus mean².
        int count = 0;
        double sumSq = 0.0;
        double sum = 0.0;
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                int p = y * width + x;
                double lap = luma[p - 1] + luma[p + 1] + luma[p - width] + luma[p + width] - 4 * luma[p];
                sum += lap;
                sumSq += lap * lap;
                count++;
            }
        }
        if (count > 0) {
            double n = count;
            double mean = sum / n;
            return sumSq / n - mean * mean;
        }
        return 0.0;
    }

    public static final androidx.emoji2.text.r_2 loadModels() throws NoSuchAlgorithmException, JSONException {
        // Double-checked caching: the unlocked read returns an existing instance cheaply, and the
        // second read under SlotManager.lock stops two threads from both building one.
        androidx.emoji2.text.r_2 cached = SlotManager.sharedInstance;
        if (cached != null) {
            return cached;
        }
        synchronized (SlotManager.lock) {
            cached = SlotManager.sharedInstance;
            if (cached == null) {
                // Models live next to the templates folder.
                String base = s4.f_2.n(app.net.Hosts.at("https://assets.example/alpha/studio-data/templates/"), "/");
                int lastIndex = s4.f_2.g(base);
                // The part after the last '/' found here is cut off before "/models/" is appended;
                // when no '/' is found, the base is kept whole.
                int lastSlash = base.lastIndexOf("/", lastIndex);
                if (lastSlash != -1) {
                    base = base.substring(0, lastSlash);
                }
                String modelsUrl = base.concat("/models/");
                JSONObject files = new JSONObject(new String(
                        DataCache.getCache().fetchBytes(modelsUrl + "autotrim.json", true), StandardCharsets.UTF_8))
                        .getJSONObject("files");
                // Any download, parse or checksum failure throws before this assignment, so the
                // cache stays null and the next call tries again. A thread that finds an instance
                // already stored under the lock falls through to return it instead.
                return SlotManager.sharedInstance = new androidx.emoji2.text.r_2(
                        new RecipeConfig(fetchVerifiedJson(modelsUrl, files, "recipe")),
                        new ClassifierModel(fetchVerifiedJson(modelsUrl, files, "model")), 17, false);
            }
        }
        return cached;
    }

    public static SeriesData analyzeClip(
        Context ctx,
        Uri uri,
        long durationUs,
        TaskRunnable isCancelled,
        ActionHandler onProgress,
        LoadConfig cfg
    ) throws PoseCancelledException, IOException {
        // Samples are taken every 1/3 s while t stays below duration minus 1 ms. A 1.0 s clip
        // gives t = 0, 1/3 and 2/3, which is three samples. A clip of 1 ms or less gives none and
        // fails just below.
        double duration = durationUs / 1e6;
        ArrayList<Double> times = new ArrayList<>();
        for (double t = 0.0; t < duration - 1e-3; t += 1.0 / 3.0) times.add(t);
        int total = times.size();
        if (total == 0) throw new IllegalStateException("empty clip");

        s3.e_2 opts = new s3.e_2(1);
        opts.a = 1;
        opts.a(
            "mlkit_pose/pose_person_detector_f16.tflite",
            "mlkit_pose/pose_landmark_detector_lite_f16_inf.tflite",
            true
        );
        t3.a_2 options = new t3.a_2(opts);
        // The landmarker is closed in the finally block on every exit, including cancellation and
        // exceptions from extraction.
        PoseDetectorImpl landmarker = new PoseDetectorImpl(l3.g_2.c(), options);
        try {
            // The frame processor receives holder and decoded; afterwards holder.element is read
            // as a FrameBuffer, and decoded.element is used only for the log line.
            Ref.ObjectRef holder = new Ref.ObjectRef();
            Ref.IntRef decoded = new Ref.IntRef();
            long t0 = System.currentTimeMillis();
            FrameExtractor.extractFrames(ctx, uri, times, isCancelled,
                new PoseFrameProcessor(holder, total, decoded, onProgress, cfg, landmarker));
            Log.i("AlphaAutoTrim", "frames: " + decoded.element + "/" + total
                + " decoded in " + (System.currentTimeMillis() - t0) + " ms");

            FrameBuffer buf = (FrameBuffer) holder.element;
            if (buf == null) throw new IllegalStateException("no frames");
            // The snapshot is cut to buf.decodedCount samples, which need not equal total.
            // Cancellation is checked only after extraction returns, so a cancelled run throws
            // PoseCancelledException here instead of returning.
            SeriesData result = buf.snapshot(duration, buf.decodedCount);
            if ((Boolean) isCancelled.invoke()) throw new PoseCancelledException();

            // Audio is optional: any failure leaves the envelopes unset.
            Pair<double[], double[]> audio;
            try {
                // result.sampleRate sets how many video slots the envelopes are resampled onto;
                // the RMS envelope lands in smoothedTimes and the flux envelope in smoothedValues.
                audio = decodeAudioEnvelopes(ctx, uri, duration, result.sampleRate, isCancelled);
            } catch (Throwable e) {
                audio = null;
            }
            if (audio != null) {
                result.smoothedTimes = audio.getFirst();
                result.smoothedValues = audio.getSecond();
            }
            return result;
        } finally {
            try { landmarker.close(); } catch (Throwable ignored) {}
        }
    }

    // --- Audio loudness: RMS + spectral flux, resampled to the video timeline ---

    public static Pair<double[], double[]> decodeAudioEnvelopes(
        Context ctx,
        Uri uri,
        double duration,
        int targetCount,
        TaskRunnable cancel
    ) {
        // Returns null when decoding yields nothing, when the task is cancelled, or when fewer
        // than 1600 mono samples (0.1 s at the 16000 rate used below) remain; otherwise both
        // arrays have targetCount values in 0..1.
        final int fftSize = 1024;
        int rate = 16000;
        androidx.fragment.app.e_2 audio = AudioDecoder.decode(
            ctx, uri, null, 0.0, duration + 0.5, cancel, 32);
        if (audio == null || (Boolean) cancel.invoke()) return null;
        float[] pcm = (float[]) audio.d;
        int frames = pcm.length / 2 / 3; // stereo pairs, downsampled by 3
        if (frames < 1600) return null;
        float[] mono = new float[frames];
        for (int i = 0; i < frames; i++) {
            float s = 0f;
            // Each mono sample averages three consecutive interleaved pairs, each pair halved, so
            // pcm index (i*3+c)*2 holds the first channel and the next index the second; trailing
            // pairs that do not fill a group of three are dropped.
            for (int c = 0; c < 3; c++) s += (pcm[(i * 3 + c) * 2] + pcm[(i * 3 + c) * 2 + 1]) / 2f;
            mono[i] = s / 3;
        }

        int hop = 256; // 16 ms frames
        int nFrames = 1 + frames / hop;
        // Hann window
        double[] win = new double[fftSize];
        for (int i = 0; i < fftSize; i++) win[i] = 0.5 - 0.5 * Math.cos(2 * Math.PI * i / (fftSize - 1));
        double[] rms = new double[nFrames];
        double[] flux = new double[nFrames];
        double[] prevMag = null;
        double[] re = new double[fftSize];
        double[] im = new double[fftSize];
        for (int f = 0; f < nFrames; f++) {
            // Cancellation is polled every 256 analysis frames, which is about 4.1 s of audio
            // (256*256/16000).
            if (f % 256 == 0 && (Boolean) cancel.invoke()) return null;
            // RMS of the raw frame
            double ss = 0;
            for (int i = 0; i < fftSize; i++) {
                // Frame f is centred on sample f*256 and spans f*256-512 to f*256+511; samples
                // outside the clip read as zero, so the first and last frames are zero-padded.
                int si = f * hop + i - fftSize / 2; // centered windows
                double s = (si >= 0 && si < frames) ? mono[si] : 0;
                ss += s * s;
                re[i] = s * win[i];
                im[i] = 0;
            }
            rms[f] = Math.sqrt(ss / fftSize);
            fft(re, im, fftSize, 0, 1, false);
            // Log-magnitude spectral flux (positive differences only).
            double[] mag = new double[fftSize / 2 + 1];
            for (int k = 0; k < mag.length; k++) mag[k] = Math.log1p(Math.hypot(re[k], im[k]));
            // Frame 0 has no predecessor, so its flux stays 0.
            if (prevMag != null) {
                double d = 0;
                for (int k = 0; k < mag.length; k++) d += Math.max(0, mag[k] - prevMag[k]);
                flux[f] = d;
            }
            prevMag = mag;
        }
        // Resample both envelopes onto the video timeline (frame t at t/3 s):
        // mean RMS and maximum flux over each video slot.
        double[] overRms = new double[targetCount];
        double[] overFlux = new double[targetCount];
        for (int t = 0; t < targetCount; t++) {
            // Slot t spans [(t-0.5)/3, (t+0.5)/3) s. For t = 3 that is 0.833 to 1.167 s, and f0 =
            // ceil(16000*0.833/256) = 53. Frames 53 to 72 (0.848 to 1.152 s) fall inside, which
            // gives 20 frames.
            double t0 = (t - 0.5) / 3.0, t1 = (t + 0.5) / 3.0;
            int f0 = Math.max(0, (int) Math.ceil(rate * t0 / hop));
            double s = 0, sf = 0;
            int n = 0;
            for (int f = f0; f < nFrames; f++) {
                double tf = f * hop / (double) rate;
                if (tf >= t1) break;
                if (tf >= t0) { s += rms[f]; n++; sf = Math.max(sf, flux[f]); }
            }
            // A slot that no audio frame falls into gets 0 for both envelopes.
            overRms[t] = n > 0 ? s / n : 0;
            overFlux[t] = n > 0 ? sf : 0; // onset max
        }
        // 98th-percentile normalization into 0..1.
        double[] envRms = normalizeByPercentile(overRms);
        double[] envFlux = normalizeByPercentile(overFlux);
        return new Pair<>(envRms, envFlux);
    }

    /**
     * The peak is the 98th percentile of a sorted copy, found by linear interpolation, and v
     * itself is left unsorted. With 11 values, pos = 9.8 and peak = s[9] + 0.8*(s[10]-s[9]). With
     * 51 values, pos = 49 and the peak is the second largest. Values above the peak clamp to 1 and
     * negatives clamp to 0. The 1e-9 keeps an all-zero input at 0.
     */
    public static final double[] normalizeByPercentile(double[] v) {
        double[] s = Arrays.copyOf(v, v.length);
        if (s.length > 1) Arrays.sort(s);
        double pos = 0.98 * (s.length - 1);
        int lo = (int) Math.floor(pos), hi = (int) Math.ceil(pos);
        double peak = s[lo] + (pos - lo) * (s[hi] - s[lo]);
        double[] out = new double[v.length];
        for (int i = 0; i < out.length; i++) out[i] = Math.min(1.0, Math.max(0.0, v[i] / (1e-9 + peak)));
        return out;
    }

    // In-place radix-2 FFT over n strided elements starting at offset.
    public static void fft(double[] re, double[] im, int n, int offset, int stride, boolean inverse) {
        // n must be a power of two, and element i lives at offset + i*stride. The inverse flag
        // only flips the twiddle sign and no 1/n scaling is applied, so a forward transform
        // followed by an inverse returns n times the input.
        int j = 0;
        // Bit-reversal permutation
        for (int i = 1; i < n; i++) {
            // j counts in bit-reversed order, so for n = 8 the swapped pairs are (1,4) and (3,6);
            // the i < j test swaps each pair once.
            int bit = n >> 1;
            for (; (j & bit) != 0; j ^= bit, bit >>= 1) {}
            j ^= bit;
            if (i < j) {
                int a = i * stride + offset;
                int b = j * stride + offset;
                double tr = re[a];
                re[a] = re[b];
                re[b] = tr;
                double ti = im[a];
                im[a] = im[b];
                im[b] = ti;
            }
        }
        for (int len = 2; len <= n; len <<= 1) {
            // Each stage doubles the butterfly span; the twiddle wr + i*wi starts at 1 and
            // advances by complex multiplication with (wCos, wSin) instead of calling cos and sin
            // for each k.
            double angle = (inverse ? 2 : -2) * Math.PI / len;
            double wCos = Math.cos(angle);
            double wSin = Math.sin(angle);
            for (int start = 0; start < n; start += len) {
                int half = len / 2;
                double wr = 1.0;
                double wi = 0.0;
                for (int k = 0; k < half; k++) {
                    int a = (start + k) * stride + offset;
                    int b = (start + k + half) * stride + offset;
                    double xr = re[b];
                    double xi = im[b];
                    double tr = xr * wr - xi * wi;
                    double ti = xi * wr + xr * wi;
                    re[b] = re[a] - tr;
                    im[b] = im[a] - ti;
                    re[a] += tr;
                    im[a] += ti;
                    double nextWr = wr * wCos - wi * wSin;
                    wi = wi * wCos + wr * wSin;
                    wr = nextWr;
                }
            }
        }
    }

    // 2D FFT of a rows x 32 grid: rows first, then columns.
    public static void fft2d(double[] re, double[] im, int rows, boolean inverse) {
        // The grid is row-major with 32 columns, so a row starts at row*32 and a column is read
        // with stride 32; rows must be a power of two, like the row length.
        for (int row = 0; row < rows; row++) {
            fft(re, im, 32, row * 32, 1, inverse);
        }
        for (int col = 0; col < 32; col++) {
            fft(re, im, rows, col, 32, inverse);
        }
    }

    // Downloads a file listed in the model index and checks its SHA-256 when one is given.
    public static final JSONObject fetchVerifiedJson(String baseUrl, JSONObject files, String kind)
            throws NoSuchAlgorithmException, JSONException {
        JSONObject entry = files.getJSONObject(kind);
        // A kind missing from files, or an entry without a url, throws JSONException before any
        // download.
        byte[] bytes = DataCache.getCache().fetchBytes(baseUrl + entry.getString("url"), false);
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(bytes);
        String hex = a4.i_2.h(digest, new FormatFunction(12));
        // The test runs only when the entry has a "sha256" key; on failure, the cached file for
        // that URL is deleted before an IllegalStateException naming the kind is thrown.
        if (entry.has("sha256") && !s4.n_2.a(hex, entry.getString("sha256"))) {
            DataCache.getCache().getCacheFile(baseUrl + entry.getString("url")).delete();
            throw new IllegalStateException(kind.concat(" file did not match its checksum"));
        }
        return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
    }

    // Reads a rows x 32 grid with wrap-around on both axes.
    public static final double sampleWrapped(double[] grid, int rows, int x, int y) {
        // Adding one period before the modulo makes this hold for x >= -32 and y >= -rows: x = -1
        // reads column 31, and y = -1 reads row rows-1.
        int rowStart = (y + rows) % rows * 32;
        return grid[(x + 32) % 32 + rowStart];
    }

    // Sub-sample peak offset from a parabola through three neighbouring values.
    public static final double parabolicOffset(double left, double center, double right) {
        // The parabola's vertex lies (left-right)/(2*denom) from the centre. For left 1, centre 3
        // and right 2, denom is -3 and the offset is +0.167, toward the larger right neighbour.
        // Collinear points make denom near zero and return 0.
        double denom = left - 2 * center + right;
        if (Math.abs(denom) > 1e-12) {
            return (left - right) * 0.5 / denom;
        }
        return 0.0;
    }
}
