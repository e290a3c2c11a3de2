package app.audio;

import app.gl.RenderTarget;

/**
 * Frame size, frame rate, bitrate, duration and audio input for one render.
 */
public interface RenderSettings {
    int getWidth();

    int getHeight();

    double getFrameRate();

    boolean isCancelled(RenderTarget target, String renderCancel);

    int getBitrate();

    double getDuration();

    byte[] getAudioData();

    int getSampleRate();
}
