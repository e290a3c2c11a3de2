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
            if (!decoder.initialized) {
                decoder.initialize();
            }
            if (!decoder.endOfStream) {
                // The seek target includes offsetUs, matching the decode target below.
                decoder.seekTo(decoder.offsetUs + timeUs);
                // Decode up to the target with a 2.5 s deadline.
                decoder.decodeUntil(timeUs + decoder.offsetUs, System.nanoTime() + 2500000000L, false);
            }
        } catch (NoFrameException noFrame) {
            // A missing frame is not recorded as an error, so the render waits instead.
            Log.w("AlphaDecode",
                    "prefetch " + decoder.source.name + ": no frame yet (" + noFrame.getMessage() + "); the render will wait for it");
            return;
        } catch (Exception e) {
            Log.w("AlphaDecode", "prefetch ".concat(decoder.source.name), e);
            if (AlphaVideoDecoder.isCodecError(e)) {
                // A codec error asks for a reset only when the decoder was initialized. It never
                // sets errorMessage.
                if (decoder.initialized) {
                    decoder.needsReset = true;
                }
                return;
            }
            String message = e.getMessage();
            // Falls back to toString() when the exception has no message.
            decoder.errorMessage = message == null ? e.toString() : message;
            return;
        } finally {
            decoder.lock.unlock();
        }
    }
}
