/*
 * Builds a notification action from a label and a PendingIntent with a fixed default icon. The
 * constructor works out the icon's type, looking it up from the wrapped platform icon when the
 * stored value is -1, and records a resource id when that type is 2. The title is cut to the
 * shared length limit. Extras start empty, and the action is enabled and visible.
 */
package app.notification;

import android.app.PendingIntent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import com.syvivel.app.R;

import java.lang.reflect.InvocationTargetException;

import app.icon.IconTypeHelper;

public final class NotificationAction {
   public IconCompat icon;
   public final CharSequence title;
   public final PendingIntent actionIntent;
   public final Bundle extras;
   public final boolean enabled;
   public boolean visible = true;
   public int iconResource;

   public NotificationAction(String text, PendingIntent intent) {
      IconCompat defaultIcon = IconCompat.a(R.drawable.common_full_open_on_phone);
      Bundle bundle = new Bundle();
      boolean showsUserInterface = true;
      this.visible = true;
      this.icon = defaultIcon;
      IconCompat currentIcon = this.icon;
      int storedType = currentIcon.a;
      int iconType;
      // When storedType is -1 the type is resolved from iconObject instead of being used directly.
      if (storedType == -1) {
         Object iconObject = currentIcon.b;
         int resolvedType;
         if (Build.VERSION.SDK_INT >= 28) {
            // On API 28 and later the platform getType call is used directly.
            resolvedType = IconTypeHelper.getType(iconObject);
         } else {
            // Icon.getType() is only public from API 28, so older versions look it up reflectively.
            try {
               int reflectedType = ((Integer)iconObject.getClass().getMethod("getType").invoke(iconObject)).intValue();
               resolvedType = reflectedType;
            } catch (IllegalAccessException accessError) {
               Log.e("IconCompat", "Unable to get icon type " + iconObject, accessError);
               // Each reflection failure is logged and yields -1, so the resource id below is left
               // at 0.
               resolvedType = -1;
            } catch (InvocationTargetException invocationError) {
               Log.e("IconCompat", "Unable to get icon type " + iconObject, invocationError);
               resolvedType = -1;
            } catch (NoSuchMethodException missingMethodError) {
               Log.e("IconCompat", "Unable to get icon type " + iconObject, missingMethodError);
               resolvedType = -1;
            }
         }

         iconType = resolvedType;
      } else {
         iconType = storedType;
      }

      // Type 2 is Icon.TYPE_RESOURCE, the only case in which iconResource is filled in.
      if (iconType == 2) {
         this.iconResource = currentIcon.b();
      }

      // Titles longer than 5120 characters are truncated before they are stored.
      this.title = NotificationData.truncateText(text);
      this.actionIntent = intent;
      this.extras = bundle;
      this.enabled = true;
      this.visible = showsUserInterface;
   }
}
