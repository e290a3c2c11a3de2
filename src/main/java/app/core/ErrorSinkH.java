/*
 * A shared BiConsumerCallback whose accept never returns normally and ignores its target.
 */
package app.core;

import androidx.emoji2.text.t_2;
import app.callback.BiConsumerCallback;

public final class ErrorSinkH implements BiConsumerCallback {
   public static final ErrorSinkH INSTANCE = new ErrorSinkH();

   static {
      // Runs once at class initialization, after INSTANCE is set, with two nested FieldTagType
      // levels. Its result is not kept.
      t_2.u(t_2.m(FieldTagType.class,
            t_2.q(t_2.m(FieldTagType.class, new FieldTag(1)), 2)));
   }

   @Override
   public void accept(Object value, Object target) {
      throw t_2.g(value);
   }
}
