/*
 * A shared BiConsumerCallback whose accept never returns normally and ignores its target.
 */
package app.core;

import androidx.emoji2.text.t_2;
import app.callback.BiConsumerCallback;

public final class ErrorSinkD implements BiConsumerCallback {
   public static final ErrorSinkD INSTANCE = new ErrorSinkD();

   static {
      // Runs once at class initialization, after INSTANCE is set, and keeps no result.
      t_2.u(t_2.m(FieldTagType.class, new FieldTag(1)));
   }

   @Override
   public void accept(Object value, Object target) {
      throw t_2.g(value);
   }
}
