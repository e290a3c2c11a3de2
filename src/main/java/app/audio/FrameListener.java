/*
 * Counts frames signalled by a SurfaceTexture: each callback increments the owner's frameCounter
 * while holding frameMonitor, then wakes every thread waiting on that monitor.
 */
package app.audio;

import android.graphics.SurfaceTexture;

public final class FrameListener implements SurfaceTexture.OnFrameAvailableListener {

    public final AlphaVideoDecoder owner;

    public FrameListener(AlphaVideoDecoder alphaVideoDecoder) {
        this.owner = alphaVideoDecoder;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        AlphaVideoDecoder alphaVideoDecoder = this.owner;
        synchronized (alphaVideoDecoder.frameMonitor) {
            alphaVideoDecoder.frameCounter++;
            alphaVideoDecoder.frameMonitor.notifyAll();
        }
    }
}
