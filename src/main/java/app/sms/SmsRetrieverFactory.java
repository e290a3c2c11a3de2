/*
 * Serves several roles chosen by the mode field: a service provider whose createComponent output
 * depends on mode, a wall clock and a listener that sends a request to the SMS retriever service.
 * accept takes a client and a task source, wraps the source in a callback binder and sends an
 * interface-tokened parcel to the client's service stub. createComponent returns a fresh
 * ComponentImpl for mode 4. For mode 5 it lazily creates a shared event cache under a class lock
 * and returns a new mode-0 factory. Every other mode wraps the ComponentRegistry taken from the
 * component.
 */
package app.sms;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Parcel;

import app.clock.Clock;

import app.smsretriever.SmsRetrieverCallback;
import app.smsretriever.SmsRetrieverClient;
import app.smsretriever.SmsRetrieverCodes;
import app.smsretriever.SmsRetrieverRequest;
import app.smsretriever.SmsRetrieverStub;

import app.firelog.FirelogEvent;
import app.firelog.FirelogEventCacheFactory;
import app.firelog.FirelogEventResult;
import app.firelog.Messages;

import app.service.ServiceLifecycleListener;

import tasks.TaskSource;

import app.components.ServiceComponent;
import app.components.ServiceProvider;

import app.registry.ComponentImpl;
import app.registry.ComponentRegistry;

import app.wrappers.ComponentWrapper;

public class SmsRetrieverFactory implements ServiceProvider, Clock, ServiceLifecycleListener {
   public final int mode;

   public SmsRetrieverFactory(int mode) {
      this.mode = mode;
   }

   public SmsRetrieverFactory(SmsRetrieverRequest request) {
      // The request argument is not stored; this constructor only fixes mode at 6, which
      // createComponent handles in its default branch.
      this.mode = 6;
   }

   public Signature[] getSigningSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
      // Flag 64 is PackageManager.GET_SIGNATURES; an unknown package raises NameNotFoundException.
      return packageManager.getPackageInfo(packageName, 64).signatures;
   }

   @Override
   public long now() {
      // Wall-clock milliseconds, so the value can jump if the device time changes.
      return System.currentTimeMillis();
   }

   @Override
   public void accept(Object client, Object taskSource) {
      SmsRetrieverClient smsClient = (SmsRetrieverClient)client;
      TaskSource source = (TaskSource)taskSource;
      SmsRetrieverStub service = (SmsRetrieverStub)smsClient.p();
      // The callback carries the task source, so the service's reply is routed back through that
      // source.
      SmsRetrieverCallback callback = new SmsRetrieverCallback(source, 1);
      Parcel data = Parcel.obtain();
      // The receiving binder checks this token before it reads the rest of the parcel, so it must
      // be written first.
      data.writeInterfaceToken("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService");
      int code = SmsRetrieverCodes.code;
      data.writeStrongBinder(callback);
      // Transaction code 1 selects the remote method to run.
      service.send(data, 1);
   }

   @Override
   public Object createComponent(ServiceComponent component) {
      switch (this.mode) {
         case 4:
            return new ComponentImpl();
         case 5:
         {
            ComponentRegistry registry = (ComponentRegistry)component.get(ComponentRegistry.class);
            Class<Messages> lock = Messages.class;
            // The Messages class object serves as the lock guarding the shared Messages.instance.
            synchronized(lock) {
               // Bit 1 and bit 2 mark the two required properties as set.
               byte setFlags = (byte)((byte)1 | 2);
               if (setFlags != 3) {
                  StringBuilder missing = new StringBuilder();
                  if ((setFlags & 1) == 0) {
                     missing.append(" enableFirelog");
                  }

                  if ((setFlags & 2) == 0) {
                     missing.append(" firelogEventType");
                  }

                  // The message lists each required property whose bit is clear.
                  throw new IllegalStateException("Missing required properties:" + missing);
               }

               FirelogEvent event = new FirelogEvent();
               // Re-entering the same monitor is allowed because Java locks are reentrant.
               synchronized(lock) {
                  // The cache is created at most once, on the first mode-5 call, and then reused
                  // by later calls.
                  if (Messages.instance == null) {
                     Messages.instance = new FirelogEventCacheFactory(0);
                  }

                  FirelogEventResult result = (FirelogEventResult)Messages.instance.get(event);
               }
            }

            // Mode 5 yields a fresh mode-0 factory rather than the registry fetched above.
            return new SmsRetrieverFactory(0);
         }
         default:
            // Modes other than 4 and 5, including 6 and 0, wrap the component's registry.
            return new ComponentWrapper((ComponentRegistry)component.get(ComponentRegistry.class));
      }
   }
}
