/*
 * Turns DetectorSettings into DetectorOptions: mode 1 picks stream mode and any other value picks
 * single-image mode, the threshold is fixed at 0.7, and the option is copied across.
 */
package app.core;

import config.DetectorSettings;
import detection.DetectorMode;
import detection.DetectorOptions;
import detection.DetectorOptionsBuilder;

public abstract class ImageOptionsFactory {
    public static DetectorOptions buildImageOptions(DetectorSettings settings) {
        DetectorOptionsBuilder builder = new DetectorOptionsBuilder();
        if (settings.mode == 1) {
            builder.mode = DetectorMode.STREAM;
        } else {
            builder.mode = DetectorMode.SINGLE_IMAGE;
        }
        builder.threshold = 0.7f;
        builder.option = settings.option;
        return new DetectorOptions(builder);
    }
}
