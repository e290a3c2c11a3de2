package app.smsretriever;

import android.os.Binder;
import android.os.Parcel;

import tasks.TaskSource;

/**
 * The binder the SMS-retriever service answers on: the first int of its call is the status code,
 * 0 (success) completes the task with null, anything else fails it.
 */
public final class SmsRetrieverCallback extends Binder {
    public final TaskSource source;
    public final int kind;

    public SmsRetrieverCallback(TaskSource source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        int status = data.dataAvail() >= 4 ? data.readInt() : 0;
        if (status == 0) {
            this.source.setResult(null);
        } else {
            this.source.setException(new IllegalStateException("SMS retriever failed: status " + status));
        }
        return true;
    }
}
