/*
 * Holds, in final fields, a sample's index, source URI, start time and looping flag; the
 * constructor takes the URI before the start time.
 */
package app.audio;

import android.net.Uri;

public final class SampleRequest {
    public final int index;
    public final boolean looping;
    public final double startTime;
    public final Uri uri;

    public SampleRequest(int index, Uri uri, double startTime, boolean looping) {
        this.index = index;
        this.uri = uri;
        this.startTime = startTime;
        this.looping = looping;
    }
}
