/*
 * Holds the mutable fields of a notification together with a shared text-length limit. The
 * textObserver setter keeps a two-way link between this object and its observer.
 */
package app.notification;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.emoji2.text.r_2;

public final class NotificationData {
   public boolean autoCancel;
   public CharSequence contentTitle;
   public CharSequence contentText;
   public boolean ongoing;
   public PendingIntent contentIntent;
   public r_2 textObserver;
   public String channelId;
   public int priority;
   public boolean showWhen;
   public Bundle extras;

   public static CharSequence truncateText(CharSequence text) {
      if (text == null) {
         return text;
      } else {
         // At most 5120 characters are kept, so a 6000-character text is cut to its first 5120;
         // null is returned unchanged.
         return text.length() > 5120 ? text.subSequence(0, 5120) : text;
      }
   }

   public final void setTextObserver(r_2 observer) {
      // Re-setting the same observer does nothing, which ends the mutual linking.
      if (this.textObserver != observer) {
         this.textObserver = observer;
         r_2 textObserver = this.textObserver;
         // Link the observer back to this instance as well.
         if ((NotificationData) textObserver.d != this) {
            textObserver.d = this;
            // This re-entry finds the field already equal to observer and returns at once.
            this.setTextObserver(observer);
         }
      }

   }
}
