/*
 * Runs an export on the thread that calls run and reports the outcome through the exporter's main
 * handler, or, in any mode but 0, reports "cancelled" to the callback. On success a DispatchTask
 * carries the VideoInfo. On ExportAbortedException the output file is deleted and a mode 1
 * ExportTask is posted. Any other Throwable is logged, the file deleted and the error sent in a
 * DispatchTask.
 */
package app.audio;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;

import app.auth.DispatchTask;

public final class ExportTask implements Runnable {
    public final int mode;
    public final VideoExporter exporter;

    public ExportTask(VideoExporter videoExporter, int mode) {
        this.mode = mode;
        this.exporter = videoExporter;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                VideoExporter that = this.exporter;
                File file = that.outputFile;
                Handler handler = that.mainHandler;
                // The start time is taken before exportVideo begins and passed to it.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                try {
                    VideoInfo videoFile = that.exportVideo(elapsedRealtime);
                    handler.post(new DispatchTask(10, that, videoFile));
                    return;
                } catch (ExportAbortedException aborted) {
                    file.delete();
                    handler.post(new ExportTask(that, 1));
                    return;
                } catch (Throwable error) {
                    Log.e("AlphaExport", "export failed", error);
                    file.delete();
                    handler.post((new DispatchTask(11, that, error)));
                    return;
                }
            default:
                this.exporter.callback.onResult("cancelled", "");
                return;
        }
    }
}
