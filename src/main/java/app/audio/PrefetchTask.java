package app.audio;

import android.util.Log;

public final class PrefetchTask implements Runnable {
    public final AlphaVideoDecoder decoder;
    public final long timeUs;

    public PrefetchTask(AlphaVideoDecoder decoder, long timeUs) {
        this.decoder = decoder;
        this.timeUs = timeUs;
    }

    @Override
    public final void run() {
        AlphaVideoDecoder decoder = this.decoder;
        long timeUs = this.timeUs;
        // The decoder lock is held for initialization, seek and decode. The finally block releases
        // it on every return path.
        decoder.lock.lock();
        try {
            if (!decoder.codecStarted) {
                decoder.ensureCodec();
            }
            if (!decoder.outputEos) {
                // The seek target includes startTime, matching the decode target below.
                decoder.seekDecoder(decoder.startTime + timeUs);
                // Decode up to the target with a 2.5 s deadline.
                decoder.decodeUntil(timeUs + decoder.startTime, System.nanoTime() + 2500000000L, false);
            }
        } catch (AudioStateException noFrame) {
            // A missing frame is not recorded as an error, so the render waits instead.
            Log.w("AlphaDecode",
                    "prefetch " + decoder.item.displayName + ": no frame yet (" + noFrame.getMessage() + "); the render will wait for it");
            return;
        } catch (Exception e) {
            Log.w("AlphaDecode", "prefetch ".concat(decoder.item.displayName), e);
            if (AlphaVideoDecoder.isRecoverable(e)) {
                // A codec error asks for a reset only when the decoder was initialized. It never
                // sets error.
                if (decoder.codecStarted) {
                    decoder.needsRestart = true;
                }
                return;
            }
            String message = e.getMessage();
            // Falls back to toString() when the exception has no message.
            decoder.error = message == null ? e.toString() : message;
            return;
        } finally {
            decoder.lock.unlock();
        }
    }
}
