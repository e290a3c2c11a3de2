package androidx.emoji2.text;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import app.cache.TaskRunnable;
import app.ui.CategoryStrip;
import app.ui.HistoryPanel;
import com.syvivel.app.MainActivity;

/**
 * R8's merged Runnable for one-argument lambdas (not emoji2; the class landed in this package).
 * tag picks the lambda, value is what it captured. Each case is one lambda; see the call site
 * named in its comment.
 */
public final class s_2 implements Runnable {
    public final int tag;
    public final Object value;

    public s_2(int tag, Object value) {
        this.tag = tag;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.tag) {
            case 1: {
                // DispatchTask:190 (value: AccountCallbacks), on the main thread after logout:
                // AccountCallbacks.invoke().
                ((app.ui.AccountCallbacks) this.value).invoke();
                break;
            }
            case 2: {
                // Wishlist:112 (value: Context), on AuthApi.executor: push the pending wishlist
                // flags to the server. A failed push leaves the flags pending for the next sync
                // (the next toggle or account refresh).
                try {
                    app.auth.AuthApi.syncWishlist((Context) this.value);
                } catch (Throwable th) {
                    android.util.Log.w("AlphaAuth", "wishlist sync: " + th.getMessage());
                }
                break;
            }
            case 3: {
                // MainActivity:597 (value: MainActivity), posted to the root view once the screen
                // stack is back to one screen: recreate the activity for the new theme.
                ((MainActivity) this.value).recreate();
                break;
            }
            case 4: {
                // TemplateEditor:344 (value: TaskRunnable mode 5), on the HttpCache executor: run
                // the load task.
                ((TaskRunnable) this.value).invoke();
                break;
            }
            case 6: {
                // AudioClock:82 (value: AudioClock), the "alpha-audio" thread: the audio feeder.
                // While running, wait on lock until playing, render 48 kHz stereo from mix at
                // sampleOffset, track.write, advance.
                app.audio.AudioClock clock = (app.audio.AudioClock) this.value;
                // 1024 frames (21 ms) per write; the track's own buffer keeps it ahead.
                float[] chunk = new float[2048];
                while (clock.running) {
                    android.media.AudioTrack track;
                    int offset;
                    synchronized (clock.lock) {
                        while (clock.running && !clock.playing) {
                            try {
                                clock.lock.wait();
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                        if (!clock.running) {
                            return;
                        }
                        track = clock.track;
                        offset = clock.sampleOffset;
                    }
                    if (track == null) {
                        return;
                    }
                    // Mixed outside the lock; muteFrom 0 keeps the end-of-template fade.
                    clock.mix.mixInto(offset, 1024, chunk, 0);
                    int written;
                    try {
                        // Blocks while the track is full; pause/flush make it return early.
                        written = track.write(chunk, 0, chunk.length, android.media.AudioTrack.WRITE_BLOCKING);
                    } catch (Throwable e) {
                        return;
                    }
                    if (written <= 0) {
                        // Paused or released mid-write: wait for the next playFrom.
                        synchronized (clock.lock) {
                            if (clock.running && clock.playing && clock.sampleOffset == offset) {
                                try {
                                    clock.lock.wait(10L);
                                } catch (InterruptedException e) {
                                    return;
                                }
                            }
                        }
                        continue;
                    }
                    synchronized (clock.lock) {
                        // A seek (playFrom) moved the offset meanwhile: keep the new one.
                        if (clock.sampleOffset == offset) {
                            clock.sampleOffset = offset + written / 2;
                        }
                    }
                }
                break;
            }
            case 7: {
                // PriceLookupTask:90 (value: SlotManager), on the main thread: tell slotManager's
                // listeners the config has loaded.
                ((app.analysis.SlotManager) this.value).notifyListeners(null);
                break;
            }
            case 9:
            case 12: {
                // 9: ActionClickListener:65 (value: the card), 12: ActionClickListener2:45 (value:
                // the heart icon); the end action of the 90 ms grow to 1.18: scale back to 1.
                ((View) this.value).animate().scaleX(1.0f).scaleY(1.0f).setDuration(90L).start();
                break;
            }
            case 10: {
                // ToggleClickListener:49 and HistoryPanel.kt:102 (value: HistoryPanel), 200 ms after
                // searchInput took focus: show the keyboard on searchInput.
                View input = ((HistoryPanel) this.value).searchInput;
                ((InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                break;
            }
            case 11: {
                // CategoryStrip.kt:101 (value: CategoryStrip), posted when a touch ends: snap to
                // the nearest card.
                CategoryStrip.snapToNearest((CategoryStrip) this.value);
                break;
            }
            default:
                throw new IllegalStateException("s_2: no lambda for tag " + this.tag);
        }
    }
}
