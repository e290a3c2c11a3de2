/*
 * Does one of two jobs chosen by kind, with its six constructor arguments cast to the types that
 * job needs and its two invoke arguments supplying the call data. The encoder keeps its block
 * counter, running peak and total in Ref holders shared across calls, so a block of 4800 frames
 * can span several calls. A final partial block is never added to peaks by this code.
 */
package app.audio;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import app.cache.SlotManager;
import app.cache.TimelineItem;
import app.media.MediaItem;
import app.ui.SlotPanelController;
import app.ui.TemplateEditor;
import app.ui.TrimView;
import app.core.n7;

/**
 * kind 0: writes interleaved stereo float frames as 16-bit PCM and records one peak per 4800 frames.
 * Otherwise: applies a value change to an item, refreshes its labels and repositions playback.
 */
public final class PcmWriteTask implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;

    public PcmWriteTask(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    @Override
    public final Object invoke(Object firstArg, Object secondArg) {
        try {
            switch (kind) {
                case 0: {
                    // bb must be array-backed and hold at least 32768 bytes, which is 8192 frames
                    // times two channels times two bytes.
                    ByteBuffer bb = (ByteBuffer) this.first;
                    Ref.FloatRef blockPeak = (Ref.FloatRef) this.second;
                    Ref.IntRef blockSamples = (Ref.IntRef) this.third;
                    ArrayList peaks = (ArrayList) this.fourth;
                    BufferedOutputStream out = (BufferedOutputStream) this.fifth;
                    Ref.LongRef totalSamples = (Ref.LongRef) this.sixth;
                    float[] samples = (float[]) firstArg;
                    int frameCount = ((Number) secondArg).intValue();
                    int i2 = 0;
                    // Example: 10000 frames are written as chunks of 8192 and 1808; with a fresh
                    // counter, peaks get entries after frames 4800 and 9600, and 400 frames carry
                    // over to the next call.
                    while (i2 < frameCount) {
                        ((Buffer) bb).clear();
                        int min = Math.min(frameCount - i2, 8192);
                        for (int i3 = 0; i3 < min; i3++) {
                            int i4 = (i2 + i3) * 2;
                            float f = samples[i4];
                            float f2 = samples[i4 + 1];
                            // Floats are scaled by 32767 after n7.b with bounds -1 and 1.
                            bb.putShort((short) (n7.b(f, -1.0f, 1.0f) * 32767.0f));
                            bb.putShort((short) (n7.b(f2, -1.0f, 1.0f) * 32767.0f));
                            // The peak uses the values before conversion, so it can exceed 1.
                            float max = Math.max(Math.abs(f), Math.abs(f2));
                            if (max > blockPeak.element) {
                                blockPeak.element = max;
                            }
                            int i5 = blockSamples.element + 1;
                            blockSamples.element = i5;
                            if (i5 >= 4800) {
                                peaks.add(Float.valueOf(blockPeak.element));
                                blockPeak.element = 0.0f;
                                blockSamples.element = 0;
                            }
                        }
                        out.write(bb.array(), 0, min * 4);
                        i2 += min;
                    }
                    // Counts frames, not individual channel values.
                    totalSamples.element += frameCount;
                    return Unit.INSTANCE;
                }
                default: {
                    SlotPanelController controller = (SlotPanelController) this.first;
                    TimelineItem item = (TimelineItem) this.second;
                    TextView startLabel = (TextView) this.third;
                    TrimView trimView = (TrimView) this.fourth;
                    TextView endLabel = (TextView) this.fifth;
                    MediaItem media = (MediaItem) this.sixth;
                    // firstArg is the new trim value and secondArg says whether the change is
                    // committed.
                    double value = (Double) firstArg;
                    boolean committed = (Boolean) secondArg;
                    SlotManager manager = controller.slotManager;
                    TemplateEditor editor = controller.editor;
                    GlPlayer player = editor.player;
                    manager.setSlotTrim(item.id, value, committed);
                    // A committed trim is the user's own, so Auto Trim stops moving this slot.
                    if (committed) {
                        editor.importer.dismissSlot(item.id);
                    }
                    SlotPanelController.refreshLabels(startLabel, trimView, endLabel, item, media);
                    // Playback is paused and then moved 0.001 s past the item's start time.
                    player.pause();
                    player.seekTo(item.timeSeconds + 0.001);
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // Any failure, including a checked exception, leaves invoke unchanged, because
            // Function2 declares no exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as IOException from the stream) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
