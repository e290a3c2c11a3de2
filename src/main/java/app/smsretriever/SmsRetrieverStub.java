package app.smsretriever;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** The client side of the SMS-retriever service binder: sends one-way calls to it. */
public final class SmsRetrieverStub {
    public final IBinder remote;

    public SmsRetrieverStub(IBinder remote) {
        this.remote = remote;
    }

    /** Sends data as call code and recycles it. */
    public final void send(Parcel data, int code) {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
