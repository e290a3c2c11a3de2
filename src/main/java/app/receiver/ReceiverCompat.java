/*
 * Registers broadcast receivers with support for a not-exported flag. When that flag is set and no
 * permission is given, the receiver is instead guarded by a package-specific permission. Before
 * registering, the app's own grant of that permission and its matching app op are checked. If
 * either is denied, it throws instead of registering. A second helper starts foreground services.
 */
package app.receiver;

import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.Process;

import androidx.emoji2.text.t_2;

import app.notification.AppOpsCompat;
import app.notification.AppOpsUtils;

import app.util.PackageNameUtils;

public abstract class ReceiverCompat {
   public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler, int flags) {
      // Flag 4 is RECEIVER_NOT_EXPORTED; for example flags 1 take this path, while flags 5 with a
      // null permission continue below.
      if ((flags & 4) == 0 || broadcastPermission != null) {
         // Only bit 1 (instant-app visibility) is passed on; every other flag bit is dropped.
         return context.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags & 1);
      }
      // For package a.b this becomes a.b.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION, which the
      // manifest must declare.
      String permission = context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
      int pid = Process.myPid();
      int uid = Process.myUid();
      String callingPackage = context.getPackageName();
      int permResult = context.checkPermission(permission, pid, uid);
      // The value stays -1 when the permission is denied, becomes -2 when its app op is refused
      // and becomes 0 when registration may go ahead.
      int permission_flag = -1;
      check: {
         // A result of -1 is PERMISSION_DENIED, which skips the app-op check and keeps the value
         // at -1.
         if (permResult != -1) {
            String op = AppOpsUtils.permissionToOp(permission);
            if (op != null) {
               if (callingPackage == null) {
                  String[] packages = context.getPackageManager().getPackagesForUid(uid);
                  if (packages == null || packages.length <= 0) {
                     // No package for this uid: the permission stays denied.
                     break check;
                  }

                  callingPackage = packages[0];
               }

               int testOp = -1;
               // The noteOp path is taken only when the check concerns this process's own uid and
               // package.
               if (Process.myUid() == uid && PackageNameUtils.samePackage(context.getPackageName(), callingPackage)) {
                  if (Build.VERSION.SDK_INT >= 29) {
                     android.app.AppOpsManager appOps = AppOpsCompat.getAppOpsManager(context);
                     testOp = AppOpsCompat.noteOp(appOps, op, Binder.getCallingUid(), callingPackage);
                     // The op is noted a second time for the context's op package only after the
                     // first note returns 0 (allowed).
                     if (testOp == 0) {
                        testOp = AppOpsCompat.noteOp(appOps, op, uid, AppOpsCompat.getOpPackageName(context));
                     }
                  } else {
                     testOp = AppOpsUtils.checkOp(AppOpsUtils.getAppOpsService(context, AppOpsManager.class), op, callingPackage);
                  }
               } else {
                  testOp = AppOpsUtils.checkOp(AppOpsUtils.getAppOpsService(context, AppOpsManager.class), op, callingPackage);
               }

               if (testOp == 0) {
                  permission_flag = 0;
               } else {
                  permission_flag = -2;
               }
            } else {
               // A permission with no matching app op counts as granted as soon as checkPermission
               // passes.
               permission_flag = 0;
            }
         }
      }

      if (permission_flag != 0) {
         throw new RuntimeException(t_2.l("Permission ", permission, " is required by your application to receive broadcasts, please add it to your manifest"));
      }
      // This overload takes no flags, so the generated permission is what limits senders.
      return context.registerReceiver(receiver, filter, permission, scheduler);
   }

   public static ComponentName startForegroundServiceCompat(Context context, Intent intent) {
      // Forwards directly to Context.startForegroundService.
      return context.startForegroundService(intent);
   }
}
